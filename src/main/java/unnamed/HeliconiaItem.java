/*
 * An Item of kind 4 drawn from image 28 with the source rectangle from FrameTable row 3.
 */
package unnamed;

public final class HeliconiaItem extends Item {
   public HeliconiaItem(int[] pd) {
      super(pd);
   }

   public final void setupSprite() {
      this.text = "Heliconia";
      super.setupSprite();
   }

   public final byte getKind() {
      return 4;
   }

   public final void draw() {
      // Facing 1 gives transform 0, otherwise 2.
      byte transform = (byte)(this.facing == 1 ? 0 : 2);
      Layers.drawShape((short)28, this.posX, this.posY, FrameTable.frames[3][0], FrameTable.frames[3][1], FrameTable.frames[3][2], FrameTable.frames[3][3], (byte)36, transform, 11, 0);
   }
}
