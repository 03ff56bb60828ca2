/*
 * Plays and draws a tile-based sprite animation. The constructor parses each resource path once
 * into a static cache shared by all instances. paint draws one frame's tiles from the image found
 * by imageId, mirroring them when asked. setSequence picks a sequence and restarts it. nextFrame
 * advances it per tick using each entry's duration, and getFrame and isLastFrame report the
 * position. computeFrameRect turns a frame's stored offsets into an on-screen box.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSequence {
   private short imageId = -1;
   private static Hashtable cache = new Hashtable();
   private SpriteData data;
   private int frameIndex;
   private int sequence;
   private int tick;
   private int lastSequence = -1;
   private int repeatCount = -1;

   public SpriteSequence(String path, short imageId) {
      this.imageId = imageId;
      SpriteData spriteData;
      // A later instance with the same path reuses the cached SpriteData instead of reading the
      // stream again.
      if((spriteData = (SpriteData)cache.get(path)) == null) {
         spriteData = new SpriteData();
         InputStream input = this.getClass().getResourceAsStream(path);
         DataInputStream stream = new DataInputStream(input);

         try {
            spriteData.load(stream);
         } catch (IOException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            try {
               stream.close();
            } catch (Exception e) {
               // failures on close are ignored
            }
         }

         cache.put(path, spriteData);
      }

      this.data = spriteData;
   }

   public static void clearCache() {
      cache.clear();
   }

   public final int getFrameValue(int seq, int frame) {
      // Returns the first short of the entry pair, or -1 when either the sequence or the frame is
      // out of range.
      return seq >= 0 && seq < this.data.frameCounts.length?(frame >= 0 && frame < this.data.frameCounts[seq]?this.data.frameData[seq][frame << 1]:-1):-1;
   }

   public final int getFrameCount(int seq) {
      return this.data.frameCounts[seq];
   }

   private static BoundingBox computeFrameRect(int frame, int x, int y, byte flags, byte[][] offsets, BoundingBox box) {
      // Offsets hold left, top, right and bottom relative to the anchor. A zero width or height
      // yields null. For example, offsets (2,-20,10,0) at x 100 give box x 102 and width 8. A
      // horizontal flip turns the edges into -2 and -10, keeps -10, and gives x 90 with the same
      // width 8.
      int width = offsets[frame][2] - offsets[frame][0];
      int height = offsets[frame][3] - offsets[frame][1];
      if(width == 0 || height == 0) {
         return null;
      } else {
         if(box == null) {
            box = new BoundingBox();
         }

         box.x = offsets[frame][0];
         box.y = offsets[frame][1];
         box.width = offsets[frame][2];
         box.height = offsets[frame][3];
         boolean flipH = (flags & 2) != 0;
         boolean flipV = (flags & 1) != 0;
         // Mirror both edges and keep the smaller one as the origin
         if(flipH) {
            box.x = -box.x;
            box.width = -box.width;
            box.x = box.x > box.width ? box.width : box.x;
         }

         if(flipV) {
            box.y = -box.y;
            box.height = -box.height;
            box.y = box.y > box.height ? box.height : box.y;
         }

         box.x += x;
         box.y += y;
         box.width = Math.abs(width);
         box.height = Math.abs(height);
         return box;
      }
   }

   /**
    * Allocates a new box on each call; the variant below fills the box passed in, unless it
    * returns null.
    */
   public final BoundingBox getFrameRect(int frame, int x, int y, byte flags) {
      return computeFrameRect(frame, x, y, flags, this.data.frameOffsets, null);
   }

   public final BoundingBox getFrameRectInto(int frame, int x, int y, byte flags, BoundingBox box) {
      return computeFrameRect(frame, x, y, flags, this.data.frameOffsets, box);
   }

   public final void paint(Graphics g, int x, int y, int flags, int frame) {
      short[] tiles = this.data.frameTiles[frame];
      boolean flipH = (flags & 2) != 0;
      boolean flipV = (flags & 1) != 0;
      Image image = ImageLoader.getImage(this.imageId);

      for(int i = 0; i < tiles.length; i += 4) {
         // Each tile is four shorts: a rectangle index, its own flip bits, and x and y offsets
         // from the sprite anchor.
         int rectIndex = tiles[i] << 2;
         int tileFlags = tiles[i + 1] & 255;
         short srcX = this.data.frameRects[rectIndex];
         short srcY = this.data.frameRects[rectIndex + 1];
         short srcWidth = this.data.frameRects[rectIndex + 2];
         short srcHeight = this.data.frameRects[rectIndex + 3];
         // A tile's own flip bits combine with the sprite's flip
         boolean tileFlipH = flipH ^ ((tileFlags & 2) != 0);
         boolean tileFlipV = flipV ^ ((tileFlags & 1) != 0);
         int drawX;
         // Flipping the sprite mirrors each tile's offset around the anchor.
         if(flipH) {
            drawX = x - tiles[i + 2];
         } else {
            drawX = x + tiles[i + 2];
         }

         int drawY;
         if(flipV) {
            drawY = y - tiles[i + 3];
         } else {
            drawY = y + tiles[i + 3];
         }

         // A mirrored tile extends back from its mirrored edge, so the draw point moves left or up
         // by the region's size.
         drawX -= tileFlipH ? srcWidth : 0;
         drawY -= tileFlipV ? srcHeight : 0;
         int transform = 0;
         if(tileFlipH) {
            transform = 2;
         }

         if(tileFlipV) {
            transform |= 1;
         }

         Layers.listener.drawImageRegion(g, image, drawX, drawY, srcX, srcY, srcWidth, srcHeight, 20, transform);
      }

   }

   public final int getSequence() {
      return this.sequence;
   }

   public final void setSequence(int sequence) {
      this.sequence = sequence;
      // Setting the same sequence again keeps the current frame, tick and repeat state.
      if(this.lastSequence != sequence) {
         this.lastSequence = this.sequence;
         this.frameIndex = 0;
         this.tick = 0;
         this.repeatCount = -1;
      }

   }

   public final int getFrame() {
      // The modulo keeps the index within the sequence even if frameIndex points past its end.
      return this.frameIndex % this.data.frameCounts[this.sequence];
   }

   public final boolean isLastFrame() {
      int seq = this.sequence;
      // True when frameIndex is on or past the final entry of the current sequence.
      return this.frameIndex + 1 >= this.data.frameCounts[seq];
   }

   public final void playOnce(int count) {
      // Sets one remaining pass whatever count is, so nextFrame will stop on the final frame.
      this.repeatCount = 1;
   }

   public final synchronized void nextFrame() {
      // A repeatCount of 0 freezes playback. The -1 set by setSequence loops forever, because only
      // positive counts are decremented.
      if(this.repeatCount != 0) {
         int elapsed = ++this.tick;
         int seq = this.sequence;
         int frame = this.frameIndex;
         // Display time of the current frame, -1 when out of range
         int duration = -1;
         if(seq >= 0 && seq < this.data.frameCounts.length) {
            if(frame >= 0 && frame < this.data.frameCounts[seq]) {
               duration = this.data.frameData[seq][(frame << 1) + 1];
            }
         }

         // An out-of-range duration of -1 advances on every tick. A duration of 3 advances on the
         // third call after the last change.
         if(elapsed >= duration) {
            ++this.frameIndex;
            this.tick = 0;
            // With one pass left on a four-frame sequence, reaching index 4 drops the count to 0
            // and parks the index on 3. Later calls then do nothing.
            if(this.repeatCount > 0 && this.frameIndex >= this.data.frameCounts[this.sequence]) {
               --this.repeatCount;
               if(this.repeatCount == 0) {
                  this.frameIndex = this.data.frameCounts[this.sequence] - 1;
                  return;
               }
            }

            // Wraps looping playback back to the first frame.
            this.frameIndex %= this.data.frameCounts[this.sequence];
         }

      }
   }
}
