/*
 * Adds shared public state fields to Actor for subclasses; defines no methods.
 */
package unnamed;

public abstract class AnimalActor extends Actor {
   public int gravity;
   public int timer;
   public boolean active2;
   public SpriteSequence sprite;
   public boolean limitFall;
   public byte animation;
   public boolean underwater;
}
