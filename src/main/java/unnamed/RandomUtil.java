/*
 * Random-number helpers and an axis-aligned rectangle overlap test.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil {
   private static final Random random = new Random();

   public static int randomBelow(int bound) {
      // bound must be non-zero. The result lies from 0 to |bound| - 1.
      return Math.abs(random.nextInt() % bound);
   }

   public static int randomRange(int min, int max) {
      // Half-open range in either order: (4, 12) and (12, 4) both give 4 to 11.
      return min == max ? min : randomBelow(Math.abs(min - max)) + Math.min(min, max);
   }

   public static boolean collides(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2, int anchor) {
      // Move anchored positions to the top-left corner
      switch(anchor) {
      case 24:
         x1 -= w1;
         x2 -= w2;
         break;
      case 36:
         y1 -= h1;
         y2 -= h2;
         break;
      case 40:
         x1 -= w1;
         y1 -= h1;
         x2 -= w2;
         y2 -= h2;
      }

      // The strict comparisons make rectangles that only touch at an edge count as colliding.
      if(x1 + w1 < x2) {
         return false;
      } else if(x2 + w2 < x1) {
         return false;
      } else if(y1 + h1 < y2) {
         return false;
      } else if(y2 + h2 < y1) {
         return false;
      } else {
         return true;
      }
   }
}
