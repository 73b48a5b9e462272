package processing;

/**
 * One step a decoded value is put through (see ads.load.FilteringLoader); the value's own
 * transform applies the steps.
 */
public interface DataProcessor {
}
