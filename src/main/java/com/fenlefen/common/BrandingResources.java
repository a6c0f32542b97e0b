package com.fenlefen.common;

/**
 * Product names shown to the user, read from this package's resources (overridden by its
 * branding resources).
 */
public class BrandingResources {
    /**
     * Loads com.fenlefen.common.resources, and com.fenlefen.common.resources_branding overrides it
     * when present.
     */
    private static final ResourceBase resources = new ResourceBase(BrandingResources.class);

    private BrandingResources() {
    }

    /**
     * @throws java.util.MissingResourceException when the product key has no display name
     */
    public static String getProductDisplayName(String productKey) {
        return resources.getResourceString(productKey);
    }
}
