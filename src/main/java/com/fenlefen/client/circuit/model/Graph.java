/*
 * Holds a set of IFilter nodes and checks them for cycles with a depth-first walk from every node
 * without inbound links. Each node's visiting flag marks the current walk path, and visitedNodes
 * counts distinct nodes reached. Both are reset at the start of every check.
 */
package com.fenlefen.client.circuit.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Graph {

    private Set<IFilter> nodeSet;


    public Graph() {
        nodeSet = new HashSet<IFilter>();
    }


    public boolean contains(IFilter node) {
        return nodeSet.contains(node);
    }


    public void add(IFilter node) {
        nodeSet.add(node);
    }


    public void addAll(Graph graph) {
        this.nodeSet.addAll(graph.nodeSet);
    }


    public String toString() {
        return nodeSet.toString();
    }


    public List<IFilter> getFilters() {
        return new ArrayList<IFilter>(nodeSet);
    }


    /**
     * Sets status 0 on every node in the set.
     */
    protected void disable() {
        for (IFilter filter : nodeSet) {
            filter.setStatus(0);
        }
    }


    public boolean hasCycle() {
        return checkForCycle(nodeSet);
    }

    private int visitCount = 0;

    private Set<IFilter> visitedNodes = new HashSet<IFilter>();


    /**
     * Reports a cycle in three cases: no start node in a non-empty set, a walk reaching a node
     * already on its path, or fewer distinct nodes reached than the set holds. For example, with
     * A→B→A and a separate start C, only C is reached, and 1 < 3 gives true.
     */
    private boolean checkForCycle(Collection<IFilter> filters) {
        visitCount = 0; // reset this each time
        visitedNodes.clear();
        Set<IFilter> startNodes = new HashSet<IFilter>();
        for (IFilter node : filters) {
            if (node.getInboundNodeLinks().size() == 0) {
                startNodes.add(node);
            }
            // Clears flags that an earlier check may have left set when it returned early from
            // inside visit.
            node.setVisiting(false);
        }

        // no node without inbound links while filters is non empty
        if ((startNodes.size() == 0) && (filters.size() > 0))
            return true;

        for (IFilter node : startNodes) {
            if (visit(node)) {
                return true;
            }
        }
        if (visitCount < filters.size()) {
            return true;
        }
        return false;
    }


    /**
     * The flag is cleared on the way back, so a node shared by two paths is walked again without
     * being taken for a cycle, while visitedNodes counts it once.
     */
    private boolean visit(IFilter node) {
        if (node.isVisiting()) {
            return true;
        } else {
            node.setVisiting(true);
            if (visitedNodes.add(node)) {
                visitCount++;
            }

            for (Iterator it = node.getNextNodes().iterator(); it.hasNext();) {
                IFilter next = (IFilter)it.next();
                if (visit(next)) {
                    return true;
                }
            }
            node.setVisiting(false);
        }
        return false;
    }
}
