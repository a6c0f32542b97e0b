package com.fenlefen.circuit.aws.s3;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Stores the message body as an object in an Amazon S3 bucket.
 */
public class SendToS3BucketFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The message body is always required because it is what gets stored.
        reqProps.add(new PropDef("content.body", Object.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.aws.s3.SendToS3BucketGUIFilter");
    }
}
