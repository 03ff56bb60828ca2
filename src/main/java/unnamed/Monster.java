/*
 * Shared behaviour for walking enemies. A per-frame state machine in update moves the monster.
 * Helpers called from collide (detectFromLeft, detectFromRight, checkRange, attackIfClose, onHit)
 * choose the next state from a target's position. takeHit turns damage into stun, knockback or
 * lift states. render draws the sequence chosen by subState plus a health bar scaled against
 * rangeX. Many transitions write the state field directly and bypass setState. initBounds fills
 * the static bounds that update uses to skip off-screen monsters, so it has to run before update
 * gives meaningful results.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public abstract class Monster extends Actor {

    private boolean limited;
    /**
     * Added to velocity on each accelerate call. It is 2 at construction and becomes 4 after a
     * lift hit, and it is not lowered again.
     */
    private int acceleration;
    int aggression;
    /**
     * Frames left in retreat state 35. It is decremented before the check, so 4 gives four moving
     * frames and a decision on the fifth.
     */
    private int retreatTimer;
    /**
     * Together with attackDelay it times the wind-up in state 6, which ends once waitTimer exceeds
     * attackDelay.
     */
    private int waitTimer;
    /**
     * Height above lockY that a lifted monster in state 39 is moved to.
     */
    private int lockOffset = 30;
    /**
     * True when the next frame of stun state 32 should reload idleTimer from pauseFrames.
     */
    private boolean resting = true;
    int sightRange;
    private int tickCount;
    int pauseFrames;
    /**
     * Horizontal slide of knockback state 33. It starts at chargeBase and drops by 20 each frame.
     */
    private int charge;
    private int chargeBase;
    private int chargeDir;
    /**
     * Also serves as the sprite sequence number, which render applies on each draw.
     */
    int subState;
    int chaseRange;
    /**
     * Successful attack rolls in a row. Once it passes maxHits, the monster retreats instead.
     */
    private int hitCount;
    public SpriteSequence sprite;
    int swaySteps;
    private int lockY;
    /**
     * Speed built up by accelerate. halt and startWalk reset it to 0.
     */
    private int velocity;
    private boolean swayDir;
    private int idleCount;
    private int dashCount;
    private int maxHits = 1;
    private int swayCount;
    /**
     * Records which detect helper started the current walk, so that only that side stops it when
     * the target leaves sight.
     */
    private boolean facingRight;
    /**
     * Set once the death sequence has finished; isDone needs it together with isDead.
     */
    private boolean deathAnimDone;
    private int attackDelay;
    int attackRange;
    private BoundingBox attackBox;
    private BoundingBox bodyBox;
    /**
     * The view rectangle widened by 50 pixels on each side. initBounds fills it, and all monsters
     * share it.
     */
    private static int minX;
    private static int maxX;
    private static int minY;
    private static int maxY;
    public int barOffset;

    /**
     * Steps toward the target on each axis by accelerate()*3, capped at the remaining distance,
     * and returns true only when both coordinates match. Each call runs accelerate twice, so with
     * velocity 20 and acceleration 4 the first call uses steps of 72 and then 84.
     */
    public final boolean moveTowards(int targetX, int targetY) {
        int step = Math.min(Math.abs(targetX - this.posX), this.accelerate() * 3);
        if (this.posX > targetX) {
            this.move(-step, 0);
        }
        if (this.posX < targetX) {
            this.move(step, 0);
        }
        int vStep = Math.min(Math.abs(targetY - this.posY), this.accelerate() * 3);
        if (this.posY > targetY) {
            this.move(0, -vStep);
        }
        if (this.posY < targetY) {
            this.move(0, vStep);
        }
        if (targetX == this.posX && targetY == this.posY) {
            return true;
        }
        return false;
    }

    /**
     * Stats scale with difficulty: spawnX is twice the difficulty and rangeX is the maximum
     * energy. For difficulty 1, spawnX is 2, which gives rangeX and energy 1300, damage 360, armor
     * 70 and xpReward 3.
     */
    public Monster(MapLayer map) {
        this.map = map;
        this.limited = false;
        this.acceleration = 2;
        this.spawnX = GameScreen.game.difficulty << 1;
        this.rangeX = (100 + this.spawnX * 15) * 10;
        this.energy = this.rangeX;
        this.damage = (30 + this.spawnX * 3) * 10;
        this.armor = (3 + (this.spawnX << 1)) * 10;
        this.chancePercent = 5;
        this.xpReward = 2 + (this.spawnX - 1) * this.spawnX / 2;
    }

    public final void setKnockback(int distance) {
        this.chargeBase = distance;
    }

    /**
     * Both timers start equal, so the first wind-up in state 6 passes its delay on its first frame
     * (12 > 11).
     */
    public final void resetTimers(int delay) {
        this.waitTimer = 11;
        this.attackDelay = 11;
    }

    /**
     * Returns only a halted monster (state 4) to idle, with its fall speed cleared.
     */
    public final void startWalk() {
        switch (this.getState()) {
            case 4: {
                this.velocity = 0;
                this.setState(1, false);
            }
        }
    }

    /**
     * velocity is capped at moveSpeed only while limited is true.
     */
    private int accelerate() {
        this.velocity += this.acceleration;
        if (this.limited && this.velocity > this.moveSpeed) {
            this.velocity = this.moveSpeed;
        }
        return this.velocity;
    }

    /**
     * Repeated calls keep the accumulated velocity, so an already falling monster does not restart
     * its fall.
     */
    public final void halt() {
        if (this.state != 4) {
            this.velocity = 0;
        }
        this.subState = 0;
        this.state = 4;
    }

    public final void update() {
        this.resetCache();
        // only monsters near the visible area are updated
        boolean isVisible = this.posX >= minX && this.posX <= maxX && this.posY >= minY && this.posY <= maxY;
        if (isVisible) {
            if (this.sprite != null) {
                this.sprite.nextFrame();
                // A dead monster is forced into death state 37 with subState 4 on every visible
                // frame, whatever its state was.
                if (this.isDead()) {
                    this.sprite.playOnce(1);
                    this.subState = 4;
                    this.state = 37;
                }
            }
            this.enabled = true;
            switch (this.state) {
                // Falls through into the state 4 fall, so a dying monster keeps dropping.
                case 37: {
                    if (Actor.isAnimationDone(this.sprite, (byte)4)) {
                        this.deathAnimDone = true;
                    }
                }
                case 4: {
                    // Two accelerate calls per frame mean that from velocity 0 and acceleration 2
                    // the monster drops 2 then 4 pixels, and 6 then 8 on the next frame.
                    this.move(0, this.accelerate());
                    this.move(0, this.accelerate());
                    break;
                }
                case 10: {
                    break;
                }
                case 39: {
                    // Because of the short-circuit, dashCount counts only frames spent at the lift
                    // height. The monster leaves state 39 on the 12th such frame.
                    if (this.moveTowards(this.posX, this.lockY - this.lockOffset) && this.dashCount++ > 10) {
                        this.dashCount = 0;
                        this.state = 1;
                    }
                    break;
                }
                case 1: {
                    this.move(0, 2);
                    break;
                }
                case 0: {
                    // Facing 2 walks left and facing 3 walks right, matching the detect helpers.
                    // Any other value stands still.
                    if (this.facing == 2) {
                        this.move(-this.moveSpeed, 2);
                        break;
                    }
                    if (this.facing != 3) break;
                    this.move(this.moveSpeed, 2);
                    break;
                }
                case 6: {
                    this.sprite.playOnce(1);
                    // Once waitTimer passes attackDelay, the attack sequence (subState 2) plays.
                    // When it ends the timer restarts at 0, so with attackDelay 11 the next
                    // wind-up lasts 12 frames.
                    this.waitTimer++;
                    if (this.waitTimer > this.attackDelay) {
                        this.subState = 2;
                        if (this.sprite.isLastFrame()) {
                            this.subState = 0;
                            this.state = 36;
                            this.waitTimer = 0;
                        }
                    }
                    break;
                }
                case 35: {
                    --this.retreatTimer;
                    // When the retreat runs out, countIdle may switch to idle. An aggression roll
                    // then picks engaging state 10 or idle 1, and a failed roll also clears
                    // idleCount.
                    if (this.retreatTimer < 0) {
                        this.countIdle(10);
                        if (RandomUtil.randomBelow(99) < this.aggression) {
                            this.subState = 0;
                            this.state = 10;
                            break;
                        }
                        this.idleCount = 0;
                        this.state = 1;
                        break;
                    }
                    // Direction 0 means the target is at or left of the monster, so it backs off
                    // to the right at twice moveSpeed. Direction 1 backs off to the left.
                    this.move(this.direction == 0 ? this.moveSpeed << 1 : -this.moveSpeed << 1, 2);
                    break;
                }
                case 34: {
                    // swayCount is checked before it is incremented, so the first leg lasts
                    // swaySteps+1 frames and later legs last swaySteps frames (9 then 8 for
                    // swaySteps 8). A value of 0 turns swaying off.
                    if (this.swaySteps != 0) {
                        this.direction = (byte)(this.swayDir ? 0 : 1);
                        this.move(this.swayDir ? -this.moveSpeed : this.moveSpeed, 2);
                        if (this.swayCount == this.swaySteps) {
                            this.swayDir = !this.swayDir;
                            this.swayCount = 0;
                        }
                        this.swayCount++;
                    }
                    break;
                }
                case 32: {
                    // idleTimer is loaded only on the first stun frame. With pauseFrames 4 it
                    // counts 3, 2, 1, 0, -1, and the monster idles on the fifth frame.
                    if (this.resting) {
                        this.idleTimer = this.pauseFrames;
                        this.resting = false;
                    }
                    this.idleTimer--;
                    if (this.idleTimer >= 0) break;
                    this.state = 1;
                    this.resting = true;
                    break;
                }
                case 33: {
                    this.subState = 3;
                    this.move(0, this.accelerate());
                    // Leaves for idle after the seventh frame, or earlier once charge is used up.
                    // The slide below still runs on this frame.
                    if (this.tickCount++ > 5) {
                        this.state = 1;
                        this.tickCount = 0;
                    }
                    int dir = this.chargeDir;
                    // chargeDir 1 slides right and any other value slides left. With chargeBase 20
                    // the slide moves 20 pixels on the first frame and ends on the next.
                    if (this.charge > 0) {
                        this.move(dir == 1 ? this.charge : -this.charge, 2);
                    } else {
                        this.state = 1;
                    }
                    this.charge -= 20;
                }
            }
        } else {
            // Off-screen monsters neither move nor draw, because render checks enabled.
            this.enabled = false;
        }
    }

    /**
     * A touching actor in state 2 pushes the monster along that actor's direction at moveSpeed,
     * and an actor in state 1 resets subState to 0. Every call feeds countIdle(16), which forces
     * idle on the 18th call. idleCount is shared with the retreat logic.
     */
    public final void onHit(Actor other) {
        switch (other.getState()) {
            case 2: {
                this.subState = 1;
                if (this.direction == 0) {
                    this.move(other.getDirection() == 0 ? -this.moveSpeed : this.moveSpeed, 0);
                    break;
                }
                this.move(other.getDirection() == 0 ? -this.moveSpeed : this.moveSpeed, 0);
                break;
            }
            case 1: {
                this.subState = 0;
            }
        }
        this.countIdle(16);
    }

    /**
     * Starts a rightward walk when the target is more than attackRange to the right and less than
     * sightRange+20 away. The walk stops once the target is beyond sightRange and the first test
     * fails. With attackRange 45 and sightRange 90, a target 100 pixels right starts a walk, and
     * the walk stops at 110 or more.
     */
    public final void detectFromRight(Locatable target) {
        if (this.posX + this.attackRange < target.coord(0) && this.distanceTo(target) < this.sightRange + 20) {
            this.state = 0;
            this.facing = 3;
            this.faceTowards(target);
            this.subState = 1;
            this.facingRight = true;
            return;
        }
        if (this.distanceTo(target) > this.sightRange && this.facingRight) {
            this.state = 1;
        }
    }

    /**
     * Mirror of detectFromRight for a target on the left, walking with facing 2.
     */
    public final void detectFromLeft(Locatable target) {
        if (this.posX - this.attackRange > target.coord(0) && this.distanceTo(target) < this.sightRange + 20) {
            this.state = 0;
            this.facing = 2;
            this.faceTowards(target);
            this.subState = 1;
            this.facingRight = false;
            return;
        }
        if (this.distanceTo(target) > this.sightRange && !this.facingRight) {
            this.state = 1;
        }
    }

    /**
     * Needs both empty energy and a finished death sequence, so the monster stays present while
     * its death plays.
     */
    public boolean isDone() {
        if (this.isDead() && this.deathAnimDone) {
            return true;
        }
        return false;
    }

    public final boolean isTileAware() {
        return false;
    }

    /**
     * Within sightRange horizontally and at most 24 pixels apart vertically, the monster walks
     * (state 0). Otherwise it patrols by swaying (state 34) with subState 1.
     */
    public final void checkRange(Locatable target) {
        if (this.distanceTo(target) <= this.sightRange && Math.abs(this.posY - target.coord(1)) <= 24) {
            this.state = 0;
        } else {
            this.state = 34;
            this.subState = 1;
        }
    }

    /**
     * Measures horizontal distance only; callers check height separately where it matters.
     */
    private int distanceTo(Locatable target) {
        return Math.abs(this.posX - target.coord(0));
    }

    /**
     * Closer than chaseRange, the monster retreats. Above chaseRange and up to attackRange, it
     * rolls against aggression to attack (state 6) or retreat. Otherwise it resets the cooldown
     * and re-runs checkRange. A distance exactly equal to chaseRange takes that last branch.
     * Afterwards it always turns to face the target.
     */
    public final void attackIfClose(Locatable target) {
        if (this.distanceTo(target) < this.chaseRange) {
            this.retreatTimer = 4;
            this.startRetreat();
        } else if (this.distanceTo(target) <= this.attackRange && this.distanceTo(target) > this.chaseRange) {
            int roll = RandomUtil.randomBelow(100);
            if (roll < this.aggression) {
                this.state = 6;
                // With maxHits 1 this is true on the third successful roll in a row, and that
                // attack becomes a retreat.
                if (this.hitCount++ > this.maxHits) {
                    this.retreatTimer = 4;
                    this.startRetreat();
                    this.hitCount = 0;
                }
            } else {
                this.hitCount = 0;
                this.retreatTimer = 4;
                this.startRetreat();
            }
        } else {
            this.resetCooldown();
            this.checkRange(target);
        }
        this.faceTowards(target);
    }

    /**
     * Setting waitTimer equal to attackDelay makes the next wind-up in state 6 attack on its first
     * frame.
     */
    private void resetCooldown() {
        this.waitTimer = this.attackDelay;
    }

    private void startRetreat() {
        this.state = 35;
        this.subState = 1;
        this.resetCooldown();
    }

    /**
     * Forces idle state 1 once more than limit calls have passed, then counts again from 0.
     */
    private void countIdle(int limit) {
        if (this.idleCount++ > limit) {
            this.idleCount = 0;
            this.state = 1;
        }
    }

    /**
     * Damage is the randomDelay result minus armor. Mode 1 starts knockback 33 with param as its
     * direction, mode 0 starts stun 32, and mode 2 starts lift 39. Any other mode changes only
     * subState. The result is clamped at 0, so 250 against armor 70 returns 180.
     */
    public final int takeHit(int incoming, int mode, int param) {
        int dmg = Actor.randomDelay(incoming) - this.armor;
        this.subState = 3;
        switch (mode) {
            case 1: {
                this.state = 33;
                this.charge = this.chargeBase;
                this.energy -= dmg;
                this.chargeDir = param;
                break;
            }
            case 0: {
                this.energy -= dmg;
                this.resting = true;
                this.state = 32;
                break;
            }
            case 2: {
                this.state = 39;
                this.energy -= dmg;
                this.dashCount = 0;
                this.tickCount = 0;
                // lockY is kept while the monster sits at the lift height, so a repeated lift aims
                // for the same point instead of rising further.
                if (this.posY != this.lockY - 30) {
                    this.lockY = this.posY;
                }
                // The lift starts fast: velocity 20 and acceleration 4 drive moveTowards in state
                // 39.
                this.velocity = 20;
                this.acceleration = 4;
            }
        }
        if (dmg > 0) {
            return dmg;
        }
        return 0;
    }

    /**
     * A target at the same x counts as left (direction 0).
     */
    private void faceTowards(Locatable target) {
        if (this.posX < target.coord(0)) {
            this.direction = (byte)1;
        } else {
            this.direction = (byte)0;
        }
    }

    /**
     * Calls through setState re-arm the stun timer for state 32. Direct writes to state in this
     * class set resting themselves.
     */
    public final boolean setState(int state, boolean force) {
        if (state == 32) {
            this.resting = true;
        }
        return super.setState(state, force);
    }

    public final byte getDirection() {
        return super.getDirection();
    }

    public boolean isDead() {
        if (this.energy < 1) {
            return true;
        }
        return false;
    }

    /**
     * The box of the current sprite frame at the monster's position, mirrored when direction is 1.
     */
    public final BoundingBox createCollisionBox() {
        int animId = this.sprite.getSequence();
        int frameId = this.sprite.getFrame();
        int frameValue = this.sprite.getFrameValue(animId, frameId);
        byte flip = this.direction == 0 ? (byte)0 : 2;
        this.attackBox = this.sprite.getFrameRect(frameValue, this.posX, this.posY, flip);
        return this.attackBox;
    }

    /**
     * A 40x30 body box centred on posX with its bottom edge at posY. It is null while dying (37 or
     * 18) or when there is no sprite.
     */
    public final BoundingBox createHitBox() {
        if (this.sprite == null) {
            return null;
        }
        switch (this.state) {
            case 37:
            case 18: {
                return null;
            }
        }
        this.bodyBox = new BoundingBox(this.posX - 20, this.posY - 30, 40, 30);
        return this.bodyBox;
    }

    public final void render(Graphics graphics) {
        if (!this.enabled) {
            return;
        }
        // subState selects the sequence on every draw and overrides the sequence the sprite had.
        this.sprite.setSequence(this.subState);
        byte flip = this.direction == 0 ? (byte)0 : 2;
        Layers.drawSequence(this.sprite, this.posX, this.posY, flip, this.sprite.getSequence(), this.sprite.getFrame(), 10, 0);
        // health bar: background, remaining health, outline
        int healthWidth = this.energy * 40 / this.rangeX;
        // barOffset moves the bar up or down; Bear's -25 puts it 65 pixels above posY.
        int barY = -40 + this.barOffset;
        Layers.drawRect(this.posX - 20, this.posY + barY, 40, 3, 0x000000, true, (byte)20, 10, 0);
        Layers.drawRect(this.posX - 20, this.posY + barY, healthWidth, 3, 0xFF0000, true, (byte)20, 10, 0);
        Layers.drawRect(this.posX - 20, this.posY + barY, 40, 3, 0xFFFFFF, false, (byte)20, 10, 0);
    }

    /**
     * Captures the view as it is at call time; update compares against these values until the next
     * call.
     */
    public static void initBounds() {
        short left = Layers.getOriginX();
        short top = Layers.getOriginY();
        short width = Layers.getScreenWidth();
        short height = Layers.getScreenHeight();
        minX = left - 50;
        maxX = left + width + 50;
        minY = top - 50;
        maxY = top + height + 50;
    }
}
