/*
 * Declares one suspending operation that takes a map and two actions.
 */
package flow.config;

import java.util.Map;

import kotlin.coroutines.Continuation;

import functions.Action;

public interface SuspendingMapHandler {
    Object handle(Map map, Action first, Action second, Continuation continuation);
}
