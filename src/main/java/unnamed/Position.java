/*
 * Stores a mutable pair of integer coordinates, each overwritten independently by its setter.
 */
package unnamed;

public final class Position {

    private int posX;
    private int posY;

    public final void setPosX(int posX) {
        this.posX = posX;
    }

    public final void setPosY(int posY) {
        this.posY = posY;
    }
}
