/*
 * Draws an animated object on the map from a short array holding, in order, x, y, image id, depth,
 * transform and speed. For image ids 6, 4, 72 and 73 it uses frame rectangles and frame sequences
 * from static tables that are filled once per id and shared by every instance. paint draws either
 * the whole image or the current frame's region, anchored bottom-left relative to the camera.
 * animate moves the sprite sideways by speed, wraps it around the map width, and steps the frame
 * so it cycles through the sequence.
 */
package main;

import javax.microedition.lcdui.Graphics;

import unnamed.ImageLoader;
import unnamed.MapLayer;
import unnamed.Sprite;

/**
 *
 * Các đối tượng hoạt hình trên bản đồ
 */
public final class AnimatedSprite
extends Sprite
{
    private int imageId;
    private int posX, posY;
    private byte frame;
    private MapLayer world;
    private byte transform;
    private short[][] regions;
    private byte[] frameSeq;
    /**
     * Both tables are indexed by image id, so ids must be below 98; entries start null and are
     * filled on first use.
     */
    private static short[][][] frameTable = new short[98][][];
    private static byte[][] sequenceTable = new byte[98][];
    private byte speed;

    /**
     * Khởi tạo AnimatedSprite từ mảng {@code short[]}
     */
    public AnimatedSprite(short[] data, MapLayer world)
    {
      this.world = world;
      final int n = data.length;
      // Các trường cuối là tùy chọn, các case rơi xuống nhau
      switch (n)
      {
        // For example, a 4-element array sets depth, image id, y and x, and leaves transform and
        // speed at zero.
        case 6:
          speed = (byte) data[5];
        case 5:
        {
          transform = (byte) data[4];
        }
        case 4:
          depth = data[3];
        case 3:
          imageId = data[2];
        case 2:
          posY = data[1];
        case 1:
          posX = data[0];
      }
      // Any other id leaves regions and frameSeq null, so paint draws the full image and animate
      // does not step frames.
      switch (imageId)
      {
        case 6:
            if (frameTable[imageId] == null)
            {
                // Each row is the x, y, width and height of one frame in the image strip; here
                // there are three 33-pixel frames side by side.
                frameTable[imageId] = new short[][]
                {
                    {0, 0, 33, 31},
                    {33, 0, 33, 31},
                    {66, 0, 33, 31},
                };
            }
            if (sequenceTable[imageId] == null)
            {
                // Entries are row indices into the frame table, and each appears twice, so each
                // frame shows for two animate calls: a 6-tick cycle.
                sequenceTable[imageId] = new byte[]
                {
                    0, 0, 1, 1, 2, 2,
                };
            }
            break;
        case 4:
            if (frameTable[imageId] == null)
            {
                frameTable[imageId] = new short[][]
                {
                    {0, 0, 64, 51},
                    {64, 0, 64, 51},
                };
            }
            if (sequenceTable[imageId] == null)
            {
                sequenceTable[imageId] = new byte[]{0, 0, 1, 1, 1, 1, 1, 1};
            }
            break;
        case 72:
            if (frameTable[imageId] == null)
            {
                frameTable[imageId] = new short[][]
                {
                    {0, 0, 32, 48},
                    {32, 0, 32, 48},
                    {64, 0, 32, 48},
                    {96, 0, 32, 48}
                };
            }
            if (sequenceTable[imageId] == null)
            {
                sequenceTable[imageId] = new byte[]{0, 0, 1, 1, 2, 2, 3, 3, 3, 3};
            }
            break;
        case 73:
        {
            if (frameTable[imageId] == null)
            {
                frameTable[imageId] = new short[][]
                {
                    {0, 0, 51, 63},
                    {51, 0, 51, 63},
                    {102, 0, 51, 63},
                    {153, 0, 51, 63},
                    {204, 0, 51, 63},
                    {255, 0, 51, 63},
                    {306, 0, 51, 63},
                };
            }
            if (sequenceTable[imageId] == null)
            {
                sequenceTable[imageId] = new byte[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6};
            }
          break;
        }
        default:
          break;
      }
      this.regions = frameTable[imageId];
      this.frameSeq = sequenceTable[imageId];
    }

    public final boolean collidesWith(final int x, final int y, final int w, final int h)
    {
        // Hits when both distances are under twice the given size, e.g. w = 10 accepts horizontal
        // gaps up to 19.
        if (Math.abs(posX - x) < (w << 1) && Math.abs(posY - y) < (h << 1)) return true;
        return false;
    }

    /**
     * Depth is only set in the constructor, so calls here have no effect.
     */
    public final void setDepth(int d)
    {
    }

    public final void paint(Graphics g, int cameraX, int cameraY)
    {
        if (regions == null)
        {
          g.drawImage(ImageLoader.getImage(imageId), posX - cameraX, posY - cameraY, Graphics.BOTTOM | Graphics.LEFT);
          return;
        }
        final byte index = frameSeq[frame];
        g.drawRegion(ImageLoader.getImage(imageId),
                regions[index][0], regions[index][1],
                regions[index][2], regions[index][3], transform, posX - cameraX, posY - cameraY, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Biểu diễn hoạt hình
     */
    public final void animate()
    {
      if (speed != 0)
      {
        posX += speed;
        // When the right edge passes x = 0 the sprite jumps to the map's right side; past the map
        // width it restarts one image width left of 0, so it slides back in.
        if (ImageLoader.getImage(imageId).getWidth() + posX < 0)
        {
          posX = world.getMapSize().width;
        }
        else if (posX > world.getMapSize().width)
        {
          posX = -ImageLoader.getImage(imageId).getWidth();
        }
      }
      if (regions == null) return;
      frame++;
      // The modulo keeps frame in range, e.g. id 4 has 8 entries, so frame 7 becomes 0 on the next
      // call.
      frame %= frameSeq.length;
    }
}
