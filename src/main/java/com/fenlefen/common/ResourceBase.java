package com.fenlefen.common;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;

/**
 * Localised strings of a class's package. The bundle is named after the package of the class
 * given to the constructor plus {@link #getDefaultFile()}; a bundle named with
 * {@link #getBrandingFile()} overrides its keys when present. Bundles are loaded on first use,
 * so a missing bundle only fails the lookup.
 */
public class ResourceBase {
    private final Class<?> clazz;
    private ResourceBundle defaults;
    private ResourceBundle branding;
    /**
     * Set even when neither bundle was found, so a missing bundle is not looked up again on every
     * call.
     */
    private boolean loaded;

    public ResourceBase(Class<?> clazz) {
        this.clazz = clazz;
    }

    /**
     * @return the suffix of the bundle name, appended to the package name
     */
    public String getDefaultFile() {
        return ".resources";
    }

    /**
     * @return the suffix of the bundle that overrides the default one
     */
    public String getBrandingFile() {
        return ".resources_branding";
    }

    public Class<?> getResourceClass() {
        return clazz;
    }

    /**
     * (Re)loads the bundles.
     */
    public synchronized void init() {
        defaults = load(getDefaultFile());
        branding = load(getBrandingFile());
        loaded = true;
    }

    public String getResourceString(String key) {
        ensureLoaded();
        if (branding != null && branding.containsKey(key))
            return branding.getString(key);
        // Reached only when branding lacks the key, so branding keys still resolve without a
        // default bundle.
        if (defaults == null)
            throw new MissingResourceException("Can't find bundle " + getBundleName(getDefaultFile())
                    + " for key " + key, clazz.getName(), key);
        return defaults.getString(key);
    }

    public String getResourceString(String key, Object... args) {
        // The string is a MessageFormat pattern, so a literal apostrophe must be doubled. For
        // example, "{0} of {1}" with 3 and 5 gives "3 of 5".
        return format(getResourceString(key), args);
    }

    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }

    /**
     * @return the keys of the default and the branding bundle
     */
    public Enumeration<String> getKeys() {
        ensureLoaded();
        if (defaults == null && branding == null)
            throw new MissingResourceException("Can't find bundle " + getBundleName(getDefaultFile()),
                    clazz.getName(), "");
        // TreeSet sorts the keys and drops those present in both bundles twice.
        TreeSet<String> keys = new TreeSet<String>();
        if (defaults != null)
            keys.addAll(defaults.keySet());
        if (branding != null)
            keys.addAll(branding.keySet());
        return Collections.enumeration(keys);
    }

    /**
     * Shares the instance lock with init, so two concurrent first calls load the bundles only
     * once.
     */
    private synchronized void ensureLoaded() {
        if (!loaded)
            init();
    }

    private String getBundleName(String file) {
        String name = clazz.getName();
        int dot = name.lastIndexOf('.');
        // For com.fenlefen.common.BrandingResources and ".resources" this gives
        // "com.fenlefen.common.resources". A class in no package gives ".resources".
        return (dot < 0 ? "" : name.substring(0, dot)) + file;
    }

    private ResourceBundle load(String file) {
        String name = getBundleName(file);
        // Strips the leading dot left for a class in the default package.
        if (name.startsWith("."))
            name = name.substring(1);
        ClassLoader loader = clazz.getClassLoader();
        // Classes from the bootstrap loader report a null loader, so the system loader is used
        // instead.
        if (loader == null)
            loader = ClassLoader.getSystemClassLoader();
        try {
            return ResourceBundle.getBundle(name, Locale.getDefault(), loader);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
