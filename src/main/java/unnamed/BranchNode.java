/*
 * Yields the leaf Elements of a condition-gated tree one per call in depth-first order, returning
 * null when the node is exhausted or its condition fails. For children [A, branch(x, y), C],
 * successive calls give A, x, y, C, then null.
 */
package unnamed;

import java.util.Vector;

public final class BranchNode implements Controllable {
   private Condition root;
   /**
    * 0: condition unchecked, 1: open, 2: rewind on next visit; a null condition opens at once.
    */
   private byte state;
   private int index;
   private Vector children = new Vector();

   public BranchNode(Condition c) {
      this.root = c;
      this.state = 0;
   }

   private boolean ready() {
      Condition condition;
      while(true) {
         switch(this.state) {
         case 0:
            condition = this.root;
            if(condition == null) {
               break;
            }

            if(TaskQueue.instance.acceptCondition(condition)) {
               this.state = 1;
               return true;
            }
            return false;
         case 1:
            return true;
         case 2:
            this.reset();
            continue;
         default:
            return false;
         }

         this.state = 1;
         return true;
      }
   }

   public final Element nextElement() {
      Element e = null;
      while(this.ready() && this.index < this.children.size()) {
         Object o = this.children.elementAt(this.index);
         // Children that are not BranchNodes are cast to Element, so addBranch must receive
         // BranchNodes.
         if(!(o instanceof BranchNode)) {
            ++this.index;
            e = (Element)o;
            break;
         }

         BranchNode n = (BranchNode)o;
         // A child whose condition fails also returns null, so it is skipped like a finished one.
         Element r = n.nextElement();
         if(r != null) {
            e = r;
            break;
         }

         // finished child branch: reset it on next visit and move on
         n.state = 2;
         ++this.index;
      }

      return e;
   }

   public final void reset() {
      this.index = 0;
      this.state = 0;
   }

   public final void addBranch(Controllable c) {
      this.children.addElement(c);
   }

   public final void addLeaf(Element e) {
      this.children.addElement(e);
   }
}
