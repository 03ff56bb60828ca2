/*
 * An enemy with fixed high stats that alternates between a close strike (state 30) and a ranged
 * sweep (wind-up 101, then 6). collide picks the attack from the target's distance and only while
 * hitTimer is 0. update advances each phase and sends it back to idle through startPhase. setState
 * maps each listed state to its sprite sequence before handing over to the parent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Guardian extends CombatActor {

    public Guardian(MapLayer map, int startX, int groundY) {
        this.sprite = new SpriteSequence("/data/jh.data", (short)29);
        this.moveSpeed = 3;
        this.posX = startX;
        this.posY = groundY;
        this.map = map;
        // The overridden setState also selects sprite sequence 0, so the sprite has to exist
        // before this call.
        this.setState(1, false);
        this.reset();
    }

    public final void reset() {
        // rangeX is set equal to the starting energy of 100000.
        this.rangeX = 100000;
        this.energy = 100000;
        this.damage = 2000;
        this.armor = 300;
        this.chancePercent = 10;
        this.xpReward = 1000;
    }

    protected final BoundingBox createCollisionBox() {
        int animId = this.sprite.getSequence();
        int frameId = this.sprite.getFrame();
        int frameValue = this.sprite.getFrameValue(animId, frameId);
        byte flip = this.direction == 0 ? (byte)0 : 2;
        this.attackBox = this.sprite.getFrameRectInto(frameValue, this.posX, this.posY, flip, this.attackBox);
        return this.attackBox;
    }

    public final void render(Graphics graphics) {
        super.render(graphics);
        byte flip = this.direction == 0 ? (byte)0 : 2;
        Layers.drawSequence(this.sprite, this.posX, this.posY, flip, this.sprite.getSequence(), this.sprite.getFrame(), 10, 0);
    }

    public final void update() {
        super.update();
        switch (this.state) {
            case 0: {
                // Each branch advances the sprite and returns, so the shared nextFrame at the end
                // is skipped. Direction 0 walks left, 1 walks right, and any other value only
                // animates.
                switch (this.direction) {
                    case 0: {
                        this.move(-this.moveSpeed, 20);
                        this.sprite.nextFrame();
                        return;
                    }
                    case 1: {
                        this.move(this.moveSpeed, 20);
                        this.sprite.nextFrame();
                        return;
                    }
                    default: {
                        this.sprite.nextFrame();
                        return;
                    }
                }
            }
            case 1: {
                this.move(0, 20);
                break;
            }
            case 30: {
                // When the strike animation ends, startPhase idles only if hitTimer is 0.
                // Otherwise the state is kept and checked again on the next frame.
                if (!this.sprite.isLastFrame()) break;
                this.startPhase();
                break;
            }
            case 6: {
                // On even timer values an effect is spawned at originX + 480 - flashTimer*20, y
                // -50. A timer of 30 gives originX-120 and 10 gives originX+280, so higher values
                // spawn further left.
                if (this.flashTimer % 2 == 0) {
                    EntityManager.spawnEffect((byte)25, Layers.getOriginX() + 480 - this.flashTimer * 20, -50, false);
                }
                if (this.flashTimer != 0) break;
                this.startPhase();
                break;
            }
            case 101: {
                if (!this.sprite.isLastFrame()) break;
                // The wind-up leads into sweep state 6 with a timer of 30.
                this.flashTimer = 30;
                this.setState(6, false);
                break;
            }
            case 37: {
                if (!this.sprite.isLastFrame()) break;
                // States 37 and 18 both use sequence number 4.
                this.setState(18, false);
            }
        }
        this.sprite.nextFrame();
    }

    /**
     * Every hit staggers: idleTimer becomes 4, and state 32 is entered if it is not already
     * active. Energy drops only by positive damage. A 2500 roll against armor 300 takes 2200,
     * while rolls of 300 or less stagger without harm. Reaching 0 clamps energy and starts death
     * state 37.
     */
    public final int takeHit(int incoming, int mode, int param) {
        int dmg = Actor.randomDelay(incoming) - this.armor;
        switch (this.state) {
            case 32: {
                this.idleTimer = 4;
                break;
            }
            default: {
                this.idleTimer = 4;
                this.setState(32, false);
            }
        }
        if (dmg > 0) this.energy -= dmg;
        if (this.energy <= 0) {
            this.energy = 0;
            this.setState(37, false);
        }
        if (dmg > 0) {
            return dmg;
        }
        return 0;
    }

    public final void halt() {
        this.setState(1, false);
    }

    /**
     * Only ends a strike. Leaving state 30 this way sets a cooldown of 50, longer than the 30 that
     * startPhase uses.
     */
    public final void startWalk() {
        switch (this.state) {
            case 30: {
                this.hitTimer = 50;
                this.setState(1, false);
            }
        }
    }

    /**
     * A 50x30 body box exists only in idle, walking and stagger states. During strikes, sweeps and
     * death it is null.
     */
    protected final BoundingBox createHitBox() {
        switch (this.state) {
            case 32: 
            case 1: 
            case 0: {
                this.bodyBox = new BoundingBox(this.posX - 25, this.posY - 30, 50, 30);
                break;
            }
            default: {
                this.bodyBox = null;
            }
        }
        return this.bodyBox;
    }

    /**
     * Acts only from idle or stagger, with hitTimer at 0. Within 100 horizontally and under 5
     * vertically, it faces the target, spawns entity 27 and strikes. From 100 up to 250 away, it
     * starts the sweep wind-up. A target 50 away but 10 pixels off vertically triggers neither,
     * because the far test needs at least 100.
     */
    public final void collide(Locatable target) {
        Actor other = (Actor)target;
        switch (this.state) {
            case 1: 
            case 32: {
                int nearDist = 100;
                int closeDist = 250;

                int dx = Math.abs(this.posX - other.posX);
                int dy = Math.abs(this.posY - other.posY);
                if (this.hitTimer != 0) break;
                if (dx < nearDist && dy < 5) {
                    this.direction = (byte)(this.posX > other.posX ? 0 : 1);
                    EntityManager.spawnEntity(this, (byte)27, (byte)0, 0, 0);
                    this.setState(30, false);
                    break;
                }
                if (dx < nearDist || dx >= closeDist) break;
                this.setState(101, false);
                break;
            }
        }
    }

    /**
     * Keeps the current attack state until hitTimer is 0, then arms a cooldown of 30 and idles.
     */
    private void startPhase() {
        if (this.hitTimer == 0) {
            this.hitTimer = 30;
            this.setState(1, false);
        }
    }

    /**
     * States not listed here keep the current sequence.
     */
    public final boolean setState(int state, boolean force) {
        switch (state) {
            case 30: {
                this.sprite.setSequence(7);
                break;
            }
            case 37: 
            case 18: {
                this.sprite.setSequence(4);
                break;
            }
            case 1: 
            case 11: {
                this.sprite.setSequence(0);
                break;
            }
            case 0: {
                this.sprite.setSequence(1);
                break;
            }
            case 101: {
                this.sprite.setSequence(5);
                break;
            }
            case 6: {
                this.sprite.setSequence(6);
                break;
            }
            case 32: {
                this.sprite.setSequence(3);
            }
        }
        return super.setState(state, force);
    }
}
