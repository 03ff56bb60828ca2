/*
 * Keeps one shared list of SkillEffect objects that the four spawn methods append to, each using a
 * different SkillEffect constructor. updateEntities first draws every effect in list order,
 * choosing how by its type and variant. It then walks the list from the end and removes each
 * effect whose type-specific end test holds. Some of these tests spawn a follow-up effect (type 25
 * spawns 26, and type 27 spawns 28). A new effect lands past the current index, so it is drawn and
 * tested from the next call on.
 */
package unnamed;

import java.util.Vector;

import main.GameScreen;

public final class EntityManager {
   public static final Vector entities = new Vector();
   public static boolean isPaused;

   public static void spawnEntity(Actor owner, byte type, byte variant, int x, int y) {
      SkillEffect effect = new SkillEffect(owner, type, variant, x, y);
      entities.addElement(effect);
   }

   public static void spawnEntityAt(Actor owner, byte type, int x, int y, int value) {
      SkillEffect effect = new SkillEffect(owner, type, x, y, value);
      entities.addElement(effect);
   }

   public static void spawnEffect(byte type, int x, int y, boolean flag) {
      SkillEffect effect = new SkillEffect(type, x, y, flag);
      entities.addElement(effect);
   }

   public static void spawnEffectAt(int x, int y, byte type, Actor owner) {
      SkillEffect effect = new SkillEffect(x, y, type, owner);
      entities.addElement(effect);
   }

   public static void updateEntities() {
      // Draw every entity
      for(int i = 0; i < entities.size(); ++i) {
         SkillEffect effect = (SkillEffect)entities.elementAt(i);
         // Facing 1 draws with flag 0 and any other facing with flag 2; type 5 reverses this just
         // below.
         int flip = effect.facing == 1?0:2;
         switch(effect.type) {
         case 3:
         case 11:
         case 25:
         case 28:
            Layers.drawShapeSimple(effect.image, effect.x, effect.y, (byte)20, (byte)flip, 11, 0);
            break;
         // Type 5 only swaps the facing test (facing 0 gives 0) and then falls through into the
         // default animation drawing. Types listed after default are still matched by their own
         // labels.
         case 5:
            flip = effect.facing == 0?0:2;
         default:
            Layers.drawSequence(effect.anim, effect.x, effect.y, (byte)flip, effect.anim.getSequence(), effect.anim.getFrame(), 11, 0);
            break;
         case 9:
            // Type 9 draws its value as a number; type 13 below makes the same call with the
            // larger argument pair 26, 30 instead of 18, 24.
            GameScreen.drawNumber(effect.image, effect.value, effect.x, effect.y, 18, 24, 11);
            break;
         case 13:
            GameScreen.drawNumber(effect.image, effect.value, effect.x, effect.y, 26, 30, 11);
            break;
         case 15:
            // Type 15 always draws with flag 0, whatever its facing.
            Layers.drawSequence(effect.anim, effect.x, effect.y, (byte)0, effect.anim.getSequence(), effect.anim.getFrame(), 11, 0);
            break;
         case 24:
            // Variant 2 differs from variants 0 and 1 only in the fourth argument (9 instead of
            // 0); any other variant draws nothing.
            switch(effect.variant) {
            case 0:
            case 1:
               Layers.drawShape(effect.image, effect.x, effect.y, 0, 0, 9, 8, (byte)20, (byte)0, 11, 0);
               break;
            case 2:
               Layers.drawShape(effect.image, effect.x, effect.y, 9, 0, 9, 8, (byte)20, (byte)0, 11, 0);
               break;
            default:
               break;
            }
         }
      }

      // Remove entities that are finished or off screen
      for(int i = entities.size() - 1; i >= 0; --i) {
         SkillEffect effect = (SkillEffect)entities.elementAt(i);
         boolean remove;
         switch(effect.type) {
         case 3:
         case 19:
            // Kept only while x stays inside the inclusive horizontal view span. For example, with
            // origin 100 and width 240, x 340 is kept and x 341 is removed.
            if(effect.x <= Layers.getOriginX() + Layers.getScreenWidth() && effect.x >= Layers.getOriginX()) {
               remove = false;
            } else {
               remove = true;
            }
            break;
         case 7:
            switch(effect.variant) {
            case 0:
               // Variant 0 also ends as soon as its hit flag is set. Variant 1 ends on its last
               // animation frame, and other variants are never removed here.
               if(effect.x <= Layers.getOriginX() + Layers.getScreenWidth() && effect.x >= Layers.getOriginX() && !effect.hit) {
                  remove = false;
               } else {
                  remove = true;
               }
               break;
            case 1:
               if(effect.anim.isLastFrame()) {
                  remove = true;
               } else {
                  remove = false;
               }
               break;
            default:
               remove = false;
               break;
            }
            break;
         case 9:
            // A rising type-9 number ends once it is more than 100 above its owner, so it needs a
            // non-null owner. For example, with owner posY 200 it is removed when y falls below
            // 100.
            if(effect.y < effect.owner.posY - 100) {
               remove = true;
            } else {
               remove = false;
            }
            break;
         case 11:
            if(effect.y < Layers.getOriginY()) {
               remove = true;
            } else {
               remove = false;
            }
            break;
         case 13:
            // timer is not advanced here; the effect goes on the first pass where it reaches 6.
            if(effect.timer > 5) {
               remove = true;
            } else {
               remove = false;
            }
            break;
         case 24:
            // Variants 0 and 2 end below the bottom of the view and variant 1 past its right edge.
            // Other variants stay.
            remove = false;
            switch(effect.variant) {
            case 0:
            case 2:
               if(effect.y > Layers.getOriginY() + Layers.getScreenHeight()) {
                  remove = true;
               }
               break;
            case 1:
               if(effect.x > Layers.getOriginX() + Layers.getScreenWidth()) {
                  remove = true;
               }
               break;
            default:
               break;
            }
            break;
         case 25:
            // Either exit spawns a type-26 effect shifted 18 right and 120 or 130 down, then drops
            // this one. For example, x 200 and y 41 fails the first test but passes the window
            // 150<x<302 with y>40, which spawns at (218, 171).
            if(effect.y > 150) {
               spawnEffectAt(effect.x + 18, effect.y + 120, (byte)26, null);
               remove = true;
            } else if(effect.x > 150 && effect.x < 302 && effect.y > 40) {
               spawnEffectAt(effect.x + 18, effect.y + 130, (byte)26, null);
               remove = true;
            } else {
               remove = false;
            }
            break;
         case 27:
            // A type-28 effect is spawned on each pass that finds frame 5 showing, with x offset
            // -150 when the owner's direction is 0 and 0 otherwise.
            if(effect.anim.getFrame() == 5) {
               int offsetX;
               if(effect.owner.direction == 0) {
                  offsetX = -150;
               } else {
                  offsetX = 0;
               }

               spawnEntity(effect.owner, (byte)28, (byte)0, offsetX, -55);
            }

            if(effect.anim.isLastFrame()) {
               remove = true;
            } else {
               remove = false;
            }
            break;
         case 28:
            // Type 28 never ends in this loop.
            remove = false;
            break;
         default:
            // Any other type ends on its animation's last frame, so it must have a non-null anim.
            if(effect.anim.isLastFrame()) {
               remove = true;
            } else {
               remove = false;
            }
            break;
         }

         if(remove) {
            entities.removeElementAt(i);
         }
      }
   }
}
