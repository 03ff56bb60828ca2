/*
 * Base class for map-bound game objects that holds position, a numeric state, combat stats and a
 * bitmask of flags. Subclasses supply the hit box, the collision box, the per-frame update,
 * rendering and collision reactions. Actor caches both boxes until resetCache clears them, and
 * collidesWith tests one actor's collision box against another's hit box. move resolves a
 * displacement against the MapLayer in steps of at most MOVE_STEP, snapping to tile rows, ladders
 * and slopes and calling the overridable halt, startWalk, canMove, canFall and onBlocked hooks.
 * Numeric attribute codes let callers read fields through coord and write them through
 * setAttribute.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Actor implements Locatable, Bounded
{

    public boolean active;
    public boolean visible = true;
    public boolean solid;
    public boolean enabled = true;


    public int posX;
    public int posY;
    protected byte facing;


    public byte direction;


    public int state;
    public int lastState;
    /**
     * Set together with state by setState, or alone when setState's second argument is true, which
     * leaves state untouched.
     */
    public int nextState;
    public boolean flipped;


    public int moveSpeed;
    public int moveDelay;
    public int fallSpeed;


    public boolean blocked;
    /**
     * Bitmask that addFlag ORs into, setAttribute code 23 toggles with XOR, and hasFlag tests.
     */
    private int flags;


    public int rangeX;
    public int spawnX;


    /**
     * Cache markers for the two boxes; resetCache clears both, and the next query rebuilds the box
     * from the subclass factory.
     */
    private boolean collisionCached;
    private boolean boxValid;
    private BoundingBox hitBox;
    private BoundingBox collisionBox;


    public int energy;
    public int defense;
    public int damage;
    public int armor;


    public int mass;
    public int lives;
    public int chancePercent;
    public int cooldown;
    public int xpReward;
    public int idleTimer;


    public int index;


    public int frameIndex;


    public int lifeSpan;


    public MapLayer map;
    /**
     * Object found under the actor on its last downward step, or null; rewritten on every move
     * with a positive byY.
     */
    private Bounded standingOn;


    /**
     * Largest displacement per axis that one pass of move handles; larger moves are split into
     * recursive calls of this size.
     */
    private static byte MOVE_STEP = 4;
    /**
     * Tile edge length used to snap y to a tile row, e.g. y 37 rounds down to the row top 32.
     */
    private static byte TILE_SIZE = 16;

    public final void setDirection(byte dir)
    {
        direction = dir;
    }

    public byte getDirection()
    {
        return direction;
    }

    /**
     * Builds a's collision box lazily on first use and keeps it until a.resetCache, while b's hit
     * box comes through getHitBox. It returns false when either box is null, so an actor whose
     * factory returns null in its current state can neither hit nor be hit.
     */
    public static final boolean collidesWith(Actor a, Actor b)
    {
        if (!a.collisionCached)
        {
            a.collisionCached = true;
            a.collisionBox = a.createCollisionBox();
        }
        BoundingBox ca = a.collisionBox;
        BoundingBox cb = b.getHitBox();
        if (ca != null && cb != null)
        {
            return ca.intersects(cb);
        }
        return false;
    }

    /**
     * Deals damage only in the listed state codes and only when this actor's collision box meets
     * the target's hit box; the target's takeHit decides the actual loss.
     */
    public final void attackTarget(Actor target)
    {
        switch (state)
        {
            case 6:
            case 12:
            case 13:
            case 14:
            case 15:
            case 30:
            case 31:
                if (collidesWith(this, target))
                {
                    target.takeHit(damage, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    public abstract void collide(Locatable other);

    public abstract void update();

    public abstract void render(Graphics paramGraphics);

    /**
     * Without this call, getHitBox and collidesWith keep returning the boxes built at their first
     * use after the last reset, even after the actor has moved or changed state.
     */
    protected final void resetCache()
    {
        boxValid = false;
        collisionCached = false;
    }

    public final BoundingBox getHitBox()
    {
        if (!boxValid)
        {
            boxValid = true;
            hitBox = createHitBox();
        }
        return hitBox;
    }

    protected abstract BoundingBox createHitBox();

    protected abstract BoundingBox createCollisionBox();

    /**
     * With the second argument true only nextState changes and the current state stays as it is;
     * otherwise both become newState. The base version returns false in both cases.
     */
    public boolean setState(int newState, boolean force)
    {
        if (force)
        {
            nextState = newState;
        }
        else
        {
            state = newState;
            nextState = newState;
        }
        return false;
    }

    /**
     * Called by move when a downward step meets blocked ground in certain states or an upward step
     * is refused; subclasses may pick a different state.
     */
    public void halt()
    {
        setState(4, false);
    }

    /**
     * Called by move when landing on an object or when flat ground checks pass; the base switches
     * to state 1.
     */
    public void startWalk()
    {
        setState(1, false);
    }

    /**
     * Returning false makes move snap y onto a slope's surface on every pass; an override
     * returning true for slope 1 or 2 skips that snap.
     */
    public boolean canMove(int unused)
    {
        return false;
    }

    public final void setMap(MapLayer map)
    {
        this.map = map;
    }

    public final int applyDamage(int damage)
    {
        return takeHit(damage, 0, 0);
    }

    public void onCollide(Actor other, int damage, boolean critical) {}

    /**
     * Subtracts the full damage with no floor and writes state 32 directly, so neither nextState
     * nor an overridden setState sees the change.
     */
    public int takeHit(int damage, int type, int flags)
    {
        energy -= damage;
        state = 32;
        return damage;
    }

    public boolean isTileAware()
    {
        return true;
    }

    public void move(int byX, int byY)
    {
        // Split large moves into steps no longer than MOVE_STEP.
        while (byX > MOVE_STEP)
        {
            move(MOVE_STEP, 0);
            byX -= MOVE_STEP;
        }
        while (byX < -MOVE_STEP)
        {
            move(-MOVE_STEP, 0);
            byX += MOVE_STEP;
        }
        while (byY > MOVE_STEP)
        {
            move(0, MOVE_STEP);
            byY -= MOVE_STEP;
        }
        while (byY < -MOVE_STEP)
        {
            move(0, -MOVE_STEP);
            byY += MOVE_STEP;
        }
        // After the loops, byX and byY each lie within MOVE_STEP of zero; e.g. move(10, 0) runs
        // move(4, 0) twice and arrives here with byX 2, and each recursive call performs all the
        // checks below.
        int newX = posX + byX;
        int newY = posY + byY;
        // Set only by a successful upward step; otherwise the ladder and slope pass at the end
        // runs, including when byY is zero.
        boolean verticalDone = false;
        // x advances only when the map reports out-of-bounds, a nonzero slope or a ladder at the
        // target cell; any other cell leaves posX unchanged and calls onBlocked.
        if (byX != 0)
        {
            if (map.isOutOfBounds(newX, posY))
            {
                posX += byX;
            }
            else if (map.getSlope(newX, posY) != 0)
            {
                posX += byX;
            }
            else if (map.isLadder(newX, posY))
            {
                posX += byX;
            }
            else
            {
                onBlocked();
            }
        }
        if (byY > 0)
        {
            // Tile-unaware actors never stand on objects; for the others, an object found at the
            // target point sets posY to its posY or to its bounds' top and counts as landing.
            standingOn = isTileAware() ? map.getActorAt(posX, newY) : null;
            if (standingOn != null)
            {
                if (standingOn instanceof Actor)
                {
                    Actor other = (Actor) standingOn;
                    posY = other.posY;
                }
                else
                {
                    int otherY = standingOn.getBounds().y;
                    posY = otherY;
                }
                startWalk();
            }
            else if (map.isBlocked(posX, newY))
            {
                // Blocked ground accepts newY as it is, and a subset of state codes is ended
                // through halt.
                posY = newY;
                switch (state)
                {
                    case 0:
                    case 1:
                    case 2:
                    case 10:
                    case 32:
                    case 34:
                    case 35:
                    case 36:
                        halt();
                        break;
                    default:
                        break;
                }
            }
            else if (map.isLadder(posX, newY))
            {
                // Ladder cells snap to one unit above the tile row, e.g. newY 37 gives 32 - 1 =
                // 31.
                posY = newY / TILE_SIZE * TILE_SIZE - 1;
                // onTileEffect moves with byY 1, so its nested move sees isFall true and cannot
                // start another slide, which bounds the recursion.
                boolean isFall = byY == 1;
                if (!isFall && canFall())
                {
                    onTileEffect(map.getSlope(posX, posY));
                }
            }
            else
            {
                byte slope = map.getSlope(posX, newY);
                if (slope != 0)
                {
                    posY = newY;
                    boolean isFall = byY == 1;
                    if (!isFall && canFall())
                    {
                        onTileEffect(slope);
                    }
                }
                else
                {
                    // When the cell is neither a ladder nor a slope, y snaps down to the row top,
                    // so newY 37 becomes 32.
                    posY = newY / TILE_SIZE * TILE_SIZE;
                }
            }
        }
        else if (byY < 0)
        {
            // Rising needs isSolid to hold 40 units above the new y; otherwise the actor stays at
            // its height and halt is called.
            if (map.isSolid(posX, newY - 40))
            {
                posY += byY;
                verticalDone = true;
            }
            else
            {
                halt();
            }
        }
        if (!verticalDone)
        {
            // Repeats the ladder snap for every case that did not rise, including pure horizontal
            // moves where newY equals posY.
            if (map.isLadder(posX, newY))
            {
                posY = newY / TILE_SIZE * TILE_SIZE - 1;
            }
            // Slopes are read at the possibly snapped position: 0 resumes walking when the target
            // cell is not blocked, while 1 and 2 place y on the diagonal unless canMove accepts
            // that slope.
            switch (map.getSlope(posX, posY))
            {
                case 0:
                    if (!map.isBlocked(posX, newY))
                    {
                        startWalk();
                    }
                    break;
                case 1:
                    if (!canMove(1))
                    {
                        startWalk();
                        // Slope 1 puts y lower as x % TILE_SIZE shrinks: posX 37 and posY 40 give
                        // 32 + 16 - 5 = 43.
                        posY = posY / TILE_SIZE * TILE_SIZE + TILE_SIZE - posX % TILE_SIZE;
                    }
                    break;
                case 2:
                    if (!canMove(2))
                    {
                        startWalk();
                        // Slope 2 mirrors it: the same position gives 32 + 5 = 37.
                        posY = posY / TILE_SIZE * TILE_SIZE + posX % TILE_SIZE;
                    }
                    break;
            }
        }
    }

    protected void onBlocked() {}

    /**
     * Slides one unit down and one unit sideways, toward negative x on slope 1 and toward positive
     * x on slope 2; other values do nothing.
     */
    private void onTileEffect(int slope)
    {
        switch (slope)
        {
            case 1:
                move(-1, 1);
                break;
            case 2:
                move(1, 1);
                break;
            default:
                break;
        }
    }

    /**
     * The default false means move never starts a slope slide; subclasses can opt in.
     */
    public boolean canFall()
    {
        return false;
    }

    public int getState()
    {
        return state;
    }

    /**
     * Reads a field by numeric code; unlisted codes give -1, including 11 and 12, which
     * setAttribute does accept.
     */
    public int coord(int attr)
    {
        switch (attr)
        {
            case 0:
                return posX;
            case 1:
                return posY;
            case 2:
                return moveSpeed;
            case 3:
                return rangeX;
            case 4:
                return energy;
            case 10:
                return mass;
            case 20:
                return direction;
            case 21:
                return flipped ? 1 : 0;
            default:
                return -1;
        }
    }

    /**
     * Shares codes 0 to 4, 20 and 21 with coord and adds 11, 12, 19, 22 and 23; any other code
     * returns false and changes nothing. Code 19 goes through setState so overrides run, code 20
     * keeps only the low byte (300 becomes 44), 22 ORs bits in and 23 toggles them.
     */
    public boolean setAttribute(int attr, int value)
    {
        switch (attr)
        {
            case 0:
                posX = value;
                break;
            case 1:
                posY = value;
                break;
            case 2:
                moveSpeed = value;
                break;
            case 3:
                rangeX = value;
                break;
            case 4:
                energy = value;
                break;
            case 11:
                damage = value;
                break;
            case 12:
                armor = value;
                break;
            case 19:
                setState(value, false);
                break;
            case 20:
            {
                byte dir = (byte) value;
                direction = dir;
                break;
            }
            case 21:
                flipped = (value == 1);
                break;
            case 22:
                addFlag(value);
                break;
            case 23:
                flags ^= value;
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * The Bounded view of the actor is its cached hit box, so it is null whenever createHitBox
     * returns null.
     */
    public final BoundingBox getBounds()
    {
        return getHitBox();
    }

    /**
     * Steps each axis by at most moveSpeed, e.g. posX 10, target 25 and moveSpeed 4 move 4 toward
     * positive x. The y distance is measured after the x move because move can snap posY onto
     * ladders or slopes. Returns true only if both coordinates now equal the target, which a
     * refused step prevents.
     */
    public boolean moveTowards(int targetX, int targetY)
    {
        boolean arrived = true;
        int remainX = Math.abs(targetX - posX);
        int stepX = Math.min(remainX, moveSpeed);
        if (posX > targetX)
        {
            move(-stepX, 0);
        }
        if (posX < targetX)
        {
            move(stepX, 0);
        }
        int remainY = Math.abs(targetY - posY);
        int stepY = Math.min(remainY, moveSpeed);
        if (posY > targetY)
        {
            move(0, -stepY);
        }
        if (posY < targetY)
        {
            move(0, stepY);
        }
        if (targetX != posX || targetY != posY)
        {
            arrived = false;
        }
        return arrived;
    }

    /**
     * True only when the sprite's current frame equals the frame count of sequence seqIdx minus
     * one.
     */
    public static boolean isAnimationDone(SpriteSequence sprite, byte seqIdx)
    {
        boolean done = false;
        int frame = sprite.getFrame();
        int last = sprite.getFrameCount(seqIdx) - 1;
        if (frame == last)
        {
            done = true;
        }
        return done;
    }

    public boolean isDone()
    {
        return false;
    }

    /**
     * Zero energy counts as dead.
     */
    public boolean isDead()
    {
        return energy <= 0;
    }

    /**
     * Passes when the roll from RandomUtil.randomBelow(100) is below chancePercent.
     */
    public final boolean rollChance()
    {
        boolean pass = false;
        int roll = RandomUtil.randomBelow(100);
        if (roll < chancePercent)
        {
            pass = true;
        }
        return pass;
    }

    public final boolean hasFlag(int flag)
    {
        return (flags & flag) != 0;
    }

    /**
     * Returns the mask after the OR, so the caller sees every bit that is now set.
     */
    public final int addFlag(int flag)
    {
        flags |= flag;
        return flags;
    }

    /**
     * Subtracts a roll of RandomUtil.randomBelow(10) and clamps the result at 1: base 1000 with a
     * roll of 3 gives 997, and base 5 with a roll of 7 gives -2, which becomes 1. TigerActor uses
     * it to vary incoming damage.
     */
    public static int randomDelay(int base)
    {
        int result = base - RandomUtil.randomBelow(10);
        if (result < 1)
        {
            result = 1;
        }
        return result;
    }
}
