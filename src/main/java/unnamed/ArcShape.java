package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shape for drawing an arc.
 */
final class ArcShape extends Sprite
{
    public final void paint(Graphics g, int mapx, int mapy)
    {
        g.setColor(0);
        x -= mapx;
        y -= mapy;
        g.drawArc(x, y, width, height, 0, 0);
    }
}
