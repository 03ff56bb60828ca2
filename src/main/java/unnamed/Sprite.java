/*
 * Holds a drawable's position, size and alignment code as shorts. Subclasses paint it, and the
 * alignment shift is folded into x and y before any collision test.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
   protected short x;
   protected short y;
   protected short width;
   protected short height;
   /**
    * 20 means no shift is pending; any other code moves x and y once in applyAlignment.
    */
   protected byte alignment = 20;
   protected int depth;

   public abstract void paint(Graphics g, int x, int y);

   /**
    * Each value is cast to short, so anything outside -32768..32767 wraps.
    */
   protected final void setBounds(int x, int y, int w, int h, byte align) {
      this.x = (short)x;
      this.y = (short)y;
      this.width = (short)w;
      this.height = (short)h;
      this.alignment = align;
   }

   /**
    * Subtracts half or all of the width and height according to the code, then resets it to 20 so
    * later calls don't shift twice. For example, width 10 with code 1 moves x from 50 to 45.
    */
   protected final void applyAlignment() {
      if(this.alignment != 20) {
         switch(this.alignment) {
         case 1:
            this.x -= this.width >> 1;
            break;
         case 2:
            this.y -= this.height >> 1;
            break;
         case 3:
            this.x -= this.width >> 1;
            this.y -= this.height >> 1;
            break;
         case 24:
            this.x -= this.width;
            break;
         case 36:
            this.y -= this.height;
            break;
         case 40:
            this.x -= this.width;
            this.y -= this.height;
            break;
         default:
            break;
         }

         this.alignment = 20;
      }
   }

   /**
    * After applyAlignment, the code passed on is always 20.
    */
   public boolean collidesWith(int x, int y, int width, int height) {
      this.applyAlignment();
      return RandomUtil.collides(this.x, this.y, this.width, this.height, x, y, width, height, this.alignment);
   }

   public void setDepth(int depth) {
      this.depth = depth;
   }
}
