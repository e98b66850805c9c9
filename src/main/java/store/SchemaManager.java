package store;

/** The event store's table layout. */
public class SchemaManager {
}
