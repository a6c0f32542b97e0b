/*
 * Requires the message body, typed Object, and loads its config panel by class name.
 */
package com.fenlefen.circuit.aws.sqs;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Sends the message body to an Amazon SQS queue.
 */
public class SendToSQSQueueFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("content.body", Object.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.aws.sqs.SendToSQSQueueGUIFilter");
    }
}
