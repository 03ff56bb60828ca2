package main;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs main.GameMIDlet once in MicroEmulator's headless host, in the host's own
 * class loader; once it shows the title, takes the screen off the display so that
 * tests step its frames. The game's classes are reached through that loader.
 */
final class Host {

    /**
     * The running GameScreen, reached through its static instance field.
     */
    static Object screen;
    static MIDlet midlet;
    /**
     * Offscreen 240 by 320 graphics that frames paints into.
     */
    private static Graphics g;

    /**
     * Synchronized and idempotent: the first call boots the emulator, and later calls return the
     * same screen, so every test shares one running game.
     */
    static synchronized Object start() throws InterruptedException {
        if (midlet == null) {
            Headless.main(new String[] {"--quiet", "main.GameMIDlet"});
            midlet = MIDletBridge.getCurrentMIDlet();
            // Waits up to 200 times 50 ms for state 3, the title.
            for (int i = 0; i < 200 && state() != 3; i++) Thread.sleep(50);
            if (state() != 3) throw new IllegalStateException("the title was not reached");
            screen = get(type("main.GameScreen"), "instance");
            // Putting an empty Form on the display takes the game screen off it, so from here on
            // only frames drives painting.
            Display.getDisplay(midlet).setCurrent(new Form(""));
            Thread.sleep(200);
            g = Image.createImage(240, 320).getGraphics();
        }
        return screen;
    }

    static Class<?> type(String name) {
        try {
            // Game classes come from the MIDlet's own loader, so tests use reflection rather than
            // their own compiled copies.
            return midlet.getClass().getClassLoader().loadClass(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    static int state() {
        Object s = get(type("main.GameScreen"), "instance");
        // Gives -1 until the screen exists.
        return s == null ? -1 : (Integer) call(s, "getState");
    }

    static Object game() {
        return get(type("main.GameScreen"), "game");
    }

    static void frames(int n) {
        // Each frame is a direct paint call, which runs the screen's update and drawing for the
        // current state.
        for (int i = 0; i < n; i++) call(screen, "paint", g);
    }

    /** A key pressed and released, as the host hands it to the Canvas. */
    static void key(int code) {
        // A frame after the press and another after the release let the game see both edges, so
        // each key costs two frames.
        press(code);
        frames(1);
        release(code);
        frames(1);
    }

    static void press(int code) {
        call(screen, "keyPressed", code);
    }

    static void release(int code) {
        call(screen, "keyReleased", code);
    }

    /** Loads stage {@code mode} the way GameCanvas.setMode does and plays until it runs. */
    static Object play(int mode) {
        call(game(), "setMode", mode);
        // Waits up to 40 frames for state 5, the running stage.
        for (int i = 0; i < 40 && state() != 5; i++) frames(1);
        if (state() != 5) throw new IllegalStateException("stage " + mode + " did not start");
        return game();
    }

    /** A field of an object (or a static one of a class), along a dotted path. */
    static Object get(Object target, String path) {
        // Each dot steps one field deeper, and a Class as target reads a static field, so
        // "player.posX" on the game reads game.player.posX.
        for (String name : path.split("\\.")) target = read(target, field(target, name));
        return target;
    }

    static int num(Object target, String path) {
        return ((Number) get(target, path)).intValue();
    }

    static void set(Object target, String path, Object value) {
        int dot = path.lastIndexOf('.');
        // Resolves all but the last segment first, so the field is set on the object that owns it.
        if (dot > 0) target = get(target, path.substring(0, dot));
        Field f = field(target, path.substring(dot + 1));
        try {
            Class<?> t = f.getType();
            // Field.set does not narrow an Integer, so values are cast to short or byte to match
            // the field.
            if (t == short.class) value = ((Number) value).shortValue();
            if (t == byte.class) value = ((Number) value).byteValue();
            f.set(target instanceof Class ? null : target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static Object call(Object target, String name, Object... args) {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Matches by name and argument count only and takes the first match found from the
                // class upward, so overloads with equal arity cannot be told apart.
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    Class<?>[] p = m.getParameterTypes();
                    for (int i = 0; i < args.length; i++) {
                        if (p[i] == byte.class) args[i] = ((Number) args[i]).byteValue();
                        if (p[i] == short.class) args[i] = ((Number) args[i]).shortValue();
                    }
                    try {
                        m.setAccessible(true);
                        return m.invoke(target instanceof Class ? null : target, args);
                    } catch (InvocationTargetException e) {
                        Throwable t = e.getCause();
                        // Rethrows what the invoked method threw, wrapping checked exceptions, so
                        // failures show the game's own exception.
                        throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("no method " + name);
    }

    private static Field field(Object target, String name) {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            try {
                // Climbs the superclass chain, so inherited private fields are found as well.
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("no field " + name);
    }

    private static Object read(Object target, Field f) {
        try {
            return f.get(target instanceof Class ? null : target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
