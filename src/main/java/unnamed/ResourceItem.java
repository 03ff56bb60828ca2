package unnamed;

public final class ResourceItem extends Element
{
    public ResourceItem(short tag, byte[] arr)
    {
        super(tag);
    }
}
