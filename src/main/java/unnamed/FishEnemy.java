/*
 * An enemy built from the fish sprite data, with fixed movement, sight, attack and sway ranges set
 * in the constructor. collide picks its reaction from the current state, and move keeps it level
 * except in two states. Once it is finished, it spawns an effect below itself.
 */
package unnamed;

import main.GameScreen;

public final class FishEnemy extends Monster
{

    public FishEnemy(MapLayer m, int x, int y)
    {
        super(m);
        sprite = new SpriteSequence("/data/fish.data", (short) 16);
        moveSpeed = 5;
        posX = x;
        posY = y;
        setState(1, false);
        attackRange = 32;
        sightRange = 90;
        swaySteps = 40;
        setKnockback(swaySteps);
        pauseFrames = 4;
        chaseRange = 20;
        resetTimers(11);
        aggression = 79;
    }

    public final void collide(Locatable e)
    {
        switch (state)
        {
            // Case 0 has no return, so after both side checks it falls through into case 36 and
            // also calls attackIfClose.
            case 0:
                detectFromLeft(e);
                detectFromRight(e);

            case 36:
                attackIfClose(e);
                return;

            case 32: // '\u0020'
            case 33: // '\u0021'
            case 35: // '\u0023'
            default:
                return;

            case 1: // '\001'
                checkRange(e);
                return;

            case 10: // '\n'
                onHit((Actor) e);
                return;

            case 34: // '\"'
                checkRange(e);
                return;

            case 6: // '\006'
                return;
        }
    }

    public final void move(int x, int y)
    {
        switch (state)
        {
            // In every state except 18 and 37, vertical movement is dropped and only x is applied.
            default:
                super.move(x, 0);
                return;

            case 18: // '\022'
            case 37: // '%'
                super.move(x, y);
                return;
        }
    }

    public final boolean isDone()
    {
        boolean done;
        // Effect 3 spawns 40 pixels below posY, facing the actor's direction, on each call that
        // finds the actor done.
        if (done = super.isDone()) GameScreen.game.spawnEffect(3, posX, posY + 40, direction, 50);
        return done;
    }
}
