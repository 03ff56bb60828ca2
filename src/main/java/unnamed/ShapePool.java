package unnamed;

/**
 * Provides objects of the different shapes.
 */
final class ShapePool
{
    // The shapes.
    private static Sprite[][] pools = new Sprite[10][];

    // the current number of allocations.
    private static short[] counts = new short[10];

    static
    {
        for (int count = 0; count < pools.length; count++)
        {
            pools[count] = new Sprite[16];
        }
    }

    /**
     * Returns a shape of the given type.
     */
    protected static final synchronized Sprite obtain(byte id)
    {
        if (counts[id] == pools[id].length)
        {
            // We need to reallocate.
            Sprite[] l = new Sprite[pools[id].length + 16];

            // Copy, and clear.
            for (int count = 0; count < pools[id].length; count++)
            {
                l[count] = pools[id][count];
                pools[id][count] = null;
            }
            // Add the new object list.
            pools[id] = null;
            pools[id] = l;
        }

        if (pools[id][counts[id]] == null)
        {
            // Instantiate a new object.
            Sprite shape;
            switch (id)
            {
                case 1:
                    shape = new ImageShape();
                    break;
                case 2:
                    shape = new LineShape();
                    break;
                case 3:
                    shape = new RectShape();
                    break;
                case 4:
                    shape = new RoundRectShape();
                    break;
                case 5:
                    shape = new TextLabel();
                    break;
                case 6:
                    shape = new TriangleShape();
                    break;
                case 7:
                    shape = new SpriteShape();
                    break;
                case 8:
                    shape = new ClipShape();
                    break;
                case 9:
                    shape = new ArcShape();
                    break;
                default:
                    shape = null;
                    break;
            }
            pools[id][counts[id]] = shape;
        }

        // Return the object at current index, and increment the counter.
        return pools[id][counts[id]++];
    }

    /**
     * Acknowledges the program is done using objects.
     */
    public static final void reset()
    {
        for (int count = 0; count < counts.length; count++)
        {
            // Reset allocator.
            counts[count] = 0;
        }
    }
}
