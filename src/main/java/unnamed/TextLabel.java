/*
 * Stores a single-line string and its color, sizes its bounds from the given font, and draws the
 * string relative to a camera offset; paint relies on setLabel having set the text first.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextLabel extends Sprite
{
    private String text;
    private int color;

    public TextLabel() {}

    public final void setLabel(int left, int top, byte anchor, String text, int color, Font font)
    {
        // The bounds take the string's pixel width and one font line height.
        int width = font.stringWidth(text);
        int height = font.getHeight();
        setBounds(left, top, width, height, anchor);
        this.text = text;
        this.color = color;
    }

    public final void paint(Graphics g, int camX, int camY)
    {
        // Subtracting the camera position gives screen coordinates, e.g. x 100 with camX 40 draws
        // at 60.
        int drawX = x - camX;
        int drawY = y - camY;
        g.setColor(color);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the draw point is the text's top-left
        // corner.
        g.drawString(text, drawX, drawY, 20);
    }
}
