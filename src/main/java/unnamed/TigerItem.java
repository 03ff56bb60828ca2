/*
 * An Item of kind 6 drawn from image 28 with the source rectangle from FrameTable row 4.
 */
package unnamed;

public final class TigerItem extends Item {
   public TigerItem(int[] pd) {
      super(pd);
   }

   public final void setupSprite() {
      // The label is set before super.setupSprite() runs.
      this.text = "Tiger";
      super.setupSprite();
   }

   public final byte getKind() {
      return 6;
   }

   public final void draw() {
      byte transform = (byte)(this.facing == 1 ? 0 : 2);
      Layers.drawShape((short)28, this.posX, this.posY, FrameTable.frames[4][0], FrameTable.frames[4][1], FrameTable.frames[4][2], FrameTable.frames[4][3], (byte)36, transform, 11, 0);
   }
}
