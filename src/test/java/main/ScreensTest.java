/*
 * Exercises three screen flows through simulated keys and frames: scrolling the inventory, paging
 * through the portal briefing before the hub resumes, and the mission-complete state that returns
 * to the hub with the step advanced.
 */
package main;

import static main.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

@Order(3)
class ScreensTest {

    @Test
    void theInventoryListsTheItemsAndScrollsWithItsBar() throws Exception {
        start();
        Object game = play(1);
        Object inventory = get(game, "inventory");
        ((Vector<?>) get(inventory, "items")).clear();
        // With the items list cleared just above, kinds 7 to 14 give the eight entries that the
        // scroll checks count on.
        for (int kind = 7; kind <= 14; kind++) call(game, "makeActor", kind, new int[6]);
        key(-7);
        assertEquals(7, state());
        // Six presses are more than the list needs, so the check also proves scrollIndex stops at
        // 4 (8 items minus 4 shown).
        for (int i = 0; i < 6; i++) key(-2);
        assertEquals(4, num(inventory, "scrollIndex"), "scrolls down to the last four of eight");
        key(-1);
        assertEquals(3, num(inventory, "scrollIndex"));
        key(-7);
        assertEquals(5, state());
    }

    @Test
    void takingAMissionAtThePortalShowsItsBriefingPageByPageThenResumesTheHub() throws Exception {
        start();
        Object game = play(1);
        set(game, "step", 0);
        set(game, "player.posX", 295);
        set(game, "player.posY", 290);
        // Step 0 and a position of 295,290 plus a one-frame press should open state 12 and set
        // step to 10.
        press(-5);
        frames(1);
        release(-5);
        assertEquals(12, state());
        assertEquals(10, num(game, "step"));
        Object briefing = get(screen, "briefing");
        assertTrue(call(briefing, "toString").toString().length() > 0);
        int presses = 0;
        // Capped at 20 presses so a stuck briefing fails the asserts instead of looping forever.
        while (state() == 12 && presses < 20) {
            frames(2);
            key(-5);
            presses++;
        }
        assertEquals(5, state());
        assertTrue(presses >= 2, "the text is shown before the hub resumes");
        assertEquals(true, get(game, "running"), "the hub runs again");
    }

    @Test
    void aMetGoalShowsMissionCompleteThenReturnsToTheHubWithTheNextStep() throws Exception {
        start();
        Object game = play(2);
        set(game, "step", 10);
        set(game, "score", 10);
        // Score 10 at step 10 should meet the goal, so state 6 appears within 80 frames and step
        // becomes 15.
        for (int i = 0; i < 80 && state() == 5; i++) frames(1);
        assertEquals(6, state());
        assertEquals(15, num(game, "step"));
        for (int i = 0; i < 100 && state() != 5; i++) frames(1);
        assertEquals(1, num(game(), "mode"));
        assertEquals(15, num(game(), "step"));
    }
}
