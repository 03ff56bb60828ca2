/*
 * An item of kind 8 that sets its label text before building its sprite. It draws frame 6 of the
 * frame table.
 */
package unnamed;

public final class HardSkin extends Item
{

    public HardSkin(int data[])
    {
        super(data);
    }

    public final void setupSprite()
    {
        super.text = "Da c\u01B0ng";
        super.setupSprite();
    }

    public final byte getKind()
    {
        return 8;
    }

    public final void draw()
    {
        // Facing 1 uses sequence 0; any other facing uses sequence 2.
        int sequence = facing != 1 ? 2 : 0;
        Layers.drawShape((short) 28, posX, posY, FrameTable.frames[6][0],
                FrameTable.frames[6][1], FrameTable.frames[6][2],
                FrameTable.frames[6][3], (byte) 36, (byte) sequence, 11, 0);
    }
}
