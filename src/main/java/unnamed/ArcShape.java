/*
 * Draws a full 360-degree black arc in the shape's box, offset by the map scroll position.
 */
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
        g.drawArc(x - mapx, y - mapy, width, height, 0, 360);
    }
}
