/*
 * Collects per-frame draw requests into three depth-sorted layers and paints them to a MIDP
 * Graphics. Callers set the view origin, queue shapes through the draw methods (each obtains a
 * shape from ShapePool, fills it and enqueues it), call sortLayers, then render, which paints
 * layer 0 first and empties every layer. Requests outside the view rectangle are dropped when
 * queued.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Layers {
   private static Layers instance;
   /**
    * World coordinate of the view's top-left corner; render passes it to every sprite's paint and
    * enqueue culls against it.
    */
   private static short originX = 0;
   private static short originY = 0;
   private static short screenWidth = 320;
   private static short screenHeight = 240;
   /**
    * One growable array per layer; layerCounts holds how many leading slots are filled this frame.
    */
   private static Sprite[][] layers;
   private static short[] layerCounts;
   protected static Font font;
   public static RegionPainter listener;

   public static short getOriginX() {
      return originX;
   }

   public static short getOriginY() {
      return originY;
   }

   public static short getScreenWidth() {
      return screenWidth;
   }

   public static short getScreenHeight() {
      return screenHeight;
   }

   public static void setOrigin(int x, int y) {
      originX = (short)x;
      originY = (short)y;
   }

   public static void setScreen(int height, int width) {
      screenHeight = (short)height;
      screenWidth = (short)width;
   }

   /**
    * Runs only on the first call and builds three layers of 100 slots each: size keeps the last ls
    * value for layers beyond its length.
    */
   public static final void init(int count, int[] sizes) {
      if(instance == null) {
         instance = new Layers();
         byte lc = 3;
         int[] ls = new int[]{100};
         int size = 100;
         layers = new Sprite[lc][];
         layerCounts = new short[lc];

         for(int i = 0; i < lc; ++i) {
            if(i < ls.length) {
               size = ls[i];
            }

            layers[i] = new Sprite[size];
         }

      }
   }

   public static void drawShape(short image, int x, int y, int srcX, int srcY, int width, int height, byte anchor, byte transform, int depth, int layer) {
      ImageShape s = (ImageShape)ShapePool.obtain((byte)1);
      s.setImage(ImageLoader.getImage(image), x, y, srcX, srcY, width, height, anchor, transform);
      enqueue(s, layer, depth);
   }

   /**
    * Sequence frames always go to layer 0.
    */
   public static void drawSequence(SpriteSequence sprite, int x, int y, byte flip, int sequence, int frame, int depth, int spare) {
      SpriteShape s = (SpriteShape)ShapePool.obtain((byte)7);
      s.setSprite(sprite, x, y, flip, sequence, frame);
      enqueue(s, 0, depth);
   }

   public static void add(Sprite s, int depth, int layer) {
      enqueue(s, layer, depth);
   }

   public static void drawShapeAt(int image, int x, int y, int srcX, int srcY, int width, int height, byte anchor, byte transform, int depth, int layer) {
      drawShape((short)image, x, y, srcX, 0, width, height, anchor, transform, depth, layer);
   }

   public static void drawShapeSimple(int image, int x, int y, byte anchor, byte transform, int depth, int layer) {
      drawShapeAt(image, x, y, 0, 0, -1, -1, anchor, transform, depth, layer);
   }

   public static void drawSimple(int image, int x, int y, int depth, int layer) {
      drawShapeSimple(image, x, y, (byte)20, (byte)0, 0, layer);
   }

   public static void drawRect(int x, int y, int width, int height, int color, boolean filled, byte anchor, int depth, int layer) {
      RectShape r = (RectShape)ShapePool.obtain((byte)3);
      r.setRect(x, y, width, height, anchor, color, filled);
      enqueue(r, layer, depth);
   }

   /**
    * Depth -32768 makes sortLayers place it first in layer 0 unless something is queued at an
    * equal or lower depth.
    */
   public static void drawRect(int color) {
      // fills the whole visible area behind everything else
      drawRect(originX, originY, screenHeight, screenWidth, color, true, (byte)20, -32768, 0);
   }

   public static void drawText(String text, int x, int y, int color, byte anchor, int depth, int layer) {
      TextLabel s = (TextLabel)ShapePool.obtain((byte)5);
      s.setLabel(x, y, anchor, text, color, font);
      enqueue(s, layer, depth);
   }

   public static void setFont(Font f) {
      font = f;
   }

   public static Font getFont() {
      return font;
   }

   /**
    * Stable insertion sort per layer by ascending depth, so entries with equal depth keep the
    * order they were queued in. Example: depths 5, 2, 5 become 2, 5, 5 with the first 5 still
    * ahead of the second.
    */
   public static final void sortLayers() {
      int n = 0;

      while(n < layers.length) {
         int li = n++;
         Sprite[] list = layers[li];
         int i = 1;

         // insertion sort by depth
         while(i < layerCounts[li]) {
            Sprite temp = list[i];
            if(temp.depth < list[i - 1].depth) {
               int j = i - 1;

               do {
                  list[j + 1] = list[j];
               } while(--j >= 0 && temp.depth < list[j].depth);

               list[j + 1] = temp;
            }

            ++i;
         }
      }

   }

   /**
    * Paints from index 0 up, so later entries in a layer draw over earlier ones and layer 1 over
    * layer 0; each count is zeroed afterwards so the next frame starts empty.
    */
   public static final void render(Graphics g) {
      g.setClip(0, 0, screenHeight, screenWidth);
      g.setFont(font);

      for(int layer = 0; layer < layers.length; ++layer) {
         for(int i = 0; i < layerCounts[layer]; ++i) {
            layers[layer][i].paint(g, originX, originY);
         }

         layerCounts[layer] = 0;
      }

      ShapePool.reset();
   }

   public static final void clear() {
      ShapePool.reset();
   }

   /**
    * Appends s at the layer's current count after culling it against the view, then stamps it with
    * the depth. The array grows by 16 as soon as the count reaches its length, so with 100 slots
    * the entry stored at index 99 triggers growth to 116 before it is placed.
    */
   private static void enqueue(Sprite s, int layer, int depth) {
      if(s.collidesWith(originX, originY, screenHeight, screenWidth)) {
         short index = layerCounts[layer];
         ++layerCounts[layer];
         if(layerCounts[layer] >= layers[layer].length) {
            int newSize = layers[layer].length + 16;
            Sprite[] newLayer = new Sprite[newSize];

            int i;
            for(i = 0; i < layers[layer].length; ++i) {
               newLayer[i] = layers[layer][i];
               layers[layer][i] = null;
            }

            layers[layer] = null;
            layers[layer] = newLayer;
         }

         layers[layer][index] = null;
         layers[layer][index] = s;
         layers[layer][index].setDepth(depth);
      }
   }

   public static void setListener(RegionPainter l) {
      listener = l;
   }

   static {
      font = Font.getDefaultFont();
   }
}
