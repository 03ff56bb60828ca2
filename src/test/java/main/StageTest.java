/*
 * Loads each mode from 0 to 16 and checks the map width, the player's height against the map and
 * whether monsters exist. It also walks a new game from the title through mode 0 into mode 1, and
 * checks collidesWith on a scene sprite against the view rectangle.
 */
package main;

import static main.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

@Order(2)
class StageTest {

    @Test
    void everyStageLoadsWithGroundUnderThePlayerAndItsMonsters() throws Exception {
        start();
        // Modes 0 and 1 must have no sprites, and each mode from 2 up must have at least one.
        for (int mode = 0; mode <= 16; mode++) {
            Object game = play(mode);
            frames(30);
            Object map = get(game, "screen");
            int height = num(call(map, "getMapSize"), "height");
            // Each stage must be wider than 240, the width the message calls the screen.
            assertTrue(num(call(map, "getMapSize"), "width") > 240, "stage " + mode + " is wider than the screen");
            assertTrue(num(game, "player.posY") < height, "stage " + mode + ": the player stands on ground");
            assertEquals(5, state(), "stage " + mode + " plays");
            Vector<?> monsters = (Vector<?>) get(game, "sprites");
            assertEquals(mode >= 2, !monsters.isEmpty(), "stage " + mode + " monsters");
        }
        call(game(), "setMode", 99);
        for (int i = 0; i < 40 && state() != 3; i++) frames(1);
        assertEquals(3, state(), "the title scene loads");
    }

    @Test
    void aNewGameAfterLeavingAStageWalksFromTrainingIntoTheHub() throws Exception {
        start();
        play(0);
        // These keys leave the stage; the loop below waits up to 40 frames for state 3.
        key(-6);
        key(-5);
        key(-7);
        for (int i = 0; i < 40 && state() != 3; i++) frames(1);
        key(-5);
        for (int i = 0; i < 40 && state() != 5; i++) frames(1);
        assertEquals(0, num(game(), "mode"), "Bắt đầu with no save: the training stage");
        press(-4);
        // Holding key -4 for up to 600 frames walks the player until mode 0 ends, which should
        // land in mode 1.
        for (int i = 0; i < 600 && num(game(), "mode") == 0; i++) frames(1);
        release(-4);
        for (int i = 0; i < 40 && state() != 5; i++) frames(1);
        assertEquals(5, state());
        assertEquals(1, num(game(), "mode"), "the hub");
    }

    @Test
    void aSceneSpriteIsDrawnOnlyWhenItIsNearTheViewOnBothAxes() throws Exception {
        start();
        Object game = play(1);
        frames(5);
        Object sprite = ((Vector<?>) get(game, "tiles")).elementAt(1);
        Class<?> layers = type("unnamed.Layers");
        int x = ((Number) call(layers, "getOriginX")).intValue(), y = ((Number) call(layers, "getOriginY")).intValue();
        int w = ((Number) call(layers, "getScreenHeight")).intValue(), h = ((Number) call(layers, "getScreenWidth")).intValue();
        set(sprite, "posX", x + 100);
        set(sprite, "posY", y + 200);
        // Offsets of 100 and 200 from the origin lie inside the view; 2000 on one axis, then on
        // both, lies outside, so the check uses both axes.
        assertEquals(true, call(sprite, "collidesWith", x, y, w, h), "in view");
        set(sprite, "posY", y + 2000);
        assertEquals(false, call(sprite, "collidesWith", x, y, w, h), "far below");
        set(sprite, "posX", x + 2000);
        assertEquals(false, call(sprite, "collidesWith", x, y, w, h), "far below and aside");
    }
}
