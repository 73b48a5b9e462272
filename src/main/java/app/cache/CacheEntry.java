/*
 * Immutable cache record generated by AutoValue, holding fixed metadata and body bytes plus a
 * free-form map of string attributes. Typed getters parse attributes back into numbers. The
 * Builder's put helpers write into the same map through its AutoValue getter. Builders come from
 * builder() for new entries, or from toBuilder() to derive a modified copy.
 */
package app.cache;

import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@AutoValue
public abstract class CacheEntry {

    public abstract String getKey();

    public abstract String getFileName();

    public abstract Integer getStatusCode();

    public abstract Integer getOrder();

    public abstract byte[] getHash();

    public abstract byte[] getBytes();

    public abstract EntryType getType();

    public abstract long getExpiry();

    public abstract long getTimestamp();

    protected abstract Map<String, String> getAttributes();

    /**
     * Callers get a read-only view, and the backing map is reachable only through the protected
     * getter.
     */
    public final Map<String, String> getAttributesView() {
        return Collections.unmodifiableMap(getAttributes());
    }

    public final String getString(String key) {
        String result = getAttributes().get(key);
        // A missing key yields "" rather than null.
        return result == null ? "" : result;
    }

    public final long getLong(String key) {
        String result = getAttributes().get(key);
        // A missing key gives 0, and a stored value that is not a valid long throws
        // NumberFormatException. For example, after putLong("size", 42) the map holds "42" and
        // this returns 42.
        return result == null ? 0 : Long.valueOf(result);
    }

    public final int getInt(String key) {
        String result = getAttributes().get(key);
        // Follows the same rule as getLong, but a value outside int range, such as a large one
        // stored by putLong, also throws NumberFormatException.
        return result == null ? 0 : Integer.valueOf(result);
    }

    public static Builder builder() {
        // Seeding an empty HashMap lets the put helpers work right away. Every other property must
        // still be set before build(), or AutoValue throws IllegalStateException.
        return new AutoValue_CacheEntry.Builder()
            .setAttributes(new HashMap<>());
    }

    public Builder toBuilder() {
        // Copies every property but gives the new builder its own HashMap of attributes, so puts
        // on the builder leave this entry unchanged.
        return new AutoValue_CacheEntry.Builder()
            .setKey(getKey())
            .setStatusCode(getStatusCode())
            .setOrder(getOrder())
            .setFileName(getFileName())
            .setHash(getHash())
            .setBytes(getBytes())
            .setType(getType())
            .setExpiry(getExpiry())
            .setTimestamp(getTimestamp())
            .setAttributes(new HashMap<>(getAttributes()));
    }

    @AutoValue.Builder
    public static abstract class Builder {

        public abstract Builder setKey(String key);

        public abstract Builder setFileName(String fileName);

        public abstract Builder setHash(byte[] hash);

        public abstract Builder setBytes(byte[] body);

        public abstract Builder setType(EntryType type);

        public abstract Builder setStatusCode(Integer httpCode);

        public abstract Builder setOrder(Integer order);

        public abstract Builder setExpiry(long timestamp);

        public abstract Builder setTimestamp(long timestamp);

        public final Builder putLong(String key, long value) {
            // The put helpers write through the builder's attribute map and store numbers as
            // decimal strings.
            getAttributes().put(key, String.valueOf(value));
            return this;
        }

        public final Builder putAttribute(String key, String attribute) {
            getAttributes().put(key, attribute);
            return this;
        }

        public final Builder putInt(String key, int value) {
            getAttributes().put(key, String.valueOf(value));
            return this;
        }

        protected abstract Builder setAttributes(Map<String, String> examples);

        protected abstract Map<String, String> getAttributes();

        public abstract CacheEntry build();
    }
}
