/*
 * An item of kind 12 that sets its label before the base sprite setup and draws frames[12], the
 * 24x24 cell at 0,48 of image 28, mirrored unless facing is 1.
 */
package unnamed;

public final class Life extends Item {

    public Life(int[] cfg) {
        super(cfg);
    }

    public final void setupSprite() {
        this.text = "Cu\u1ed9c s\u1ed1ng";
        super.setupSprite();
    }

    public final byte getKind() {
        return 12;
    }

    public final void draw() {
        byte flip = this.facing == 1 ? (byte)0 : 2;
        Layers.drawShape((short)28, this.posX, this.posY, FrameTable.frames[12][0], FrameTable.frames[12][1], FrameTable.frames[12][2], FrameTable.frames[12][3], (byte)36, flip, 11, 0);
    }
}
