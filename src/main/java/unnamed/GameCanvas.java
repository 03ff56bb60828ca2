package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class GameCanvas extends Canvas implements Runnable
{

    public static final int STATE_INIT     = 0;
    public static final int STATE_LOAD     = 1;
    public static final int STATE_SAVE     = 2;
    public static final int STATE_GAME     = 3;
    public static final int STATE_RUN      = 4;
    public static final int STATE_ACTION   = 5;
    public static final int STATE_TITLE    = 6;
    public static final int STATE_SELECT   = 7;
    public static final int STATE_CONTINUE = 8;
    public static final int STATE_END      = 9;
    public static final int STATE_BADEND   = 10;
    public static final int STATE_STOP     = 11;
    public static final int STATE_PAUSE    = 12;
    public static final int STATE_GAMEOVER = 13;
    public static final int STATE_FADE     = 14;


    protected int prevState;
    protected int state;

    protected MIDlet midlet;

    private static int FRAME_DELAY_MS;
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

    public void setState(int next)
    {
        prevState = state;
        state = next;
    }


    protected abstract void onInit();

    protected abstract void drawMain(Graphics g);

    protected abstract void updateMain();

    protected abstract void drawOverlay(Graphics g);

    protected abstract void onEnter();

    protected abstract void updateGame();

    protected abstract void updateMenu();

    protected abstract void onExit();

    protected abstract void drawMenu(Graphics g);

    protected final int getTickCount()
    {
        return tickCount;
    }

    public void paint(Graphics g)
    {
        switch (state)
        {
            case STATE_INIT:
                onInit();
                break;
            case STATE_GAME:
                drawMain(g);
                break;
            case STATE_RUN:
                updateMain();
                break;
            case STATE_ACTION:
                drawOverlay(g);
                break;
            case STATE_TITLE:
                onEnter();
                break;
            case STATE_SELECT:
                updateGame();
                break;
            case STATE_CONTINUE:
                updateMenu();
                break;
            case STATE_END:
                onExit();
                break;
            case STATE_PAUSE:
                drawMenu(g);
                break;
            case STATE_GAMEOVER:
                onTick();
                break;
            case STATE_FADE:
                drawExtra(g);
                break;
            default:
                break;
        }
        Layers.sortLayers();
        Layers.render(g);
        Layers.clear();
    }

    protected void drawExtra(Graphics g) {}

    protected void onTick() {}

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
            case STATE_GAME:
                onKeyFire(keyCode, true);
                break;
            case STATE_RUN:
                onKeyUp(keyCode, true);
                break;
            case STATE_ACTION:
                onKeyRight(keyCode, true);
                break;
            case STATE_TITLE:
                onKeyDown(keyCode, true);
                break;
            case STATE_SELECT:
                onKeyLeft(keyCode, true);
                break;
            case STATE_CONTINUE:
                break;
            case STATE_END:
                break;
            case STATE_BADEND:
                break;
            case STATE_STOP:
                break;
            case STATE_PAUSE:
                onKeyAction(keyCode, true);
                break;
            case STATE_GAMEOVER:
                break;
            default:
                break;
        }
    }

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
            case STATE_GAME:
                onKeyFire(keyCode, false);
                break;
            case STATE_RUN:
                onKeyUp(keyCode, false);
                break;
            case STATE_ACTION:
                onKeyRight(keyCode, false);
                break;
            case STATE_TITLE:
                onKeyDown(keyCode, false);
                break;
            case STATE_SELECT:
                onKeyLeft(keyCode, false);
                break;
            case STATE_CONTINUE:
                break;
            case STATE_END:
                break;
            case STATE_BADEND:
                break;
            case STATE_STOP:
                break;
            case STATE_PAUSE:
                onKeyAction(keyCode, false);
                break;
            case STATE_GAMEOVER:
                break;
            default:
                break;
        }
    }

    protected abstract void onKeyFire(int keyCode, boolean isDown);

    protected abstract void onKeyUp(int keyCode, boolean isDown);

    protected abstract void onKeyDown(int keyCode, boolean isDown);

    protected abstract void onKeyLeft(int keyCode, boolean isDown);

    protected abstract void onKeyRight(int keyCode, boolean isDown);

    protected abstract void onKeyAction(int keyCode, boolean isDown);

    protected void hideNotify()
    {
        if (state == STATE_ACTION)
        {
            setState(STATE_RUN);
        }
    }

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

            GameCanvas self = this;

            self.repaint();
            frameCount++;
        }

    }
}
