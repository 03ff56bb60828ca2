package unnamed;

/**
 * Final subclass of Condition whose constructor hands the tag to Condition's constructor.
 */
public final class RawCondition extends Condition
{
    public RawCondition(short tag, byte[] arr)
    {
        super(tag);
    }
}
