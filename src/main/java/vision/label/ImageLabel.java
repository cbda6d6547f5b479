package vision.label;

/**
 * Contains information about a label detected in an image.
 */
public class ImageLabel {

    /**
     * The label text.
     */
    public final String text;

    /**
     * The entity id of the label.
     */
    public final String entityId;

    /**
     * Confidence of the result.
     */
    public final float confidence;

    /**
     * Values are stored as given, with no range or null check on the text, id or confidence.
     */
    public ImageLabel(String text, String entityId, float confidence) {
        this.text = text;
        this.entityId = entityId;
        this.confidence = confidence;
    }
}
