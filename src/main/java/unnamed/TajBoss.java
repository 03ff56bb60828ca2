/*
 * A boss actor driven by a state machine. update runs the base update, then moves between states
 * when a timer reaches zero or an animation ends. collide, given another Actor, handles patrol,
 * summoning at fixed lanes, dashing and chasing, depending on the current state. takeHit subtracts
 * armor, interrupts into a short stagger and ends in the death states. setState maps each state to
 * a sprite sequence before passing it to the base class. The shown cycle runs from idle 1 to walk
 * 0, summon 6, dash 11, 103, chase 30, and back to idle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameScreen;

public final class TajBoss extends CombatActor {

    /**
     * Summon points, one for each flashTimer step in state 6. Index 0 is used at timer 20, up to
     * index 3 at timer 5.
     */
    private int[][] lanePositions = {
            {120, 250},
            {180, 250},
            {240, 250},
            {300, 250}
    };

    /**
     * Starts in idle state 1, then sets its combat stats through reset.
     */
    public TajBoss(MapLayer map, int x, int y) {
        this.sprite = new SpriteSequence("/data/taj.data", (short) 79);
        this.moveSpeed = 5;
        this.posX = x;
        this.posY = y;
        this.map = map;
        this.setState(1, false);

        reset();
    }

    /**
     * Restores full energy of 150000 and the fixed combat stats. takeHit subtracts armor 300 from
     * every incoming hit.
     */
    public final void reset() {
        this.rangeX = 150000;
        this.energy = 150000;
        damage = 3000;
        armor = 300;
        chancePercent = 10;
        xpReward = 1000;
    }

    protected final BoundingBox createCollisionBox() {
        // Derives the box from the current sequence frame, flipped with 2 unless direction is 0,
        // and reuses attackBox as the target.
        attackBox = sprite.getFrameRectInto(sprite.getFrameValue(sprite.getSequence(), sprite.getFrame()), this.posX, this.posY, this.direction == 0 ? (byte) 0 : (byte) 2, attackBox);

        return attackBox;
    }

    /**
     * Draws the base actor first, then the current sequence frame, flipped when direction is not
     * 0.
     */
    public final void render(Graphics g) {
        super.render(g);

        int flipped;
        int localSequence;

        int currentFrame;
        flipped = (direction == 0) ? 0 : 2;
        localSequence = sprite.getSequence();
        currentFrame = sprite.getFrame();

        Layers.drawSequence(sprite, this.posX, this.posY, (byte) flipped, localSequence, currentFrame, 10, 0);
    }

    /**
     * Runs the base update, then the state machine. Every path except walking ends with the single
     * nextFrame at the bottom.
     */
    public final void update() {
        super.update();

        switch (this.state) {
            case 0:
                switch (direction) {
                    case 0:
                        move(-this.moveSpeed, 20);
                        sprite.nextFrame();
                        // Walking returns early after its own nextFrame, so the frame is not
                        // stepped twice.
                        return;
                    case 1:
                        move(this.moveSpeed, 20);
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
                // When the summon window ends, the boss dashes in state 11 with hitTimer set to
                // 100.
                if (this.flashTimer == 0) {
                    hitTimer = 100;
                    this.setState(11, false);
                }
                break;
            case 11:
                // After the dash time, plays sequence 7 in state 103. When that sequence ends, the
                // boss gets a 50-tick chase in state 30.
                if (hitTimer == 0) {
                    this.setState(103, false);
                }
                break;
            case 30:
                if (this.flashTimer == 0) {
                    // Both timers must be zero. The hitTimer of 30 then delays the next walk,
                    // because state 1 in collide waits for hitTimer to reach 0.
                    if (hitTimer == 0) {
                        hitTimer = 30;
                        this.setState(1, false);
                    }
                }
                break;
            case 32:
                // The stagger ends by restoring the state that was current when takeHit entered
                // 32.
                if (idleTimer == 0) {
                    this.setState(lastState, false);
                }
                break;
            case 37:
                // Death state 37 hands off to 18, which uses the same sequence 4.
                if (sprite.isLastFrame()) {
                    setState(18, false);
                }
                break;
            case 101:
                if (sprite.isLastFrame()) {
                    this.flashTimer = 50;
                    this.setState(6, false);
                }
                break;
            case 103:
                if (sprite.isLastFrame()) {
                    this.flashTimer = 50;
                    this.setState(30, false);
                }
                break;
        }

        sprite.nextFrame();
    }

    /**
     * Returns the damage actually taken after armor, never negative. Example: a randomized 1000
     * minus armor 300 takes 700 from energy, while 250 takes nothing and returns 0.
     */
    public final int takeHit(int dmg, int knockBackDir, int knockBackDist) {
        dmg = Actor.randomDelay(dmg);
        dmg -= this.armor;

        switch (state) {
            // Already staggered, so only the timer is refreshed. Calling setState again would
            // record 32 as lastState, and the stagger could never return to the earlier state.
            case 32:
                idleTimer = 4;
                break;
            default:
                idleTimer = 4;
                setState(32, false);
                break;
        }
        if (dmg > 0) energy -= dmg;
        // Energy is clamped at 0, and the death state replaces the stagger set above.
        if (energy <= 0) {
            energy = 0;
            setState(37, false);
        }

        return dmg > 0 ? dmg : 0;
    }

    public final void halt() {
        setState(1, false);
    }

    /**
     * The boss can be struck only in states 0, 1, 11 and 32; in summon, chase and death states the
     * box is null. The box is 50 wide, centred on posX, and 30 tall above posY.
     */
    protected final BoundingBox createHitBox() {
        switch (state) {
            case 0:
            case 1:
            case 11:
            case 32:
                bodyBox = new BoundingBox(posX - 25, posY - 30, 50, 30);
                break;
            default: {
                bodyBox = null;
                break;
            }
        }
        return bodyBox;
    }

    public final void collide(Locatable bm) {
        // Assumes the argument is an Actor; the cast throws otherwise.
        Actor entity = (Actor) bm;

        switch (this.state) {
            case 0: {
                // The patrol turns around at x 100 and 380.
                if (this.posX <= 100) {
                    this.direction = 1;
                } else if (this.posX > 380) {
                    this.direction = 0;
                }
                {
                    Actor entity_ = entity;
                    TajBoss monster_ = this;
                    int dx_ = Math.abs(this.posX - entity_.posX);
                    int dy_ = Math.abs(monster_.posY - entity_.posY);
                    // When the target is within 80 px horizontally and 5 px vertically, the boss
                    // faces it and starts the 30-tick summon state.
                    if (dx_ < 80 && dy_ < 5) {
                        monster_.direction = ((monster_.posX > entity_.posX) ? (byte) 0 : (byte) 1);
                        monster_.flashTimer = 30;
                        monster_.setState(6, false);
                    }
                }
            }
            break;


            case 1: {
                if (this.hitTimer == 0) {
                    this.hitTimer = 50;
                    this.setState(0, false);
                }
            }
            break;

            case 6: {
                // summons one monster per lane as the timer counts down
                int index = -1;
                switch (this.flashTimer) {
                    case 20:
                        index = 0;
                        break;
                    case 15:
                        index = 1;
                        break;
                    case 10:
                        index = 2;
                        break;
                    case 5:
                        index = 3;
                        break;
                }
                // For any other timer value, index stays -1 and nothing spawns.
                if (index != -1) {
                    GameScreen.game.addSprite(new XbMonster(this.map, this.lanePositions[index][0], this.lanePositions[index][1]));
                }
            }
            break;

            case 11: {
                // Dashes 20 px per collide call and turns around at x 100 and 380.
                if (this.posX < 100) {
                    this.direction = 1;
                } else if (this.posX > 380) {
                    this.direction = 0;
                }
                switch (this.direction) {
                    case 0:
                        move(-20, 0);
                        break;
                    case 1:
                        move(20, 0);
                        break;
                }
            }
            break;
            case 30: {
                {
                    // Faces the target, then moves toward the target's x while keeping the boss's
                    // own y.
                    this.direction = ((this.posX > entity.posX) ? (byte) 0 : (byte) 1);
                    {
                        int dx = (entity.posX);
                        int dy = (this.posY);
                        moveTowards(dx, dy);
                    }
                }
            }
            break;
        }
    }

    public final void startWalk() {
    }

    public final boolean setState(int i, boolean z) {
        // Records the current state as lastState before switching. It then sets the sequence for
        // the new state and returns the base setState result. States without a case keep the
        // previous sequence.
        lastState = this.state;
        switch (i) {
            case 0:
            case 11:
                this.sprite.setSequence(((byte) 1));
                break;
            case 1:
                this.sprite.setSequence(((byte) 0));
                break;
            case 6:
                this.sprite.setSequence(((byte) 6));
                break;
            case 18:
            case 37:
                this.sprite.setSequence(((byte) 4));
                break;
            case 30:
                this.sprite.setSequence(((byte) 8));
                break;
            case 32:
                this.sprite.setSequence(((byte) 3));
                break;
            case 101:
                this.sprite.setSequence(((byte) 5));
                break;
            case 103:
                this.sprite.setSequence(((byte) 7));
                break;
        }
        return super.setState(i, z);
    }
}
