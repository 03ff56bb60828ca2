/*
 * Base MIDP canvas that runs a fixed-delay game loop and routes painting and key events through an
 * integer screen state. run sleeps FRAME_DELAY_MS, requests a repaint and counts the frame,
 * without end. paint then calls the abstract hook for the current state, and afterwards it sorts,
 * renders and clears Layers whatever the state is. Key presses and releases go to per-state
 * handlers with an isDown flag, and setState keeps the previous state for subclasses.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class GameCanvas extends Canvas implements Runnable
{

    /**
     * Screen state codes read by paint, keyPressed and keyReleased; LOAD, SAVE, BADEND and STOP
     * have no paint hook, so in those states only the Layers pass runs.
     */
    public static final int STATE_INIT     = 0;
    public static final int STATE_LOAD     = 1;
    public static final int STATE_SAVE     = 2;
    public static final int STATE_TITLE    = 3;
    public static final int STATE_MENU     = 4;
    public static final int STATE_PLAY     = 5;
    public static final int STATE_MISSION_DONE = 6;
    public static final int STATE_INVENTORY = 7;
    public static final int STATE_CONTINUE = 8;
    public static final int STATE_END      = 9;
    public static final int STATE_BADEND   = 10;
    public static final int STATE_STOP     = 11;
    public static final int STATE_BRIEFING = 12;
    public static final int STATE_LOADING  = 13;
    public static final int STATE_FADE     = 14;


    /**
     * Written only by setState, which copies the outgoing state here before replacing it.
     */
    protected int prevState;
    protected int state;

    protected MIDlet midlet;

    /**
     * Static, so every GameCanvas constructed sets it to 80 ms for all instances.
     */
    private static int FRAME_DELAY_MS;
    /**
     * Static and incremented once per pass of run, so it counts repaint requests rather than
     * completed paints.
     */
    protected static int frameCount;
    protected int tickCount;

    public final int getState()
    {
        return state;
    }


    public GameCanvas(MIDlet midlet)
    {
        this.midlet = midlet;
        FRAME_DELAY_MS = 80;
    }

    public static final int getFrameCount()
    {
        return frameCount;
    }

    /**
     * Neither repaints nor resets anything; the new state takes effect at the next paint or key
     * event.
     */
    public void setState(int next)
    {
        prevState = state;
        state = next;
    }


    protected abstract void onInit();

    protected abstract void paintTitle(Graphics g);

    protected abstract void paintMenu();

    protected abstract void paintPlay(Graphics g);

    protected abstract void paintMissionDone();

    protected abstract void paintInventory();

    protected abstract void updateMenu();

    protected abstract void onExit();

    protected abstract void paintBriefing(Graphics g);

    protected final int getTickCount()
    {
        return tickCount;
    }

    /**
     * Called by the platform after run requests a repaint; while the state stays at STATE_INIT,
     * onInit runs on every paint.
     */
    public void paint(Graphics g)
    {
        switch (state)
        {
            case STATE_INIT:
                onInit();
                break;
            case STATE_TITLE:
                paintTitle(g);
                break;
            case STATE_MENU:
                paintMenu();
                break;
            case STATE_PLAY:
                paintPlay(g);
                break;
            case STATE_MISSION_DONE:
                paintMissionDone();
                break;
            case STATE_INVENTORY:
                paintInventory();
                break;
            case STATE_CONTINUE:
                updateMenu();
                break;
            case STATE_END:
                onExit();
                break;
            case STATE_BRIEFING:
                paintBriefing(g);
                break;
            case STATE_LOADING:
                paintLoading();
                break;
            case STATE_FADE:
                drawExtra(g);
                break;
            default:
                break;
        }
        // Runs for every state, including states with no hook.
        Layers.sortLayers();
        Layers.render(g);
        Layers.clear();
    }

    protected void drawExtra(Graphics g) {}

    protected void paintLoading() {}

    /**
     * Forwards the key to the handler for the current state with isDown true; states without a
     * handler ignore it.
     */
    protected void keyPressed(int keyCode)
    {
        switch (state)
        {
            case STATE_INIT:
                break;
            case STATE_LOAD:
                break;
            case STATE_SAVE:
                break;
            case STATE_TITLE:
                titleKey(keyCode, true);
                break;
            case STATE_MENU:
                menuKey(keyCode, true);
                break;
            case STATE_PLAY:
                playKey(keyCode, true);
                break;
            case STATE_MISSION_DONE:
                missionDoneKey(keyCode, true);
                break;
            case STATE_INVENTORY:
                inventoryKey(keyCode, true);
                break;
            case STATE_CONTINUE:
                break;
            case STATE_END:
                break;
            case STATE_BADEND:
                break;
            case STATE_STOP:
                break;
            case STATE_BRIEFING:
                briefingKey(keyCode, true);
                break;
            case STATE_LOADING:
                break;
            default:
                break;
        }
    }

    /**
     * Mirror of keyPressed with isDown false, so a handler sees both the press and the release of
     * a key only if the state did not change in between.
     */
    protected void keyReleased(int keyCode)
    {
        switch (state)
        {
            case STATE_INIT:
                break;
            case STATE_LOAD:
                break;
            case STATE_SAVE:
                break;
            case STATE_TITLE:
                titleKey(keyCode, false);
                break;
            case STATE_MENU:
                menuKey(keyCode, false);
                break;
            case STATE_PLAY:
                playKey(keyCode, false);
                break;
            case STATE_MISSION_DONE:
                missionDoneKey(keyCode, false);
                break;
            case STATE_INVENTORY:
                inventoryKey(keyCode, false);
                break;
            case STATE_CONTINUE:
                break;
            case STATE_END:
                break;
            case STATE_BADEND:
                break;
            case STATE_STOP:
                break;
            case STATE_BRIEFING:
                briefingKey(keyCode, false);
                break;
            case STATE_LOADING:
                break;
            default:
                break;
        }
    }

    protected abstract void titleKey(int keyCode, boolean isDown);

    protected abstract void menuKey(int keyCode, boolean isDown);

    protected abstract void missionDoneKey(int keyCode, boolean isDown);

    protected abstract void inventoryKey(int keyCode, boolean isDown);

    protected abstract void playKey(int keyCode, boolean isDown);

    protected abstract void briefingKey(int keyCode, boolean isDown);

    /**
     * Called by MIDP when the canvas leaves the screen; during play this moves to the menu state,
     * and any other state is left alone.
     */
    protected void hideNotify()
    {
        if (state == STATE_PLAY)
        {
            setState(STATE_MENU);
        }
    }

    /**
     * Never returns, so calling it directly blocks the caller forever; a failed or interrupted
     * sleep is ignored and the frame still proceeds.
     */
    public final void run()
    {
        while (true)
        {
            try
            {
                Thread.sleep(FRAME_DELAY_MS);
            }
            catch (Exception e)
            {}

            repaint();
            frameCount++;
        }

    }
}
