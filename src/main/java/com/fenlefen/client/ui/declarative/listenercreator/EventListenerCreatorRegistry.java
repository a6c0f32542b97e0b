/*
 * Keeps a static, process-wide lookup from listener names to creators, pre-seeded with "onSelect".
 * Callers can register more creators and fetch one by name.
 */
package com.fenlefen.client.ui.declarative.listenercreator;

import com.fenlefen.trace.Trace;

import java.util.HashMap;
import java.util.Map;

public class EventListenerCreatorRegistry
{
  private static Map<String, EventListenerCreator> creators = new HashMap<>(1024);

  static
  {
    creators.put("onSelect", new SelectionListenerCreator());
  }

  public static void registerCreator(String name, EventListenerCreator creator)
  {
    // A name that is already present is replaced by the new creator.
    creators.put(name, creator);
  }

  public static Map<String, EventListenerCreator> getCreators()
  {
    // Returns the live map, so changes made through it affect later lookups.
    return creators;
  }

  public static EventListenerCreator get(String name)
  {
    EventListenerCreator creator = creators.get(name);

    // An unknown name is logged, and the null result is still handed back to the caller.
    if (creator == null)
      Trace.error("Unknown listener name '" + name + "'");

    return creator;
  }
}
