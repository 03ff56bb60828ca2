package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shape for restricting future drawing operators to a part of the canvas.
 */
final class ClipShape extends Sprite
{
    public ClipShape()
    {
    }

    public final void paint(Graphics g, int mapx, int mapy)
    {
        g.setClip(x - mapx, y - mapy, width, height);
    }
}
