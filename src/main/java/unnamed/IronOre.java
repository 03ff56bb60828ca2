/*
 * An item of kind 7 that sets its label before the base sprite setup and draws frames[5], the
 * 24x24 cell at 120,0 of image 28, mirrored unless facing is 1.
 */
package unnamed;

public final class IronOre extends Item {

    public IronOre(int[] cfg) {
        super(cfg);
    }

    public final void setupSprite() {
        this.text = "Qu\u1eb7ng s\u1eaft";
        super.setupSprite();
    }

    public final byte getKind() {
        return 7;
    }

    public final void draw() {
        byte flip = this.facing == 1 ? (byte)0 : 2;
        Layers.drawShape((short)28, this.posX, this.posY, FrameTable.frames[5][0], FrameTable.frames[5][1], FrameTable.frames[5][2], FrameTable.frames[5][3], (byte)36, flip, 11, 0);
    }
}
