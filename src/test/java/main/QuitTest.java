/*
 * Drives the game from its title state into the quit menu and checks that confirming leaves the
 * emulator with a different current MIDlet.
 */
package main;

import static main.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

@Order(99)
class QuitTest {

    @Test
    void quittingFromTheTitleLeavesTheMidlet() throws Exception {
        start();
        call(game(), "setMode", 99);
        for (int i = 0; i < 40 && state() != 3; i++) frames(1);
        key(-2);
        key(-2);
        key(-2);
        key(-5);
        assertEquals("QuitGameMenu", get(screen, "menu").getClass().getSimpleName());
        key(-7);
        // Gives the exit time to finish before the current MIDlet is compared.
        Thread.sleep(500);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
