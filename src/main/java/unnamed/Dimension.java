package unnamed;

public final class Dimension {
   public int width;
   public int height;

   public Dimension() {
   }

   // always uses the fixed 240x320 size
   public Dimension(int width, int height) {
      this.width = 240;
      this.height = 320;
   }
}
