/*
 * Declares four no-argument hooks that implementers supply, with no defined call order.
 */
package com.fenlefen.client.policy.gui;

public interface EndpointPolicyProcessor {

    void preOperationRequestResolution();

    void prePivotPoint();

    void postPivotPoint();

    void postOperationResponseResolution();
}
