package unnamed;

public final class TriggerItem extends Condition
{
    public TriggerItem(short tag, byte[] arr)
    {
        super(tag);
    }
}
