package unnamed;

public abstract class AnimalActor extends Actor {
   public int speed;
   public int timer;
   public boolean active2;
   public SpriteSequence sprite;
   public boolean flipped2;
   public byte animation;
   public boolean facingRight;
}
