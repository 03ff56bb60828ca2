/*
 * Holds only when every child passes TaskQueue's acceptCondition check; a null array fails.
 */
package unnamed;

public final class AllCondition extends Condition {
   private Condition[] children;

   public AllCondition(Condition[] items) {
      super((short)-1);
      this.children = items;
   }

   public final boolean isSatisfied() {
      if(this.children == null) {
         return false;
      } else {
         int i = 0;

         // Stops at the first failing child, so an empty array passes.
         while(i < this.children.length) {
            if(!TaskQueue.instance.acceptCondition(this.children[i])) {
               return false;
            }

            ++i;
         }

         return true;
      }
   }
}
