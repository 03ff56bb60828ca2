/*
 * An Item that reports kind 0 and sets its own label text before calling Item.setupSprite. It
 * draws entry 0 of FrameTable.frames at its position, with flip value 0 when facing is 1 and 2
 * otherwise.
 */
package unnamed;

public final class PigItem extends Item {

    public PigItem(int[] data) {
        super(data);
    }

    public final void setupSprite() {
        this.text = "Pig răng";
        super.setupSprite();
    }

    public final byte getKind() {
        return 0;
    }

    public final void draw() {
        int flipped;
        flipped = (this.facing == 1) ? 0 : 2;
        Layers.drawShape((short) 28, this.posX, this.posY, FrameTable.frames[0][0], FrameTable.frames[0][1], FrameTable.frames[0][2], FrameTable.frames[0][3], (byte) 36, (byte) flipped, 11, 0);

    }

}
