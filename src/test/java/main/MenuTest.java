/*
 * Menu and save tests that share the one emulated game, run in the order given by their Order
 * annotations. Order matters: the third test leaves a save behind, the fourth deletes it through
 * the continue menu, and the fifth writes a new one and restores it. Each test starts a stage with
 * play, opens menus with the soft keys and fire, and checks the active menu by its simple class
 * name and the screen state.
 */
package main;

import static main.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@Order(5)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest {

    private static String menu() {
        Object m = get(screen, "menu");
        // Null when no menu is active, as after play resumes.
        return m == null ? null : m.getClass().getSimpleName();
    }

    private static void toTitle() {
        // Code 0 goes through setState's default branch; the screen reaches the title, state 3,
        // within 40 frames.
        call(screen, "setState", 0);
        for (int i = 0; i < 40 && state() != 3; i++) frames(1);
        assertEquals(3, state());
    }

    @Test
    @Order(1)
    void aSoftKeyOrLosingTheDisplayPausesAndTheMenuResumes() throws Exception {
        start();
        play(0);
        key(-6);
        assertEquals(4, state());
        assertEquals("PauseMenuCommand", menu());
        // In the pause menu -6 acts as -7, so it returns to play.
        key(-6);
        assertEquals(5, state(), "Trở về");
        // Losing the display pauses the game just as the left soft key does.
        call(screen, "hideNotify");
        assertEquals(4, state());
        key(-7);
        assertEquals(5, state());
    }

    @Test
    @Order(2)
    void theExitQuestionLeavesTheStageOnOkAndGoesBackOnNo() throws Exception {
        start();
        play(0);
        key(-6);
        // Fire in the pause menu opens the exit question; -6 answers no and returns to the pause
        // menu with mode 0 unchanged.
        key(-5);
        assertEquals("ExitConfirmMenu", menu());
        key(-6);
        assertEquals("PauseMenuCommand", menu());
        assertEquals(0, num(game(), "mode"), "the stage stays");
        key(-5);
        // After fire reopens the question, -7 confirms and leaves the stage for the title.
        key(-7);
        for (int i = 0; i < 40 && state() != 3; i++) frames(1);
        assertEquals(3, state(), "the title");
    }

    @Test
    @Order(3)
    void aSaveMadeOnPauseIsWhatContinueRestoresAfterARestart() throws Exception {
        start();
        Object game = play(3);
        set(game, "step", 20);
        set(game, "player.gold", 321);
        set(game, "player.level", 2);
        set(game, "player.experience", 7);
        ((Vector<?>) get(game, "inventory.items")).clear();
        call(game, "makeActor", 9, new int[6]);
        call(game, "makeActor", 9, new int[6]);
        key(-6);
        // Pausing and then resuming writes the save that the rest of this test restores.
        key(-7);
        assertEquals(5, state());
        set(game, "step", 0);

        toTitle();
        assertSame(game, game());
        // With a save present, fire on the first title entry opens the continue menu, and -7
        // continues.
        key(-5);
        assertEquals("ContinueMenu", menu());
        key(-7);
        for (int i = 0; i < 40 && state() != 5; i++) frames(1);
        assertEquals(5, state());
        assertEquals(3, num(game, "mode"));
        assertEquals(20, num(game, "step"));
        assertEquals(321, num(game, "player.gold"));
        assertEquals(2, num(game, "player.level"));
        assertEquals(7, num(game, "player.experience"));
        assertEquals(2, call(get(game, "inventory"), "countOf", 9));
    }

    @Test
    @Order(4)
    void noOnContinueDeletesTheSaveAndStartsTheTrainingStage() throws Exception {
        start();
        play(1);
        key(-6);
        key(-7);
        toTitle();
        key(-5);
        assertEquals("ContinueMenu", menu());
        // -6 answers no: the save store is deleted, and a new game starts in mode 0 with step and
        // gold at zero.
        key(-6);
        for (int i = 0; i < 40 && state() != 5; i++) frames(1);
        assertNull(call(type("main.DigitDisplay"), "loadInts", "zsgr0"));
        assertEquals(0, num(game(), "mode"));
        assertEquals(0, num(game(), "step"));
        assertEquals(0, num(game(), "player.gold"));
    }

    @Test
    @Order(5)
    void goingBackFromTheQuitQuestionKeepsTheSave() throws Exception {
        start();
        play(2);
        key(-6);
        // The second -6 resumes play, so this test also pauses and resumes before the title.
        key(-6);
        toTitle();
        // Three downs from the first entry reach index 3, "Thoát", which opens the quit question.
        for (int i = 0; i < 3; i++) key(-2);
        key(-5);
        assertEquals("QuitGameMenu", menu());
        // -6 here goes back to the title without quitting, and the save in zsgr0 is still there to
        // continue into mode 2.
        key(-6);
        for (int i = 0; i < 40 && state() != 3; i++) frames(1);
        assertEquals(3, state(), "Quay trở lại: the title");
        assertNotNull(call(type("main.DigitDisplay"), "loadInts", "zsgr0"));
        key(-5);
        assertEquals("ContinueMenu", menu());
        key(-7);
        for (int i = 0; i < 40 && state() != 5; i++) frames(1);
        assertEquals(2, num(game(), "mode"));
    }
}
