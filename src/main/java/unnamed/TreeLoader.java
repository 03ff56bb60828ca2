/*
 * Reads a condition-gated, repeatable element tree from a stream and feeds its elements to a
 * NodeFactory. read decodes a repeat count, a gating condition and a root BranchNode, recursing
 * into sub-conditions and nested branches; process then pulls elements while prepare allows, and
 * after a pass runs out the next prepare spends one repeat, rewinds the tree and rechecks the
 * condition.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class TreeLoader {
   /**
    * 0: condition unchecked, 1: running, 2: pass finished, rewind on next prepare.
    */
   private byte state;
   private int count;
   private Condition condition;
   private Controllable children;

   private TreeLoader(Condition condition, Controllable children, int count) {
      this.condition = null;
      this.children = null;
      this.count = -1;
      this.state = 0;
   }

   /**
    * A negative count is never decremented, so such a loader repeats without end; count 2 finishes
    * after two passes.
    */
   final boolean isDone() {
      return this.count == 0;
   }

   final boolean prepare() {
      Condition condition;
      while(true) {
         switch(this.state) {
         case 0:
            if(this.count == 0) {
               return false;
            }

            condition = this.condition;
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
            if(this.count > 0) {
               --this.count;
            }

            this.children.reset();
            this.state = 0;
            continue;
         default:
            return false;
         }

         this.state = 1;
         return true;
      }
   }

   final boolean process(NodeFactory factory) {
      Element e;
      while(this.prepare()) {
         // A null also arrives when the root's own condition fails, which this treats as the end
         // of a pass.
         if((e = this.children.nextElement()) == null) {
            this.state = 2;
         }

         if(e != null) {
            factory.acceptElement(e);
            continue;
         }
         break;
      }

      return false;
   }

   protected static TreeLoader read(DataInputStream dis, NodeFactory factory) throws IOException {
      TreeLoader node = new TreeLoader(null, null, -1);
      dis.readShort();
      node.count = dis.readByte();
      node.condition = readCondition(dis, factory);
      dis.readShort();
      node.children = readNode(dis, factory);
      return node;
   }

   private static Condition readCondition(DataInputStream dis, NodeFactory factory) throws IOException {
      int size;
      // a set high bit marks a group of sub-conditions
      while(((size = dis.readShort()) & 32768) != 0) {
         int r = dis.readInt();
         if(r <= 0) {
            return null;
         }

         if(r != 1) {
            Condition[] items = new Condition[r];

            for(int i = 0; i < items.length; ++i) {
               items[i] = readCondition(dis, factory);
            }

            // Low bit set gives AnyCondition, clear gives AllCondition: header 0x8001 with count 3
            // makes an Any of three.
            if((size & 1) != 0) {
               return new AnyCondition(items);
            }

            return new AllCondition(items);
         }
      }

      byte[] data = new byte[dis.readUnsignedShort()];
      dis.read(data);
      Condition result;
      if((result = factory.createCondition((short)(size & 32767), data)) != null) {
         return result;
      } else {
         result = new RawCondition((short)size, data);
         return result;
      }
   }

   private static Controllable readNode(DataInputStream dis, NodeFactory factory) throws IOException {
      Condition condition = readCondition(dis, factory);
      BranchNode node = new BranchNode(condition);
      int count = dis.readInt();

      for(int i = 0; i < count; ++i) {
         short header;
         // a set high bit marks a nested branch
         if(((header = dis.readShort()) & 32768) != 0) {
            node.addBranch(readNode(dis, factory));
         } else {
            byte[] data = new byte[dis.readUnsignedShort()];
            dis.read(data);
            Element element;
            if((element = factory.createElement(header, data)) == null) {
               element = new RawElement(header, data);
            }

            node.addLeaf(element);
         }
      }

      return node;
   }
}
