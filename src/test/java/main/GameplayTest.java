/*
 * Gameplay tests that drive the shared emulated game through Host's reflection helpers. Each test
 * starts or reuses the running MIDlet, loads a stage with play(mode), steps frames by hand, and
 * sets fields to reach a situation quickly. It then checks combat, drops and pickups, mission
 * progress, death and falling, the air meter, skills, items, armor and the random range helper.
 * Every test runs against the same game object, so state left by one test carries into the next
 * unless that test resets it.
 */
package main;

import static main.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/**
 * Ranks this class fourth among test classes when JUnit orders classes by this annotation.
 */
@Order(4)
class GameplayTest {

    private static Vector<?> monsters(Object game) {
        // The stage's monsters live in the game's sprites vector.
        return (Vector<?>) get(game, "sprites");
    }

    /** Puts the first monster of the stage right in front of the player. */
    private static Object monsterBeforePlayer(Object game) {
        // Puts the monster 25 pixels right of the player on the same row and faces the player with
        // direction 1, so the attack reaches it.
        Object m = monsters(game).elementAt(0);
        set(m, "posX", num(game, "player.posX") + 25);
        set(m, "posY", num(game, "player.posY"));
        call(get(game, "player"), "setDirection", 1);
        return m;
    }

    @Test
    void theAttackComboLowersAMonstersEnergy() throws Exception {
        start();
        Object game = play(3);
        frames(15);
        Object pig = monsterBeforePlayer(game);
        int energy = num(pig, "energy");
        // Presses fire up to 12 times and stops at the first hit; the pig is moved back before
        // each press so motion between presses cannot carry it out of reach.
        for (int i = 0; i < 12 && num(pig, "energy") == energy; i++) {
            set(pig, "posX", num(game, "player.posX") + 25);
            key(-5);
        }
        assertTrue(num(pig, "energy") < energy, "the hit lands");
        assertTrue(num(game, "player.hits") > 0, "the combo counts");
    }

    @Test
    void aDeadMonsterIsRemovedAndLeavesItsDropAndTheExperience() throws Exception {
        start();
        Object game = play(3);
        frames(15);
        // Drops live in the actors vector; clearing it first means the first new element is a drop
        // from a kill in this loop.
        Vector<?> drops = (Vector<?>) get(game, "actors");
        drops.clear();
        int kills = 0;
        // Level is folded into one figure at 1000 per level, so the check still passes if
        // experience restarts after a level-up.
        int exp = num(game, "player.experience") + num(game, "player.level") * 1000;
        for (int n = 0; n < 20 && drops.isEmpty(); n++) {
            Object pig = monsterBeforePlayer(game);
            set(pig, "energy", 0);
            // Zero energy makes the game remove the monster within 60 frames; the loop kills
            // monsters until one leaves a drop.
            for (int i = 0; i < 60 && monsters(game).contains(pig); i++) frames(1);
            assertFalse(monsters(game).contains(pig));
            kills++;
        }
        assertEquals(kills, num(game, "kills"));
        assertFalse(drops.isEmpty(), "a dead monster drops its item");
        assertTrue(num(game, "player.experience") + num(game, "player.level") * 1000 > exp);
    }

    @Test
    void touchingADropPicksItUpAndTheMissionGoalAdvancesTheStep() throws Exception {
        start();
        Object game = play(2);
        frames(15);
        set(game, "step", 10);
        set(game, "score", 9);
        Vector<?> drops = (Vector<?>) get(game, "actors");
        drops.clear();
        int x = num(game, "player.posX"), y = num(game, "player.posY");
        // Two drops of types 3 and 15 appear on the player's spot; the second one's speedX is read
        // as its gold value.
        call(game, "createActor", 3, new int[] {x, y, 0, 12, 0, 0});
        call(game, "createActor", 15, new int[] {x, y, 0, 12, 0, 0});
        int gold = num(game, "player.gold");
        int worth = num(drops.elementAt(1), "speedX");
        frames(2);
        assertTrue(drops.isEmpty(), "both drops are picked up");
        assertEquals(gold + worth, num(game, "player.gold"));
        // The completed goal moves the step from 10 to 15, and the screen then reaches state 6,
        // the mission-complete screen.
        assertEquals(15, num(game, "step"));
        for (int i = 0; i < 80 && state() == 5; i++) frames(1);
        assertEquals(6, state(), "mission complete");
    }

    @Test
    void dyingOrFallingOffTheMapReturnsToTheHubWithFullHealth() throws Exception {
        start();
        Object game = play(5);
        frames(15);
        // A blow far larger than any energy puts the player in state 37; the loops wait for play
        // to stop and then to resume.
        call(get(game, "player"), "takeHit", 1000000, 0, 0);
        assertEquals(37, num(game, "player.state"));
        for (int i = 0; i < 80 && state() == 5; i++) frames(1);
        for (int i = 0; i < 40 && state() != 5; i++) frames(1);
        // After the return, the new game object is in mode 1 with energy refilled to the maximum.
        assertEquals(1, num(game(), "mode"));
        assertEquals(num(game, "player.maxEnergy"), num(game, "player.energy"));

        game = play(0);
        frames(5);
        set(game, "player.posY", 2000);
        for (int i = 0; i < 80 && state() == 5; i++) frames(1);
        for (int i = 0; i < 40 && state() != 5; i++) frames(1);
        assertEquals(1, num(game(), "mode"));
    }

    @Test
    void theAirMeterFillsAboveTheWaterDrainsBelowAndHurtsWhenEmpty() throws Exception {
        start();
        Object game = play(2);
        frames(15);
        Object player = get(game, "player");
        Class<?> clock = type("unnamed.GameCanvas");
        set(player, "airMeter", 50);
        set(player, "posY", 100);
        frames(1);
        assertTrue(num(player, "airMeter") > 50, "fills above y 130");
        set(player, "posY", num(game, "player.posY") + 150);
        frames(20);
        int meter = num(player, "airMeter");
        for (int i = 0; i < 20 && num(player, "airMeter") == meter; i++) {
            set(clock, "frameCount", 1000);
            frames(1);
        }
        assertTrue(num(player, "airMeter") < meter, "drains below y 130");
        set(player, "airMeter", 0);
        int energy = num(player, "energy");
        for (int i = 0; i < 20 && num(player, "energy") == energy; i++) {
            set(clock, "frameCount", 3000);
            frames(1);
        }
        assertTrue(num(player, "energy") < energy, "an empty meter hurts");
    }

    @Test
    void skillsCostInnerPowerAndTheirStrikesHitTheBossButSpareThePlayer() throws Exception {
        start();
        Object game = play(6);
        frames(15);
        Object player = get(game, "player");
        set(player, "lives", 60);
        key(55);
        assertEquals(12, num(player, "state"), "the skill starts");
        assertEquals(10, num(player, "lives"), "and costs 50 inner power");
        Vector<?> overlays = (Vector<?>) get(screen, "overlays");
        overlays.clear();
        // Waits for the skill to end at state 10; the second press with 10 left changes nothing
        // and queues a warning overlay.
        for (int i = 0; i < 40 && num(player, "state") != 10; i++) frames(1);
        key(55);
        assertEquals(10, num(player, "lives"));
        assertEquals("N\u1ed9i l\u1ef1c ko \u0111u\u0309", get(overlays.elementAt(0), "message.text"));

        Vector<?> monsters = monsters(game);
        // The boss is the last sprite of stage 6; placing it 10 pixels away in state 1 and
        // resetting both caches sets up the strike below.
        Object tiger = monsters.elementAt(monsters.size() - 1);
        assertEquals("TigerActor", tiger.getClass().getSimpleName());
        set(tiger, "posX", num(player, "posX") + 10);
        set(tiger, "posY", num(player, "posY"));
        set(tiger, "state", 1);
        call(tiger, "resetCache");
        call(player, "resetCache");
        int tigerEnergy = num(tiger, "energy");
        int energy = num(player, "energy");
        // A skill effect owned by the player hits the tiger but leaves the player's own energy
        // unchanged.
        Object strike = newStrike(player);
        call(strike, "collide", tiger);
        call(strike, "collide", player);
        assertTrue(num(tiger, "energy") < tigerEnergy, "the skill strikes the boss");
        assertEquals(energy, num(player, "energy"), "the player's own skill spares him");
    }

    @Test
    void starUsesABloodItemAndHashAnInnerPowerItem() throws Exception {
        start();
        Object game = play(3);
        frames(5);
        Object inventory = get(game, "inventory");
        ((Vector<?>) get(inventory, "items")).clear();
        // Adds one item of type 13 and one of type 14 to an empty inventory.
        call(game, "makeActor", 13, new int[6]);
        call(game, "makeActor", 14, new int[6]);
        Object player = get(game, "player");
        set(player, "energy", 100);
        set(player, "lives", 0);
        key(42);
        // The * key uses the type 13 item and adds half the maximum energy: with a maximum of 200,
        // 100 becomes 200.
        assertEquals(100 + num(player, "maxEnergy") / 2, num(player, "energy"));
        assertEquals(0, call(inventory, "countOf", 13));
        // The # key uses the type 14 item and raises lives from 0 to half their maximum.
        key(35);
        assertEquals(num(player, "maxLives") / 2, num(player, "lives"));
        assertEquals(0, call(inventory, "countOf", 14));
        key(42);
        assertEquals(100 + num(player, "maxEnergy") / 2, num(player, "energy"), "no item left, nothing happens");
    }

    @Test
    void aHitBelowTheArmorHealsNeitherABossNorThePlayer() throws Exception {
        start();
        // Modes 6, 11 and 16 each end with a boss that a level-1 player's damage cannot hurt.
        for (int mode : new int[] {6, 11, 16}) {
            Object game = play(mode);
            frames(5);
            Vector<?> monsters = monsters(game);
            Object boss = monsters.elementAt(monsters.size() - 1);
            int energy = num(boss, "energy");
            call(boss, "applyDamage", num(game, "player.damage"));
            assertEquals(energy, num(boss, "energy"), boss.getClass().getSimpleName() + " takes a level-1 blow");
        }
        Object game = play(3);
        frames(5);
        Object player = get(game, "player");
        set(player, "level", 12);
        call(player, "refreshStats");
        int energy = num(player, "energy");
        call(player, "takeHit", num(monsters(game).elementAt(0), "damage"), 0, 0);
        assertEquals(energy, num(player, "energy"), "a pig's blow on a level-13 player");
    }

    @Test
    void randomRangeStaysInsideItsBoundsGivenInEitherOrder() {
        Class<?> random = type("unnamed.RandomUtil");
        for (int i = 0; i < 200; i++) {
            // Bounds are given high first, yet every result must lie in [4, 12).
            int v = (Integer) call(random, "randomRange", 12, 4);
            assertTrue(v >= 4 && v < 12, "randomRange(12, 4) gave " + v);
        }
    }

    private static Object newStrike(Object player) throws Exception {
        Class<?> actor = type("unnamed.Actor");
        // Builds the effect through its public constructor with bytes 3 and 0 and offsets -50 and
        // -70, then updates it once before it collides.
        Object strike = type("unnamed.SkillEffect")
            .getConstructor(actor, byte.class, byte.class, int.class, int.class)
            .newInstance(player, (byte) 3, (byte) 0, -50, -70);
        call(strike, "update");
        return strike;
    }
}
