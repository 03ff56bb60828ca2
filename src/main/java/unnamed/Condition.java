/*
 * Base class for tree conditions, holding only a short id.
 */
package unnamed;

public abstract class Condition {
   public short id;

   public Condition(short id) {
      this.id = id;
   }
}
