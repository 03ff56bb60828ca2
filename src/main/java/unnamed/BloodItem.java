/*
 * An Item of kind 13 drawn from image 28 with the source rectangle from FrameTable row 7.
 */
package unnamed;

public final class BloodItem extends Item {
   public BloodItem(int[] pd) {
      super(pd);
   }

   public final void setupSprite() {
      // The label is set before the base setup runs.
      this.text = "Ma\u0301u";
      super.setupSprite();
   }

   public final byte getKind() {
      return 13;
   }

   public final void draw() {
      byte transform = (byte)(this.facing == 1 ? 0 : 2);
      Layers.drawShape((short)28, this.posX, this.posY, FrameTable.frames[7][0], FrameTable.frames[7][1], FrameTable.frames[7][2], FrameTable.frames[7][3], (byte)36, transform, 11, 0);
   }
}
