package com.fenlefen.es;

/**
 * Key of an entity in a store. Keys are compared with equals and used as map keys.
 */
public interface ESPK {
}
