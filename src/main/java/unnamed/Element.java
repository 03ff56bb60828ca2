/*
 * Base for data objects that each carry a public short identifier.
 */
package unnamed;

public abstract class Element {
   public short id;

   public Element(short id) {
      this.id = id;
   }
}
