/*
 * Parses a binary sprite description in a fixed order. A leading byte is skipped, then come the
 * source rectangles, then the frames, then the sequences, and a short read throws IOException. The
 * frame offsets and sequence data feed SpriteSequence's bounding boxes and timing. The rectangles
 * and tiles feed its painting.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

final class SpriteData {
   short[] frameRects;
   short[][] frameTiles;
   private byte[][] frameFlags;
   byte[][] frameOffsets;
   byte[] frameCounts;
   short[][] frameData;

   final void load(DataInputStream stream) throws IOException {
      stream.readByte();
      int rectCount = stream.readUnsignedShort();
      // Rectangles are flattened, four shorts each, so rectangle i starts at i*4.
      this.frameRects = new short[rectCount << 2];

      for(int i = 0; i < rectCount; ++i) {
         for(int j = 0; j < 4; ++j) {
            this.frameRects[(i << 2) + j] = stream.readShort();
         }
      }

      int frameCount = stream.readUnsignedShort();
      this.frameTiles = new short[frameCount][];
      this.frameFlags = new byte[frameCount][4];
      this.frameOffsets = new byte[frameCount][4];

      for(int i = 0; i < frameCount; ++i) {
         // The count byte is the number of tiles, and each tile takes four shorts.
         int tileValues = stream.readUnsignedByte() << 2;
         this.frameTiles[i] = new short[tileValues];

         for(int j = 0; j < tileValues; ++j) {
            this.frameTiles[i][j] = stream.readShort();
         }

         stream.readFully(this.frameFlags[i]);
         stream.readFully(this.frameOffsets[i]);
      }

      int sequenceCount = stream.readUnsignedShort();
      this.frameCounts = new byte[sequenceCount];
      this.frameData = new short[sequenceCount][];

      for(int i = 0; i < sequenceCount; ++i) {
         int count = stream.readUnsignedByte();
         this.frameCounts[i] = (byte)count;
         // Each sequence entry is a pair of shorts: a frame value, then its display time in ticks.
         this.frameData[i] = new short[count << 1];

         for(int j = 0; j < count << 1; ++j) {
            this.frameData[i][j] = stream.readShort();
         }
      }

   }
}
