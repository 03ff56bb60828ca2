/*
 * An Item of kind 2 drawn from image 28 with the source rectangle taken from FrameTable row 13.
 */
package unnamed;

public final class BearBileItem extends Item {
   public BearBileItem(int[] pd) {
      super(pd);
   }

   public final void setupSprite() {
      this.text = "M\u1eadt g\u1ea5u";
      super.setupSprite();
   }

   public final byte getKind() {
      return 2;
   }

   public final void draw() {
      // Facing 1 uses transform 0, any other facing transform 2.
      byte transform = (byte)(this.facing == 1 ? 0 : 2);
      Layers.drawShape((short)28, this.posX, this.posY, FrameTable.frames[13][0], FrameTable.frames[13][1], FrameTable.frames[13][2], FrameTable.frames[13][3], (byte)36, transform, 11, 0);
   }
}
