package com.fenlefen.circuit.oauth2.provider.grants;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Answers with the details of an access token.
 */
public class AccessTokenInfoFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The body is both input and output; unlike the grant filters, no "accesstoken" is
        // declared.
        reqProps.add(new PropDef("content.body", Body.class));
        genProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.oauth2.provider.grants.AccessTokenInfoGUIFilter");
    }
}
