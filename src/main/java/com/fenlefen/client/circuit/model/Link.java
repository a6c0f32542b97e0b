/*
 * A directed edge from one filter to another, marked as the success or the failure branch.
 */
package com.fenlefen.client.circuit.model;

public class Link {
    /**
     * Boxed forms of the successPath flag. True marks the success branch and false the failure
     * branch.
     */
    public static final Boolean PATH_ON_SUCCESS = true;
    public static final Boolean PATH_ON_FAILURE = false;
    private IFilter previous;
    private IFilter next;
    private boolean successPath;

    public Link(IFilter previousNode, IFilter nextNode, boolean successPath) {
        this.previous = previousNode;
        this.next = nextNode;
        this.successPath = successPath;
    }
    public IFilter getPreviousNode() {
        return this.previous;
    }
    public IFilter getNextNode() {
        return this.next;
    }
    /**
     * Only the target can change after construction. The source and the branch type stay fixed.
     */
    public void setNextNode(IFilter next) {
    	this.next = next;
    }
    public boolean isSuccessPath() {
        return successPath;
    }
}
