/*
 * Draws a region of a source image, offset by the map scroll position. setImage must run before
 * paint: it stores the bounds, image, region origin and transform, and paint passes them with the
 * alignment to Layers.listener.drawImageRegion.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shape for displaying an existing image.
 */
final class ImageShape extends Sprite
{
    // The source image.
    private Image img;

    // Origin in the image bank.
    private short px;

    // Origin in the image bank.
    private short py;

    // Transform.
    private int trans;

    public ImageShape()
    {
    }

    public final void setImage(Image img, int x, int y, int px, int py,
        int width, int height, byte anchor, byte trans)
    {
        setBounds(x, y, width, height, anchor);

        this.img = img;
        // A width or height of -1 means the full image size; for example, a 48-pixel-wide image
        // gives width 48.
        if (super.width == -1)
        {
            super.width = (short)img.getWidth();
        }
        if (super.height == -1)
        {
            super.height = (short)img.getHeight();
        }
        this.px = (short)px;
        this.py = (short)py;
        this.trans = trans;
    }

    public final void paint(Graphics g, int mapx, int mapy)
    {
        int x = this.x - mapx;
        int y = this.y - mapy;
        Layers.listener.drawImageRegion(g, img, x, y, px, py, width, height,
            alignment, trans);
        img = null;
    }
}
