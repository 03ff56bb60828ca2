package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shape for drawing a triangle.
 */
final class TriangleShape extends Sprite
{
    // Second coordinates.
    private short x2;

    // Third coordinates.
    private short x3;

    // Second coordinates.
    private short y2;

    // Third coordinates.
    private short y3;

    public TriangleShape()
    {
    }

    public final void paint(Graphics g, int mapx, int mapy)
    {
        g.setColor(0);
        // Drawing the three edges as separate lines outlines the triangle without filling it.
        // Every corner is shifted by the map offset.
        g.drawLine(x - mapx, y - mapy, x2 - mapx, y2 - mapy);
        g.drawLine(x - mapx, y - mapy, x3 - mapx, y3 - mapy);
        g.drawLine(x2 - mapx, y2 - mapy, x3 - mapx, y3 - mapy);
    }
}
