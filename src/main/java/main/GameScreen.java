package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameCanvas;

public final class GameScreen extends GameCanvas {

    public static main.GameCanvas game;
    public static GameScreen instance;
    public static GameScreen stateMachine;
    public Vector overlays = new Vector();
    private GameMIDlet owner;

    public GameScreen(GameMIDlet midlet) {
        super(midlet);
        owner = midlet;
        instance = this;
        stateMachine = this;
    }

    public static void drawNumber(int image, int value, int x, int y, int digitW, int digitH, int depth) {}
    public static int digitCount(int value) { return 1; }
    public static int imageWidth(int id) { return 0; }
    public static int imageHeight(int id) { return 0; }
    public static void changeState(GameScreen screen, int state) { screen.setState(state); }
    public static int getPreviousState(GameScreen screen) { return screen.prevState; }
    public void startMode(int mode) {}
    public void addOverlay(ProgressPanel p) { overlays.addElement(p); }

    protected void onInit() {}
    protected void drawMain(Graphics g) {}
    protected void updateMain() {}
    protected void drawOverlay(Graphics g) {}
    protected void onEnter() {}
    protected void updateGame() {}
    protected void updateMenu() {}
    protected void onExit() {}
    protected void drawMenu(Graphics g) {}
    protected void onKeyFire(int keyCode, boolean isDown) {}
    protected void onKeyUp(int keyCode, boolean isDown) {}
    protected void onKeyDown(int keyCode, boolean isDown) {}
    protected void onKeyLeft(int keyCode, boolean isDown) {}
    protected void onKeyRight(int keyCode, boolean isDown) {}
    protected void onKeyAction(int keyCode, boolean isDown) {}
}
