/*
 * Extends Bounded with a coordinate lookup selected by an integer axis.
 */
package unnamed;

public interface Locatable extends Bounded {

    /**
     * Implementing classes decide which axis values are valid.
     */
    public int coord(int axis);
}
