/*
 * Ignores the config it is given and returns a new SchemaManager on every call.
 */
package app.transport;

import settings.ConfigContext;

import store.SchemaManager;

/** Makes the SchemaManager that SchemaModule provides. */
abstract class SchemaManagerModule {
    static SchemaManager schemaManager(ConfigContext config) {
        return new SchemaManager();
    }
}
