package unnamed;

/**
 * Final subclass of Element whose constructor hands the tag to Element's constructor.
 */
public final class RawElement extends Element
{
    public RawElement(short tag, byte[] arr)
    {
        super(tag);
    }
}
