/*
 * Defines a map actor whose behavior is a numeric state machine stepped by update and collide,
 * where each state change in setState also selects a sprite sequence. It alternates between state
 * 0, which moves sideways, and state 1, which does not, on hitTimer, and it turns at the screen
 * edges. A target within 80 units horizontally and 5 vertically starts the chain 101, 6, then 102
 * repeated, then 103, which relocates the actor and falls in state 30. takeHit applies armor and a
 * randomized reduction, and a hit box exists only in states 0, 1 and 32, so hits cannot land
 * during the chain.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TigerActor extends CombatActor
{
    /**
     * Counts the times state 102 ends; on the third it resets to zero and state 103 starts.
     */
    private int bounceCount;
    /**
     * Position captured on entering 103, used when 103 ends to place the actor 40 units along its
     * direction and 100 units higher.
     */
    private int savedX;
    private int savedY;

    /**
     * setState(1) runs this class's override, so the sprite starts on sequence 0; reset then sets
     * the combat stats.
     */
    public TigerActor(MapLayer map, int actX, int actY)
    {
        sprite = new SpriteSequence("/data/tiger.data", (short) 83);
        moveSpeed = 3;
        posX = actX;
        posY = actY;
        this.map = map;
        setState(1, false);
        reset();
    }


    public final void reset()
    {
        rangeX = 50000;
        energy = 50000;
        damage = 1000;
        armor = 300;
        chancePercent = 10;
        xpReward = 1000;
    }

    /**
     * Builds the attack box from the current frame's rectangle, using flip mode 2 when direction
     * is 1, and passes attackBox so the call can fill the previous box.
     */
    protected final BoundingBox createCollisionBox()
    {
        int spriteSeq = sprite.getSequence();
        int spriteFrm = sprite.getFrame();
        int frameVal = sprite.getFrameValue(spriteSeq, spriteFrm);
        byte flipMode = direction == 0 ? (byte) 0 : (byte) 2;
        attackBox = sprite.getFrameRectInto(frameVal, posX, posY, flipMode, attackBox);
        return attackBox;
    }

    public final void render(Graphics g)
    {
        super.render(g);
        int mirror = direction == 0 ? 0 : 2;
        int seq = sprite.getSequence();
        int frm = sprite.getFrame();
        Layers.drawSequence(sprite, posX, posY, (byte) mirror, seq, frm, 10, 0);
    }

    public final void update()
    {
        super.update();
        switch (state)
        {
            case 0:
                // Walking advances the animation here and skips the common step below.
                switch (direction)
                {
                    case 0:
                        // Direction 0 moves toward negative x and 1 toward positive x; Actor.move
                        // resolves the 20 downward in 4-unit steps against the map.
                        move(-moveSpeed, 20);
                        sprite.nextFrame();
                        return;
                    case 1:
                        move(moveSpeed, 20);
                        sprite.nextFrame();
                        return;
                    default:
                        sprite.nextFrame();
                        return;
                }
            case 1:
                move(0, 20);
                break;
            case 6:
                // While frame 1 shows, an entity of type 5 is spawned with offsets -40 and 0; the
                // actor also moves 30 along its direction on each update until flashTimer is 0,
                // then switches to 102.
                sprite.playOnce(1);
                if (sprite.getFrame() == 1)
                {
                    EntityManager.spawnEntity(this, (byte) 5, (byte) 0, -40, 0);
                }
                switch (direction)
                {
                    case 0:
                        move(-30, 0);
                        break;
                    case 1:
                        move(30, 0);
                        break;
                }
                if (flashTimer == 0)
                {
                    setState(102, false);
                }
                break;
            case 30:
                sprite.playOnce(1);
                // State 30 keeps moving 20 sideways and 30 down per update, and ends when
                // Actor.move calls startWalk, which this class handles only in this state.
                int dx = direction == 0 ? -20 : 20;
                move(dx, 30);
                break;
            case 32:
                // Returns from 32 to 1 once idleTimer, which takeHit sets to 4, is 0.
                if (idleTimer == 0)
                {
                    setState(1, false);
                }
                break;
            case 37:
                if (sprite.isLastFrame())
                {
                    setState(18, false);
                }
                break;
            case 101:
                if (sprite.isLastFrame())
                {
                    flashTimer = 10;
                    setState(6, false);
                }
                break;
            case 102:
                if (sprite.isLastFrame())
                {
                    // Trace from 101: 101, 6, 102 (count 1), 6, 102 (count 2), 6, 102 (count 3),
                    // 103, 30, with the direction flipped each time 102 ends.
                    direction = direction == 0 ? (byte) 1 : (byte) 0;
                    flashTimer = 10;
                    if (++bounceCount > 2)
                    {
                        bounceCount = 0;
                        savedX = posX;
                        savedY = posY;
                        setState(103, false);
                    }
                    else
                    {
                        setState(6, false);
                    }
                }
                break;
            case 103:
                if (sprite.isLastFrame())
                {
                    posX = savedX + (direction == 0 ? -40 : 40);
                    posY = savedY - 100;
                    setState(30, false);
                }
                break;
        }
        // Single frame advance for every state except 0, which advanced and returned above, so
        // each update moves the animation by exactly one frame.
        sprite.nextFrame();
    }

    /**
     * Damage is varied by Actor.randomDelay and reduced by armor: 1000 with a roll of 4 gives 996
     * - 300 = 696. Every hit sets idleTimer to 4 and enters state 32 unless already there, and
     * zero energy then replaces that with 37. A result of zero or less leaves energy unchanged and
     * returns 0.
     */
    public final int takeHit(int damage, int type, int flags)
    {
        int actualDmg = Actor.randomDelay(damage) - armor;
        switch (state)
        {
            case 32:
                idleTimer = 4;
                break;
            default:
                idleTimer = 4;
                setState(32, false);
                break;
        }
        if (actualDmg > 0) energy -= actualDmg;
        if (energy <= 0)
        {
            energy = 0;
            setState(37, false);
        }
        if (actualDmg > 0)
        {
            return actualDmg;
        }
        return 0;
    }

    /**
     * The halt calls from Actor.move bring this actor to state 1 instead of 4.
     */
    public final void halt()
    {
        setState(1, false);
    }

    /**
     * Only state 30 reacts: it moves to state 1 with hitTimer 50, and every other state ignores
     * the call.
     */
    public final void startWalk()
    {
        switch (state)
        {
            case 30:
                hitTimer = 50;
                setState(1, false);
                break;
        }
    }

    /**
     * A 50 by 30 box centred on posX whose bottom edge is posY; other states give null, which
     * makes collidesWith false whenever this actor is the target.
     */
    protected final BoundingBox createHitBox()
    {
        switch (state)
        {
            case 0:
            case 1:
            case 32:
                bodyBox = new BoundingBox(posX - 25, posY - 30, 50, 30);
                break;
            default:
                bodyBox = null;
                break;
        }
        return bodyBox;
    }

    /**
     * Casts the collider to Actor, so an argument that is not an Actor throws ClassCastException.
     */
    public final void collide(Locatable colliderObj)
    {
        Actor other = (Actor) colliderObj;
        switch (state)
        {
            case 0:
                // Direction turns back toward the screen when posX is at or before the Layers
                // origin or beyond the origin plus the screen height.
                if (posX <= Layers.getOriginX())
                {
                    direction = 1;
                }
                else if (posX > Layers.getOriginX() + Layers.getScreenHeight())
                {
                    direction = 0;
                }
                // An expired hitTimer switches state 0 to 1, but the proximity test below runs in
                // the same call and can replace that with 101.
                if (hitTimer == 0)
                {
                    hitTimer = 30;
                    setState(1, false);
                }
                Actor target = other;
                TigerActor me = this;
                int absDx = Math.abs(posX - target.posX);
                int absDy = Math.abs(me.posY - target.posY);
                if (absDx < 80 && absDy < 5)
                {
                    // Faces the target: 0 when the target is at a smaller x, otherwise 1.
                    me.direction = me.posX > target.posX ? (byte) 0 : (byte) 1;
                    me.setState(101, false);
                }
                break;
            case 1:
            case 32:
                // States 1 and 32 return to 0 when hitTimer is 0, rearming it to 50.
                if (hitTimer == 0)
                {
                    hitTimer = 50;
                    setState(0, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Selects the sprite sequence for the listed codes before delegating, whatever saveOld is;
     * unlisted codes keep the current sequence, and states 18 and 37 share sequence 3.
     */
    public final boolean setState(int newState, boolean saveOld)
    {
        int code = newState;
        CombatActor self = this;
        switch (code)
        {
            case 0:
                self.sprite.setSequence(1);
                break;
            case 1:
                self.sprite.setSequence(0);
                break;
            case 6:
                self.sprite.setSequence(7);
                break;
            case 18:
            case 37:
                self.sprite.setSequence(3);
                break;
            case 30:
                self.sprite.setSequence(4);
                break;
            case 32:
                self.sprite.setSequence(2);
                break;
            case 101:
                self.sprite.setSequence(6);
                break;
            case 102:
                self.sprite.setSequence(8);
                break;
            case 103:
                self.sprite.setSequence(5);
                break;
            default:
                break;
        }
        return super.setState(newState, saveOld);
    }
}
