/*
 * An Item that reports kind 3 and sets its own label text before calling Item.setupSprite. It
 * draws entry 2 of FrameTable.frames at its position, with flip value 0 when facing is 1 and 2
 * otherwise.
 */
package unnamed;

public final class FishScaleItem extends Item {

    public FishScaleItem(int[] data) {
        super(data);
    }

    public final void setupSprite() {
        this.text = "Cá quy mô";
        super.setupSprite();
    }

    public final byte getKind() {
        return 3;
    }

    public final void draw() {
        int flipped;
        flipped = (this.facing == 1) ? 0 : 2;
        Layers.drawShape((short) 28, this.posX, this.posY, FrameTable.frames[2][0], FrameTable.frames[2][1], FrameTable.frames[2][2], FrameTable.frames[2][3], (byte) 36, (byte) flipped, 11, 0);

    }

}
