/*
 * Tracker for the SQS transport; it adds nothing to SchedulerTracker and only passes both stores
 * on to it.
 */
package com.fenlefen.client.manager.filter.aws.sqs;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.manager.filter.scheduler.SchedulerTracker;
import com.fenlefen.es.EntityStore;

public class SQSTracker extends SchedulerTracker {
    public SQSTracker(EntityStore entityStore, CircuitStore cs) {
        super(entityStore, cs);
    }
}
