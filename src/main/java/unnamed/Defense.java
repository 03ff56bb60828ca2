/*
 * An item of kind 11 that sets its label before the base sprite setup and draws frames[10], the
 * 24x24 cell at 96,24 of image 28, mirrored unless facing is 1.
 */
package unnamed;

public final class Defense extends Item {

    public Defense(int[] cfg) {
        super(cfg);
    }

    public final void setupSprite() {
        this.text = "Qu\u1ed1c ph\u00f2ng";
        super.setupSprite();
    }

    public final byte getKind() {
        return 11;
    }

    public final void draw() {
        byte flip = this.facing == 1 ? (byte)0 : 2;
        Layers.drawShape((short)28, this.posX, this.posY, FrameTable.frames[10][0], FrameTable.frames[10][1], FrameTable.frames[10][2], FrameTable.frames[10][3], (byte)36, flip, 11, 0);
    }
}
