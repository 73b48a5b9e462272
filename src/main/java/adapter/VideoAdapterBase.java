package adapter;

/**
 * Base of the ad adapters a request list names: each tells which source it is (its tag) for logs
 * and the ad order.
 */
public abstract class VideoAdapterBase {

    public abstract String getSourceTag();

    /** A code id as it shows in a tag: trimmed, and "-" when there is none. */
    protected String formatCodeId(String codeId) {
        return codeId == null || codeId.trim().isEmpty() ? "-" : codeId.trim();
    }
}
