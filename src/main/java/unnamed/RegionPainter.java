/*
 * Passes a region draw to Graphics.drawRegion, moving the transform ahead of the destination point
 * and anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RegionPainter {

    public void drawImageRegion(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height, int alignment, int transform) {
        g.drawRegion(image, srcX, srcY, width, height, transform, x, y, alignment);
    }
}
