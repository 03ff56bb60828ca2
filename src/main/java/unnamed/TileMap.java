/*
 * Loads a tile map from a binary stream and answers lookups by pixel position: getTile maps a
 * point to a byte of the loaded data and getCode maps that byte to a code from the table, each
 * giving -1 when out of range.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

abstract class TileMap {
   protected int offset;
   protected Dimension cellSize = new Dimension();
   private Dimension mapSize = new Dimension();
   private int dataLength;
   protected byte[] data;
   protected Dimension tileSize = new Dimension();
   protected int[] codes;

   public final void load(InputStream is) {
      try {
         DataInputStream in = new DataInputStream(is);
         // file signature
         if(in.readInt() != 7043193) {
            throw new Exception("Tập tin lỗi!");
         }

         in.readBoolean();
         this.mapSize.width = in.readShort();
         this.mapSize.height = in.readShort();
         this.tileSize.width = in.readUnsignedByte();
         this.tileSize.height = in.readUnsignedByte();
         // cellSize holds the map size in tiles: 640 by 480 with 32 by 16 tiles gives 20 by 30.
         this.cellSize.width = this.mapSize.width / this.tileSize.width;
         this.cellSize.height = this.mapSize.height / this.tileSize.height;
         this.codes = new int[in.readUnsignedByte()];

         for(int i = 0; i < this.codes.length; ++i) {
            this.codes[i] = in.readInt();
         }

         this.offset = in.readShort();
         this.dataLength = in.readShort();
         this.data = new byte[this.dataLength];
         in.readFully(this.data);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   public final Dimension getMapSize() {
      return this.mapSize;
   }

   public final byte getTile(int x, int y) {
      if(x >= 0 && y >= 0 && x < this.mapSize.width && y <= this.mapSize.height) {
         int e = x / this.tileSize.width;
         // Row-major: with 32 by 16 tiles and 20 cells per row, point (70, 40) is column 2, row 2,
         // index 42, and data[0] stands for index offset.
         int tpv = y / this.tileSize.height * this.cellSize.width + e;
         int val = tpv - this.offset;

         try {
            return this.data[val];
         } catch (ArrayIndexOutOfBoundsException ex) {
            return -1;
         }
      } else {
         return -1;
      }
   }

   public final int getCode(byte code) {
      try {
         // A negative byte, such as getTile's -1, lands in the catch and gives -1.
         return this.codes[code];
      } catch (ArrayIndexOutOfBoundsException ex) {
         return -1;
      }
   }

   // rethrows any exception, checked ones included, without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
