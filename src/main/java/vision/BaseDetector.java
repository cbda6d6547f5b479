package vision;

/**
 * Base of the detectors, which find items of type T in image frames.
 */
public abstract class BaseDetector<T> {

    /**
     * Releases what the detector holds. The base holds nothing; subclasses call this and then
     * release their own resources.
     */
    public void close() {
    }
}
