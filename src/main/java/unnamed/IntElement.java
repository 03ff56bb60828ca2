/*
 * An element that reads a single 32-bit big-endian int from the stream, right after its tag.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class IntElement extends Element
{
    public int value;

    public IntElement(short tag, DataInputStream in) throws IOException
    {
        super(tag);
        value = in.readInt();
    }
}
