/*
 * A Monster whose sprite, speed, ranges and timers are fixed in the constructor; collide passes
 * each state to the shared Monster helpers and spawns entity 7 during the attack sequence.
 */
package unnamed;

import main.GameScreen;

public final class Bear extends Monster {

    public Bear(MapLayer map, int x, int y) {
        super(map);
        this.sprite = new SpriteSequence("/data/xiong.data", (short)96);
        this.moveSpeed = 5;
        this.posX = x;
        this.posY = y;
        this.setState(1, false);
        this.attackRange = 45;
        this.sightRange = 90;
        this.swaySteps = 8;
        this.setKnockback(20);
        this.pauseFrames = 4;
        this.chaseRange = 20;
        this.resetTimers(11);
        this.aggression = 79;
        this.barOffset = -25;
    }

    public final boolean isDone() {
        boolean done;
        // Each time it reports done, effect 2 is spawned 40 pixels below posY.
        if (done = super.isDone()) {
            GameScreen.game.spawnEffect(2, this.posX, this.posY + 40, this.direction, 50);
        }
        return done;
    }

    public final void collide(Locatable target) {
        switch (this.state) {
            case 10: {
                this.onHit((Actor)target);
                break;
            }
            // Walking has no break, so both side checks run and then attackIfClose, which can
            // replace the walk with an attack or a retreat.
            case 0: {
                this.detectFromLeft(target);
                this.detectFromRight(target);
            }
            case 36: {
                this.attackIfClose(target);
                break;
            }
            case 1: {
                this.checkRange(target);
                break;
            }
            case 34: {
                this.checkRange(target);
                break;
            }
            case 6: {
                // Spawns only on frame 9 of the attack sequence (subState 2), with offsets 0 and
                // -20.
                if (this.sprite.getFrame() != 9 || this.subState != 2) break;
                EntityManager.spawnEntity(this, (byte)7, (byte)0, 0, -20);
            }
        }
    }
}
