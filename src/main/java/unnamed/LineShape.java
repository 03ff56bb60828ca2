/*
 * A line shape in which width and height hold the end point rather than a size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shape for drawing a line from one point to another.
 */
final class LineShape extends Sprite
{
    public LineShape()
    {
    }

    public final boolean collidesWith(int x1, int y1, int x2, int y2)
    {
        // Converts the two end points into a top-left corner and a span before testing the hit.
        return RandomUtil.collides(Math.min(this.x, width), Math.min(this.y, height), Math.abs(width - this.x),
            Math.abs(height - this.y), x1, y1, x2, y2, 20);
    }

    public final void paint(Graphics g, int mapx, int mapy)
    {
        g.setColor(0);
        // The end point is shifted by the map offset too, like the start point.
        g.drawLine(x - mapx, y - mapy, width - mapx, height - mapy);
    }
}
