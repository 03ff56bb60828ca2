package unnamed;

public abstract class Condition {
   public short flags;

   public Condition(short flags) {
      this.flags = flags;
   }
}
