package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RegionPainter {

    public void drawImageRegion(Graphics g, Image image, int x, int y, int x1, int y1, int width, int height, int alignment, int transform) {
        g.drawRegion(image, x1, y1, width, height, transform, x, y, alignment);
    }
}
