/*
 * Draws one frame of a SpriteSequence, shifted by the map scroll offset. setSprite stores the
 * sequence, flip and frame offset and selects that sequence on the SpriteSequence; paint looks up
 * the frame value through getFrameValue.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shape for displaying a frame in a sprite sequence.
 */
final class SpriteShape extends Sprite
{
    // Sprite sequence.
    private SpriteSequence sprite;

    // Flipping.
    private byte flip;

    // Frame position.
    private int frameOffset;

    // Sequence.
    private int sequence;

    public SpriteShape()
    {
    }

    public final void setSprite(SpriteSequence sprite, int x, int y,
        byte flip, int sequence, int frame)
    {
        // Width and height are zero and the current alignment is passed back in, so the anchor
        // keeps its earlier value.
        setBounds(x, y, 0, 0, alignment);

        this.sprite = sprite;
        this.flip = flip;
        this.sequence = sequence;
        this.frameOffset = frame;

        sprite.setSequence(sequence);
    }

    public final boolean collidesWith(int left, int top, int right, int bottom)
    {
        applyAlignment();

        return true;
    }

    public final void paint(Graphics g, int mapx, int mapy)
    {
        sprite.paint(g, x - mapx, y - mapy, flip,
            sprite.getFrameValue(sequence, frameOffset));
    }
}
