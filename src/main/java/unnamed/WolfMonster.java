/*
 * A wolf enemy that sets Monster's ranges and timings in its constructor. It spawns an effect when
 * it finishes and routes collide to Monster's helpers by state.
 */
package unnamed;

import main.GameScreen;

public final class WolfMonster extends Monster {

    public WolfMonster(MapLayer map, int x, int y) {
        super(map);
        this.sprite = new SpriteSequence("/data/wolf.data", (short) 92);
        this.moveSpeed = 5;
        this.posX = x;
        this.posY = y;
        this.setState(1, false);
        attackRange = 45;
        sightRange = 90;
        swaySteps = 8;
        setKnockback(20);
        pauseFrames = 4;
        chaseRange = 20;
        resetTimers(11);
        aggression = 79;
    }

    public final boolean isDone() {
        boolean done = super.isDone();
        // Each call that reports done spawns effect 1 at 40 px below the wolf, in its direction.
        if (done) {
            GameScreen.game.spawnEffect(1, posX, posY + 40, direction, 50);
        }
        return done;
    }

    public final void collide(Locatable bm) {
        // State 0 scans both sides, then continues into the attack check shared with state 36.
        // States 6, 32, 33 and 35 ignore the contact.
        switch (this.state) {
            case 0:
                detectFromLeft(bm);
                detectFromRight(bm);
                // falls through
            case 36:
                attackIfClose(bm);
                return;
            case 1:
                checkRange(bm);
                return;
            case 6:
                return;
            case 10:
                // Assumes the other object is an Actor; the cast throws otherwise.
                onHit((Actor) bm);
                return;
            case 32:
                return;
            case 33:
                return;
            case 34:
                checkRange(bm);
                return;
            case 35:
                return;
            default:
                break;
        }
    }
}
