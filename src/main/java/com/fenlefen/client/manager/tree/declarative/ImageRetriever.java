/*
 * Supplies an image name computed from a tree item's user object.
 */
package com.fenlefen.client.manager.tree.declarative;

public interface ImageRetriever {
    String getImageName(Object paramObject);
}
