/*
 * Base for an item whose mode picks how it moves each update. Modes 3 and 6 drift sideways in the
 * facing direction and vertically by a DropMotion step until they cross the ground line, which
 * sets mode 0. Every item, in any mode, spawns a type-21 effect near itself on each thirtieth
 * frame.
 */
package unnamed;

import main.DropMotion;

public abstract class Item implements FrameTable {
   public byte mode;
   public int speedX;
   public int speedY;
   public int posX;
   public int posY;
   public int facing;
   public int counter;
   public int age;
   public String text = "";
   public int index;
   private DropMotion motion = new DropMotion();

   /**
    * params must hold at least six entries; indexes 3 and 4 are not read. setupSprite runs last
    * because mode 6 seeds the motion from posX and posY.
    */
   public Item(int[] params) {
      this.posX = params[0];
      this.posY = params[1];
      this.mode = (byte)params[2];
      this.facing = params[5];
      this.setupSprite();
   }

   private void move(int dx, int dy) {
      this.posX += dx;
      this.posY += dy;
      // Stop on the ground line when falling past it
      if(dy > 0 && this.posY > 225) {
         this.posY = 225;
         this.mode = 0;
      }

   }

   public final void update() {
      switch(this.mode) {
      case 3:
      case 6:
         switch(this.facing) {
         case 0:
            // -x << 1 is -2x, so an up speed of 3 moves 6 pixels up. Facings other than 0 and 1
            // don't move, but the motion still ticks.
            this.move(-this.motion.getSideSpeed(), -this.motion.getUpSpeed() << 1);
            break;
         case 1:
            this.move(this.motion.getSideSpeed(), -this.motion.getUpSpeed() << 1);
         }

         this.motion.tick();
      case 1:
      case 2:
      case 4:
      case 5:
      }

      if(GameCanvas.getFrameCount() % 30 == 0) {
         EntityManager.spawnEffectAt(this.posX + 15, this.posY - 10, (byte)21, null);
      }

   }

   public void setupSprite() {
      switch(this.mode) {
      case 6:
         // randomRange(4, 12) yields 4 to 11.
         this.motion.reset(this.posX, this.posY, 4, RandomUtil.randomRange(4, 12));
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      default:
      }
   }
}
