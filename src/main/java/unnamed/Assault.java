/*
 * An item of kind 9 that sets its label before the base sprite setup and draws frames[9], the
 * 24x24 cell at 72,24 of image 28, mirrored unless facing is 1.
 */
package unnamed;

public final class Assault extends Item {

    public Assault(int[] cfg) {
        super(cfg);
    }

    public final void setupSprite() {
        this.text = "T\u1ea5n c\u00f4ng r\u1eddi r\u1ea1c";
        super.setupSprite();
    }

    public final byte getKind() {
        return 9;
    }

    public final void draw() {
        byte flip = this.facing == 1 ? (byte)0 : 2;
        Layers.drawShape((short)28, this.posX, this.posY, FrameTable.frames[9][0], FrameTable.frames[9][1], FrameTable.frames[9][2], FrameTable.frames[9][3], (byte)36, flip, 11, 0);
    }
}
