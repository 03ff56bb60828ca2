/*
 * Sets up an NPC actor whose init loads its animation from a data file, with no collision box and
 * no hit box.
 */
package unnamed;

public final class Npc extends NpcActor
{

    public Npc(int x, int y, int d)
    {
        super(x, y, d);
    }

    public final void init()
    {
        sprite = new SpriteSequence("/data/npc0.data", (short) 53);
        setState(1, false);
    }

    protected final BoundingBox createCollisionBox()
    {
        return null;
    }

    protected final BoundingBox createHitBox()
    {
        return null;
    }
}
