package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class IntItem extends Element
{
    public int value;

    public IntItem(short tag, DataInputStream in) throws IOException
    {
        super(tag);
        value = in.readInt();
    }
}
