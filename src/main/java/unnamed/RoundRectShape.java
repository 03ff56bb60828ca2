/*
 * Paints its bounds as a filled black rectangle shifted by the map scroll offset; zero arc sizes
 * give square corners.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shape for drawing a rounded rectangle.
 */
final class RoundRectShape extends Sprite
{
    public RoundRectShape()
    {
    }

    public final void paint(Graphics g, int mapx, int mapy)
    {
        g.setColor(0);
        g.fillRoundRect(x - mapx, y - mapy, width, height, 0, 0);
    }
}
