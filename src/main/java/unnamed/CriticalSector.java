/*
 * An item of kind 10 that sets its label before the base sprite setup and draws frames[11], the
 * 24x24 cell at 120,24 of image 28, mirrored unless facing is 1.
 */
package unnamed;

public final class CriticalSector extends Item {

    public CriticalSector(int[] cfg) {
        super(cfg);
    }

    public final void setupSprite() {
        this.text = "Crit ph\u00e2n \u0111o\u1ea1n";
        super.setupSprite();
    }

    public final byte getKind() {
        return 10;
    }

    public final void draw() {
        byte flip = this.facing == 1 ? (byte)0 : 2;
        Layers.drawShape((short)28, this.posX, this.posY, FrameTable.frames[11][0], FrameTable.frames[11][1], FrameTable.frames[11][2], FrameTable.frames[11][3], (byte)36, flip, 11, 0);
    }
}
