package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.KeyHolder;

/**
 * Returns the null entity store PK.  Useful when you need a key holder
 * for the null PK.
 *
 */
public class NullKeyHolder implements KeyHolder
{
  /**
   * For callers that need a KeyHolder with no real target.
   */
  public ESPK getPK() {
    return EntityStore.ES_NULL_PK;
  }
}
