/*
 * Draws a single-colour rectangle, filled or outlined, at its bounds shifted by the map scroll
 * offset; setRect sets the bounds, colour and fill mode used by paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shape for drawing a rectangle.
 */
final class RectShape extends Sprite
{
    // Rectangle color.
    private int color;

    // Fill rectangle.
    private boolean filled;

    public RectShape()
    {
    }

    public final void setRect(int x, int y, int width, int height,
        byte anchor, int color, boolean filled)
    {
        setBounds(x, y, width, height, anchor);
        this.color = color;
        this.filled = filled;
    }

    public final void paint(Graphics g, int mapx, int mapy)
    {
        g.setColor(color);

        // In MIDP, drawRect covers one pixel more in width and height than fillRect does for the
        // same arguments.
        if (filled)
        {
            g.fillRect(x - mapx, y - mapy, width, height);
        }
        else
        {
            g.drawRect(x - mapx, y - mapy, width, height);
        }
    }
}
