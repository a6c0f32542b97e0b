/*
 * Reuses the soft-reference list creator but fixes its lookup path to the authentication
 * repositories group, filtered by the element's filterType value.
 */
package com.fenlefen.client.ui.declarative.attributecreator;

import org.w3c.dom.Element;

public class AuthNRepositoryAttributeCreator extends SoftRefListAttributeCreator {

    @Override
    String getSrc(Element e) {
        String filterType = e.getAttribute("filterType");
        return "/[AuthnRepositoryGroup]name=Authentication Repositories" +
                "/[AuthnRepositoryBaseGroup]allowedFilter=" + filterType + "/[AuthnRepositoryBase]";
    }
}
