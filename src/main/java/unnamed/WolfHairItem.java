/*
 * An Item that reports kind 1 and sets its own label text before calling Item.setupSprite. It
 * draws entry 1 of FrameTable.frames at its position, with flip value 0 when facing is 1 and 2
 * otherwise.
 */
package unnamed;

public final class WolfHairItem extends Item {

    public WolfHairItem(int[] data) {
        super(data);
    }

    public final void setupSprite() {
        this.text = "Wolf tóc";
        super.setupSprite();
    }
    
    public final byte getKind() {
        return 1;
    }

    public final void draw() {
        int flipped;
        flipped = (this.facing == 1) ? 0 : 2;
        Layers.drawShape((short) 28, this.posX, this.posY, FrameTable.frames[1][0], FrameTable.frames[1][1], FrameTable.frames[1][2], FrameTable.frames[1][3], (byte) 36, (byte) flipped, 11,0);

    }

}
