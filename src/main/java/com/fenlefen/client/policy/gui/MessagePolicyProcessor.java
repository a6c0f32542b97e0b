/*
 * Declares two callbacks, each receiving an operation's qualified XML name.
 */
package com.fenlefen.client.policy.gui;

import javax.xml.namespace.QName;

public interface MessagePolicyProcessor {
    void resolvedOperationRequest(QName operation);

    void resolvedOperationResponse(QName operation);
}
