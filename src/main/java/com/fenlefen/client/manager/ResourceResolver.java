package com.fenlefen.client.manager;

/**
 * A resource resolver is a class which exposes the ability to get
 * locale-based Strings by key.
 */
public interface ResourceResolver {

    /**
     * Get the specified locale based String
     * @param key the key identifying the string in the current locale
     * @return the locale-based string
     */
    public String getString(String key);
    
    /**
     * Get the specified locale based String, formatted with the given arguments
     * @param key the key identifying the string in the current locale
     * @param args the arguments to be used in the format
     * @return the locale-based string
     */
    public String getString(String key, Object... args);

    /**
     * Same as getString(String, Object...)
     */
    public default String getFormattedString(String key, Object... args) {
        return getString(key, args);
    }

}
