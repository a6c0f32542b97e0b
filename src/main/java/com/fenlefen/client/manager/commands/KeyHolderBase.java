/*
 * Returns the key it was built with unchanged, including null.
 */
package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.KeyHolder;

/**
 * Basic KeyHolder for a given key.
 *
 */
public class KeyHolderBase implements KeyHolder
{
  ESPK key = null;
  
  public KeyHolderBase(ESPK key) {
    this.key = key;
  }
  public ESPK getPK() {
    return key;
  }
}
