/*
 * Reads an element whose stream holds an int count followed by a string, read in that order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import main.GameCanvas;

public final class NamedElement extends Element {
   public int count;
   public String text;

   public NamedElement(short id, DataInputStream stream) throws IOException {
      super(id);
      this.count = stream.readInt();
      this.text = GameCanvas.readUtf(stream);
   }
}
