package app.cache;

/** The kind of a cached entry, as CacheEntry carries it. */
public class EntryType {
}
