/*
 * Base for fighting actors: each update call counts every timer down by one until it reaches zero,
 * and render draws an energy bar centred across the view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class CombatActor extends Actor
{

    protected int hitTimer;
    private byte blinkTimer;
    protected byte flashTimer = 100;
    private int barWidth = 150;
    SpriteSequence sprite;
    BoundingBox attackBox;
    BoundingBox bodyBox;

    public final boolean isDone()
    {
        // An actor is done only when its energy is spent and it is also in state 18.
        if (energy <= 0 && state == 18) return true;
        else return false;
    }

    public void update()
    {
        resetCache();
        if (blinkTimer > 0) blinkTimer--;
        if (flashTimer > 0) flashTimer--;
        if (idleTimer > 0) idleTimer--;
        if (frameIndex > 0) frameIndex--;
        if (hitTimer > 0) hitTimer--;
    }

    public void reset()
    {
    }

    public void render(Graphics g)
    {
        // State 19 hides the bar entirely.
        if (state == 19) return;
        int x = Layers.getOriginX() + 5, y = Layers.getOriginY() + 80;
        x += (Layers.getScreenWidth() - barWidth) / 2;
        int width = barWidth;
        // The fill scales energy against rangeX. For example, energy 50 with rangeX 100 and a
        // 150-pixel bar fills 75 pixels.
        int cur = energy * barWidth / rangeX;
        // The black full-width pass goes first and the white outline goes last, so the red fill
        // sits between them.
        Layers.drawRect(x, y, width, 5, 0, true, (byte) 20, 13, 0);
        Layers.drawRect(x, y, cur, 5, 0xff0000, true, (byte) 20, 13, 0);
        Layers.drawRect(x, y, width, 5, 0xffffff, false, (byte) 20, 13, 0);
    }

}
