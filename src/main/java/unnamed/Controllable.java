/*
 * Declares a reset operation and a method returning the next Element.
 */
package unnamed;

public interface Controllable {

    public void reset();

    public Element nextElement();
}
