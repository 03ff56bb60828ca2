/*
 * A non-fighting actor. Its constructor sets position and direction and then calls init, so an
 * override runs before the subclass's own field initialisers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class NpcActor extends Actor
{
    SpriteSequence sprite;

    public NpcActor(int x, int y, int direction)
    {
        posX = x;
        posY = y;
        this.direction = (byte)direction;
        init();
    }

    public void init()
    {
    }

    public final void render(Graphics g)
    {
        // Direction 0 draws sequence 0; any other direction draws sequence 2.
        int i = direction != 0 ? 2 : 0;
        Layers.drawSequence(sprite, posX, posY, (byte)i, sprite.getSequence(),
            sprite.getFrame(), 9, 0);
        // render and update each advance the frame, so a tick that runs both moves two frames.
        sprite.nextFrame();
    }

    public final void update()
    {
        sprite.nextFrame();
    }

    public final void collide(Locatable gameevent)
    {
    }

    public final boolean setState(int i, boolean flag)
    {
        switch (i)
        {
            case 1: // '\001'
                // Entering state 1 restarts the sprite at sequence 0 before the base class records
                // the state.
                sprite.setSequence(0);
                break;
        }
        return super.setState(i, flag);
    }
}
