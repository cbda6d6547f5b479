/*
 * An empty final class that declares no fields, constructors or methods.
 */
package vision.label;

public final class ImageLabelerFactory {

}
