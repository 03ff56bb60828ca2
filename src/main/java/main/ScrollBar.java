/*
 * Inventory scroll thumb. scroll moves it 5 px per step when there are at least 5 items, and draw
 * paints a filled, outlined thumb 10 px wide at the origin plus the scroll offset.
 */
package main;

import unnamed.Layers;

/**
 * Thanh cuộn của túi đồ
 */
public final class ScrollBar
{
    private int itemCount;
    private int originX, originY, selected;
    
    private int scrollOffset;
    
    public ScrollBar(int itemCount)
    {
        this.itemCount = itemCount;
    }
    
    public final void setOrigin(int x, int y)
    {
        this.originX = x;
        this.originY = y;
    }

    public final void draw()
    {
        final int width = 10;
        // The thumb shrinks 5 px for each item past 4: 8 items give 136 - 20 = 116.
        final int height = itemCount < 5 ? 136 : 136 - 5 * (itemCount - 5 + 1);
        final int posX = originX;
        final int posY = originY + scrollOffset;
        Layers.drawRect(posX, posY, width, height, 14462076, true, (byte) 20, 0, 0);
        Layers.drawRect(posX, posY, width, height, 0, false, (byte) 20, 0, 0);
    }
    
    public final boolean scroll(int delta)
    {
      if (itemCount >= 5)
      {
        // selected stays from 0 to itemCount - 4, e.g. 5 items allow one step down; false means no
        // move.
        if (delta > 0 && selected < itemCount - 5 + 1)
        {
          scrollOffset += 5;
          selected++;
          return true;
        }
        else if (delta < 0 && selected > 0)
        {
          scrollOffset -= 5;
          selected--;
          return true;
        }
      }
      return false;
    }
}
