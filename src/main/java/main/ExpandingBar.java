/*
 * Shows a centered banner over two phases across repeated paint calls. Phase 0 draws a line out
 * from the center, growing by 25 px on each side per call until it reaches half of barWidth. Phase
 * 1 draws a filled, outlined box that grows 20 px taller per call. Once the box is taller than 60
 * px, its height is capped and the text is drawn at the center. collidesWith reports a hit for any
 * input.
 */
package main;

import javax.microedition.lcdui.Graphics;

import unnamed.Layers;
import unnamed.Sprite;

/**
 * Thanh nôi bật qua màn hình
 */
public final class ExpandingBar
extends Sprite
{
  private String text;
  private int barX, barY, barWidth, screenWidth;
  private int maxHeight, lineColor, fillColor, lineLength, screenHeight, boxHeight;
  private byte phase;

  public ExpandingBar(String text, int x, int y, int barWidth, int barHeight)
  {
    this.screenWidth = Layers.getScreenHeight();
    this.screenHeight = Layers.getScreenWidth();
    this.text = text;
    this.barX = 0;
    this.barY = 0;
    this.barWidth = barWidth;
    this.maxHeight = 60;
    this.lineColor = 0;
    this.fillColor = 16777215;
  }
  
  public final void setFillColor(int line, int fill)
  {
    this.lineColor = 0;
    this.fillColor = fill;
  }
  
  public final void paint(Graphics g, int offsetX, int offsetY)
  {
    int x = this.barX;
    int y = this.barY;
    switch (this.phase)
    {
      case 0:
        g.setColor(this.lineColor);
        g.drawLine(x + (this.screenWidth >> 1), y + (this.screenHeight - 1) / 2, (this.screenWidth >> 1) + x - this.lineLength, y + (this.screenHeight - 1) / 2);
        g.drawLine(x + (this.screenWidth >> 1), y + (this.screenHeight - 1) / 2, (this.screenWidth >> 1) + x + this.lineLength, y + (this.screenHeight - 1) / 2);
        this.lineLength += 25;
        // With barWidth 100, the length goes 25, 50, then 75, which is capped to 50, and phase 1
        // starts.
        if (this.lineLength > this.barWidth / 2)
        {
          this.lineLength = (this.barWidth / 2);
          this.phase = 1;
        }
        break;
      case 1:
        g.setColor(this.fillColor);
        g.fillRect((this.screenWidth - this.barWidth) / 2 + x, (this.screenHeight - this.boxHeight) / 2 + y, this.barWidth, this.boxHeight);
        g.setColor(this.lineColor);
        g.drawRect((this.screenWidth - this.barWidth) / 2 + x, (this.screenHeight - this.boxHeight) / 2 + y, this.barWidth, this.boxHeight);
        this.boxHeight += 20;
        // Heights drawn go 0, 20, 40, 60; once 80 is reached the text is drawn and height resets
        // to 60, so every later call draws the text.
        if (this.boxHeight > this.maxHeight)
        {
          Layers.drawText(this.text, offsetX + (this.screenWidth >> 1), offsetY + (this.screenHeight >> 1), 0, (byte)3, 100, 0);
          this.boxHeight = this.maxHeight;
        }
    }
  }
  
  public final boolean collidesWith(int x, int y, int w, int h)
  {
    return true;
  }
}
