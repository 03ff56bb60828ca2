/*
 * An Item of kind 5 drawn from image 28 with the source rectangle from FrameTable row 14.
 */
package unnamed;

public final class SplinterspearItem extends Item {
   public SplinterspearItem(int[] pd) {
      super(pd);
   }

   public final void setupSprite() {
      this.text = "Splinterspear";
      super.setupSprite();
   }

   public final byte getKind() {
      return 5;
   }

   public final void draw() {
      byte transform = (byte)(this.facing == 1 ? 0 : 2);
      // Queued on layer 0 at depth 11 with anchor 36.
      Layers.drawShape((short)28, this.posX, this.posY, FrameTable.frames[14][0], FrameTable.frames[14][1], FrameTable.frames[14][2], FrameTable.frames[14][3], (byte)36, transform, 11, 0);
   }
}
