/*
 * A Monster built from the xb sprite data with a -25 bar offset; isDone spawns effect 5 forty
 * pixels below it once the base reports done, and collide reacts by state.
 */
package unnamed;

import main.GameScreen;

public final class XbMonster extends Monster {
   public XbMonster(MapLayer map, int x, int y) {
      super(map);
      this.sprite = new SpriteSequence("/data/xb.data", (short)93);
      this.moveSpeed = 5;
      this.posX = x;
      this.posY = y;
      this.setState(1, false);
      this.attackRange = 45;
      this.sightRange = 90;
      this.swaySteps = 8;
      this.setKnockback(20);
      this.pauseFrames = 4;
      this.chaseRange = 20;
      this.resetTimers(11);
      this.aggression = 79;
      this.barOffset = -25;
   }

   public final boolean isDone() {
      boolean v = super.isDone();
      if(v) {
         GameScreen.game.spawnEffect(5, this.posX, this.posY + 40, this.direction, 50);
      }

      return v;
   }

   public final void collide(Locatable other) {
      switch(this.state) {
      case 0:
         this.detectFromLeft(other);
         this.detectFromRight(other);
      // State 0 falls through here, so it checks both sides and then calls attackIfClose.
      case 36:
         this.attackIfClose(other);
         break;
      case 1:
         this.checkRange(other);
         break;
      case 6:
         // State 6 calls spawnEntity only at sprite frame 9 in subState 2; otherwise it falls to
         // the return below.
         if(this.sprite.getFrame() == 9 && this.subState == 2) {
            EntityManager.spawnEntity(this, (byte)7, (byte)0, 0, -20);
            return;
         }
      case 33:
      case 35:
         return;
      case 10:
         this.onHit((Actor)other);
      case 32:
         return;
      case 34:
         this.checkRange(other);
         return;
      default:
      }

   }
}
