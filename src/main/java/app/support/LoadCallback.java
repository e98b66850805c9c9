/*
 * Callback that hands a loaded, untyped List of items to its implementer.
 */
package app.support;

import java.util.List;

public interface LoadCallback {
    void onLoaded(List items);
}
