/*
 * Builds elements and conditions from an id and raw bytes, and filters them.
 */
package unnamed;

public interface NodeFactory {
   boolean acceptElement(Element element);

   boolean acceptCondition(Condition condition);

   Condition createCondition(short id, byte[] data);

   Element createElement(short id, byte[] data);
}
