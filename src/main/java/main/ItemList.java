package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Item;
import unnamed.Layers;

/**
 * Mảng lưu danh sách vật phẩm với giao diện riêng cho màn hình hiển thị
 */
public final class ItemList
{
    /**
     * Holds one Item per kind; that Item's speedX is the count of the kind.
     */
    Vector items;
    private boolean full;
    public int scrollIndex;

    public ItemList()
    {
        items = new Vector();
    }

    public final void draw(Graphics g)
    {
      int[] coords = new int[5];
      short originX = Layers.getOriginX();
      short originY = Layers.getOriginY();
      for (int i = 0; i < items.size(); i++)
      {
        Item item = (Item) items.elementAt(i);
        coords[0] = originX + 37;
        // Rows are 35 px apart and shifted up by scrollIndex rows.
        coords[1] = originY + 100 + i * 35 - scrollIndex * 35;
        coords[2] = item.mode;
        coords[3] = 100;
        item.posX = coords[0];
        item.posY = coords[1];
        item.mode = (byte) coords[2];
        item.facing = 1;
        // Only y offsets 0 to 140 are drawn, which fits five visible rows.
        if ((coords[1] <= originY + 100 + 140) && (coords[1] >= originY + 100))
        {
          Layers.drawText(item.text + "x" + item.speedX, item.posX + 35, item.posY - 23, 0, (byte)20, 1, 0);
          item.draw();
        }
      }
    }

    /**
     * Thêm một vật phẩm
     */
    public final void add(Item item)
    {
        // A duplicate kind only raises its count, even when the list holds 80 kinds.
        for (int i = 0; i < items.size(); i++)
        {
            final Item element = (Item) items.elementAt(i);
            if (item.getKind() == element.getKind())
            {
                element.speedX++;
                return;
            }
        }
        // At 80 distinct kinds a new kind is dropped; full is updated only here.
        full = items.size() == 80;
        if (full) return;
        item.speedX = 1;
        items.addElement(item);
    }

    /**
     * Số vật phẩm
     * @return  số lượng vật phẩm thuộc tính {@code id}
     */
    public final int countOf(byte itemId)
    {
      for (int i = 0; i < items.size(); i++)
      {
        Item item = (Item) items.elementAt(i);
        if (item.getKind() == itemId) return item.speedX;
      }
      return 0;
    }

    /**
     * Tìm vật phẩm
     * @return  vật phẩm có thuộc tính {@code id}
     */
    public final Item find(byte itemId)
    {
      for (int i = 0; i < items.size(); i++)
      {
        Item actor = (Item) items.elementAt(i);
        if (actor.getKind() == itemId) return actor;
      }
      return null;
    }
}
