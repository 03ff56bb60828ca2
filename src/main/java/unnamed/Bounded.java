/*
 * Declares a single method through which implementers report their BoundingBox.
 */
package unnamed;

public interface Bounded {

    BoundingBox getBounds();
}
