/*
 * Checks the start sequence: the title state with mode 99 and a player, the state 13 loader moving
 * to state 5 within 25 frames, and a held key setting KeyFlags and moving the player.
 */
package main;

import static main.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

@Order(1)
class StartTest {

    @Test
    void theHostStartsTheMidletAndShowsTheTitleScene() throws Exception {
        start();
        assertEquals(3, state());
        assertEquals(99, num(game(), "mode"));
        assertNotNull(get(game(), "player"));
    }

    @Test
    void code13LoadsTheStageStepByStepAndEndsInPlay() throws Exception {
        start();
        set(game(), "mode", 0);
        call(screen, "setState", 13);
        // After 5 frames the loader is still in state 13; after 20 more it must have reached state
        // 5.
        frames(5);
        assertEquals(13, state());
        frames(20);
        assertEquals(5, state());
        assertEquals(0, num(game(), "mode"));
    }

    @Test
    void keysHeldAndReleasedReachKeyFlagsAndMoveThePlayer() throws Exception {
        start();
        Object game = play(0);
        frames(10);
        int x = num(game, "player.posX");
        Class<?> keys = type("main.KeyFlags");
        press(-4);
        // The flag follows press and release at once, without any frame being stepped.
        assertEquals(true, call(keys, "isRight"));
        frames(10);
        release(-4);
        assertEquals(false, call(keys, "isRight"));
        assertTrue(num(game, "player.posX") > x, "the player walks right");
    }
}
