/*
 * Runs the game's screen as a state machine on top of unnamed.GameCanvas. setState turns codes
 * sent by menus and the game into base-class state changes, and each state has its own paint and
 * key method. The static game object holds the world, player, inventory and save data that every
 * state reads. A stage is chosen through game.setMode, and the loading state then calls
 * game.transition until it reports done before moving to the title or to play. The pause, exit and
 * continue menus route their answers back through setState with codes 3, 4 and 9.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameCanvas;
import unnamed.ImageLoader;
import unnamed.Layers;
import unnamed.PagedText;
import unnamed.PlayerSprite;
import unnamed.RegionPainter;
import unnamed.ResourcePath;

/**
 * Màn hình chính của trò chơi
 */
public final class GameScreen extends GameCanvas
{
    /**
     * Shared world object for all states; the tests reach it through this static field.
     */
    public static main.GameCanvas game;
    /**
     * Set in the constructor, so other code can reach the single screen.
     */
    public static GameScreen instance;

    /** Các thông báo đang hiện */
    public Vector overlays = new Vector();

    /**
     * Logical screen size; every layout below is placed relative to the layer origin using these
     * sizes.
     */
    private static final int WIDTH = 240, HEIGHT = 320;

    /**
     * Indexed by mission number minus one; showMission maps a step that is a multiple of ten to an
     * entry here.
     */
    private static final String[] MISSIONS = {
        "Nhiệm vụ 1: Vào hồ, thu thập $310 Cá quy mô$0 từ cá.",
        "Nhiệm vụ 2: Ra đồng, đánh bại $330 con lợn$0.",
        "Nhiệm vụ 3: Vào hồ, thu thập $320 Heliconia$0 từ cua.",
        "Nhiệm vụ 4: Vào rừng, đánh bại $340 con sói$0.",
        "Nhiệm vụ 5: Tìm và đánh bại $3con hổ$0.",
        "Nhiệm vụ 6: Thu thập $325 Mật gấu$0 từ gấu.",
        "Nhiệm vụ 7: Thu thập $325 Pig răng$0 từ lợn.",
        "Nhiệm vụ 8: Vào hồ, thu thập $325 Cá quy mô$0 từ cá.",
        "Nhiệm vụ 9: Thu thập $325 Splinterspear$0 từ xb.",
        "Nhiệm vụ 10: Vào hồ, đánh bại $3thần hộ vệ$0.",
        "Nhiệm vụ 11: Đánh bại $330 con xb$0.",
        "Nhiệm vụ 12: Vào hồ, đánh bại $330 con cua$0.",
        "Nhiệm vụ 13: Đánh bại $330 con xb$0.",
        "Nhiệm vụ 14: Đánh bại $330 con lợn$0.",
        "Nhiệm vụ 15: Đánh bại $3Taj$0, kẻ cầm đầu."
    };

    /**
     * Index 1 gets the sound on/off suffix when drawn, and titleKey acts on these positions by
     * index.
     */
    private static final String[] TITLE_ITEMS = {"Bắt đầu", "Âm thanh", "Thêm trò chơi", "Thoát"};

    private GameMIDlet owner;
    private MenuCommand menu;
    /**
     * Whether loadState found a save, which decides if "start" offers the continue menu.
     */
    private boolean hasSave;
    /**
     * Mode read from the save in onInit; setState code 3 restores it when the player continues.
     */
    private int resumeMode;
    /**
     * Stage mode kept while a pause menu is up, so code 9 can put it back after the exit question.
     */
    private int stageMode;
    private int titleIndex;
    private PagedText briefing;
    private ExpandingBar banner;
    private DigitDisplay digits;
    private ScrollBar scrollBar;
    /**
     * Frames spent on the mission-complete screen; it gates both the skip key and the automatic
     * exit.
     */
    private int timer;

    public GameScreen(GameMIDlet midlet)
    {
        // The game object is built last, after the layer and image subsystems are set up.
        super(midlet);
        owner = midlet;
        instance = this;
        setFullScreenMode(true);
        Layers.init(3, null);
        Layers.setListener(new RegionPainter());
        ImageLoader.init(new ResourcePath());
        game = new main.GameCanvas(this);
    }

    public static void drawNumber(int image, int value, int x, int y, int digitW, int digitH, int depth)
    {
        // Sign is dropped, so -42 draws as "42".
        String s = String.valueOf(Math.abs(value));
        for (int i = 0; i < s.length(); i++)
        {
            // Each digit selects a cell in a horizontal strip: for 42, digit 4 is cut from x = 4 *
            // digitW and drawn at x, and digit 2 is cut from 2 * digitW and drawn at x + digitW.
            int d = s.charAt(i) - '0';
            Layers.drawShape((short) image, x + i * digitW, y, d * digitW, 0, digitW, digitH, (byte) 20, (byte) 0, depth, 0);
        }
    }

    public static int digitCount(int value)
    {
        // Counts digits without a sign: 0 gives 1 and -305 gives 3, which matches what drawNumber
        // draws.
        return String.valueOf(Math.abs(value)).length();
    }

    public static int imageWidth(int id)
    {
        return ImageLoader.getImage(id).getWidth();
    }

    public static int imageHeight(int id)
    {
        return ImageLoader.getImage(id).getHeight();
    }

    public static int getPreviousState(GameScreen screen)
    {
        return screen.prevState;
    }

    public void addOverlay(ProgressPanel panel)
    {
        overlays.addElement(panel);
    }

    /**
     * Mở bảng nhiệm vụ {@code mode} (-1: nhắc nhiệm vụ hiện tại)
     */
    public void showMission(int mode)
    {
        String text;
        // Explicit modes index the table directly; with -1, step 20 passes both checks and shows
        // MISSIONS[1], while a step that is not a multiple of ten, or one above 150, gets the
        // all-done text.
        if (mode >= 0) text = MISSIONS[mode];
        else if (game.step % 10 == 0 && game.step / 10 <= MISSIONS.length) text = MISSIONS[game.step / 10 - 1];
        else text = "Bạn đã hoàn thành mọi nhiệm vụ.";
        briefing = new PagedText(text + " Đi qua cổng bên phải để bắt đầu.", 200, 200);
        // Clears held direction flags, so no movement carries over into the stage after the
        // briefing.
        KeyFlags.flags = 0;
        super.setState(STATE_BRIEFING);
    }

    /**
     * Chuyển trạng thái theo mã mà các thành phần gửi tới
     */
    public void setState(int code)
    {
        switch (code)
        {
            // The same code answers two menus, so the active menu's type decides between quitting
            // and resuming the saved mode.
            case 3: // Ok ở "Tiếp tục", "Bỏ thuốc lá" ở "Bỏ các trò chơi?"
                if (menu instanceof QuitGameMenu)
                {
                    quit();
                }
                else
                {
                    game.setMode(resumeMode);
                }
                break;
            case 4: // Ok ở "Bỏ thuốc lá?": rời màn chơi; còn lại: tạm dừng
                if (menu instanceof ExitConfirmMenu)
                {
                    // Leaving the stage goes back through the init state, whose onInit reloads the
                    // save and returns to the title.
                    super.setState(STATE_INIT);
                    break;
                }
                // Opening pause over another menu must not overwrite the stage mode stored when
                // play was first paused.
                if (state != STATE_MENU) stageMode = game.mode;
                showMenu(new PauseMenuCommand(this));
                break;
            case 9: // Không ở "Bỏ thuốc lá?": về bảng tạm dừng
                // Assigns the field directly instead of calling setMode, which puts the stage mode
                // back without loading the stage again.
                game.mode = stageMode;
                showMenu(new PauseMenuCommand(this));
                break;
            case 13:
                game.stateIndex = 0;
                super.setState(STATE_LOADING);
                break;
            case 112: // trò chơi mới
                game.setMode(0);
                break;
            case 115: // hoàn thành nhiệm vụ
                banner = new ExpandingBar("Hoàn thành nhiệm vụ", 0, 0, 200, 60);
                // Counts the stage's kills on the digit display near the bottom of the view.
                digits = new DigitDisplay(0, game.kills, Layers.getOriginX() + 100, Layers.getOriginY() + 200, 1, 13, 19);
                timer = 0;
                super.setState(STATE_MISSION_DONE);
                break;
            case 116: // về màn hình tựa đề
                super.setState(STATE_INIT);
                break;
            case STATE_PLAY:
                // Dropping the menu and the key flags here means no menu or held key survives into
                // play.
                menu = null;
                KeyFlags.flags = 0;
                super.setState(STATE_PLAY);
                break;
            default:
                super.setState(code);
                break;
        }
    }

    private void showMenu(MenuCommand m)
    {
        menu = m;
        // Swapping one menu for another while already in the menu state keeps the state as it is.
        if (state != STATE_MENU) super.setState(STATE_MENU);
    }

    private void quit()
    {
        MusicPlayer.release();
        owner.notifyDestroyed();
    }

    protected void onInit()
    {
        game.reset();
        // Order matters: the mode is captured from the loaded state before setMode(99) overwrites
        // it, and code 3 later restores it.
        hasSave = game.loadState();
        resumeMode = game.mode;
        game.setMode(99);
    }

    // màn hình tựa đề
    protected void paintTitle(Graphics g)
    {
        // The update runs before the state check; if it has moved the screen out of the title,
        // drawing is skipped for this frame.
        game.update();
        if (state != STATE_TITLE) return;
        game.paint(g);
        int ox = Layers.getOriginX(), oy = Layers.getOriginY();
        for (int i = 0; i < TITLE_ITEMS.length; i++)
        {
            String item = TITLE_ITEMS[i];
            if (i == 1) item += MusicPlayer.isEnabled() ? ": Bật" : ": Tắt";
            if (i == titleIndex) item = "> " + item + " <";
            // The selected entry is drawn yellow and wrapped in arrows; the others are white. The
            // anchor 3 equals MIDP's HCENTER|VCENTER.
            Layers.drawText(item, ox + WIDTH / 2, oy + 150 + i * 25, i == titleIndex ? 0xffff00 : 0xffffff, (byte) 3, 100, 0);
        }
    }

    protected void titleKey(int keyCode, boolean isDown)
    {
        if (!isDown) return;
        switch (keyCode)
        {
            case -1:
            case 50:
                // Adding the length before the modulo keeps the index non-negative, so from 0 the
                // selection moves up to 3.
                titleIndex = (titleIndex + TITLE_ITEMS.length - 1) % TITLE_ITEMS.length;
                break;
            case -2:
            case 56:
                titleIndex = (titleIndex + 1) % TITLE_ITEMS.length;
                break;
            case -5:
            case 53:
                switch (titleIndex)
                {
                    case 0:
                        // With a save, the player chooses between continuing and a new game;
                        // without one, a fresh game goes straight to mode 0 through code 112.
                        if (hasSave)
                        {
                            showMenu(new ContinueMenu(this));
                        }
                        else
                        {
                            game.reset();
                            setState(112);
                        }
                        break;
                    case 1:
                        MusicPlayer.setEnabled(!MusicPlayer.isEnabled());
                        break;
                    case 2:
                        owner.openWebsite();
                        break;
                    case 3:
                        showMenu(new QuitGameMenu(this));
                        break;
                }
                break;
        }
    }

    // các bảng chọn
    protected void paintMenu()
    {
        int ox = Layers.getOriginX(), oy = Layers.getOriginY();
        Layers.drawRect(0);
        Layers.drawText(menu.title(), ox + WIDTH / 2, oy + HEIGHT / 2, 0xffffff, (byte) 3, 100, 0);
        // Anchors 36 and 40 equal MIDP's BOTTOM|LEFT and BOTTOM|RIGHT, placing the soft-key labels
        // in the lower corners.
        if (menu.leftLabel() != null)
            Layers.drawText(menu.leftLabel(), ox + 2, oy + HEIGHT - 2, 0xffffff, (byte) 36, 100, 0);
        if (menu.rightLabel() != null)
            Layers.drawText(menu.rightLabel(), ox + WIDTH - 2, oy + HEIGHT - 2, 0xffffff, (byte) 40, 100, 0);
        if (menu instanceof PauseMenuCommand)
            Layers.drawText("5: Thoát", ox + WIDTH / 2, oy + HEIGHT - 10, 0xffffff, (byte) 3, 100, 0);
    }

    protected void menuKey(int keyCode, boolean isDown)
    {
        if (menu instanceof PauseMenuCommand)
        {
            // nhãn duy nhất "Trở về" đứng trên phím mềm trái; phím 5 hỏi thoát
            if (keyCode == -6) keyCode = -7;
            // Only a press counts; the fire key leaves pause for the exit question instead of
            // being handed to the pause menu.
            if (isDown && (keyCode == -5 || keyCode == 53))
            {
                showMenu(new ExitConfirmMenu(this));
                return;
            }
        }
        menu.onKey(keyCode, isDown);
    }

    // màn chơi
    protected void paintPlay(Graphics g)
    {
        game.update();
        if (state != STATE_PLAY) return;
        game.paint(g);
        int ox = Layers.getOriginX(), oy = Layers.getOriginY();
        // Overlays are shown one at a time in arrival order; the head is dropped once drawing
        // leaves its message null.
        if (!overlays.isEmpty())
        {
            ProgressPanel panel = (ProgressPanel) overlays.elementAt(0);
            panel.draw();
            if (panel.message == null) overlays.removeElementAt(0);
        }
        PlayerSprite p = game.player;
        Layers.drawRect(ox + 5, oy + 5, 80, 6, 0x400000, true, (byte) 20, 90, 0);
        // The fill scales to the 80-pixel track, so energy 50 of 200 draws 20 pixels at depth 91,
        // above the dark track at depth 90.
        Layers.drawRect(ox + 5, oy + 5, 80 * p.energy / p.maxEnergy, 6, 0xff0000, true, (byte) 20, 91, 0);
        Layers.drawRect(ox + 5, oy + 14, 80, 6, 0x000040, true, (byte) 20, 90, 0);
        Layers.drawRect(ox + 5, oy + 14, 80 * p.lives / p.maxLives, 6, 0x4080ff, true, (byte) 20, 91, 0);
        // Level is stored from zero, so level 0 shows as level 1.
        Layers.drawText("Cấp " + (p.level + 1), ox + 90, oy + 2, 0xffffff, (byte) 20, 91, 0);
        Layers.drawText("Tạm dừng", ox + 2, oy + HEIGHT - 2, 0xffffff, (byte) 36, 91, 0);
        Layers.drawText("Bưu kiện", ox + WIDTH - 2, oy + HEIGHT - 2, 0xffffff, (byte) 40, 91, 0);
    }

    protected void playKey(int keyCode, boolean isDown)
    {
        if (isDown)
        {
            switch (keyCode)
            {
                case -6:
                    setState(4);
                    return;
                case -7:
                    // The scroll bar is sized to the current item count and the list starts at the
                    // top each time the inventory opens.
                    scrollBar = new ScrollBar(game.inventory.items.size());
                    game.inventory.scrollIndex = 0;
                    super.setState(STATE_INVENTORY);
                    return;
                case 35:
                case 42:
                    // The * and # keys go straight to the player's item use; returning early keeps
                    // them out of the movement flags.
                    game.player.useItem(keyCode);
                    return;
            }
            // Any other pressed key is added to the held-key mask, and its release clears it in
            // the else branch.
            KeyFlags.flags |= KeyFlags.maskOf(keyCode);
        }
        else
        {
            KeyFlags.release(keyCode);
        }
    }

    // hoàn thành nhiệm vụ
    protected void paintMissionDone()
    {
        Layers.drawRect(0);
        Layers.add(banner, 95, 0);
        digits.update();
        // With no key press, the screen leaves for mode 1 on the 61st painted frame.
        if (++timer > 60) game.setMode(1);
    }

    protected void missionDoneKey(int keyCode, boolean isDown)
    {
        // The first ten frames ignore fire, so a key still held from the stage does not skip the
        // screen.
        if (isDown && timer > 10 && (keyCode == -5 || keyCode == 53)) game.setMode(1);
    }

    // bưu kiện (túi đồ)
    protected void paintInventory()
    {
        int ox = Layers.getOriginX(), oy = Layers.getOriginY();
        Layers.drawRect(0x603010);
        Layers.drawText("Bưu kiện", ox + WIDTH / 2, oy + 40, 0xffffff, (byte) 3, 1, 0);
        game.inventory.draw(null);
        scrollBar.setOrigin(ox + 220, oy + 80);
        scrollBar.draw();
        Layers.drawText("Trở về", ox + WIDTH - 2, oy + HEIGHT - 2, 0xffffff, (byte) 40, 1, 0);
    }

    protected void inventoryKey(int keyCode, boolean isDown)
    {
        if (!isDown) return;
        int delta = 0;
        switch (keyCode)
        {
            case -1:
            case 50:
                delta = -1;
                break;
            case -2:
            case 56:
                delta = 1;
                break;
            case -6:
            case -7:
                setState(STATE_PLAY);
                return;
        }
        // The inventory index moves only when the scroll bar accepts the step, which keeps the two
        // in line at the ends of the list.
        if (delta != 0 && scrollBar.scroll(delta)) game.inventory.scrollIndex += delta;
    }

    protected void updateMenu()
    {
    }

    protected void onExit()
    {
    }

    // giao nhiệm vụ
    protected void paintBriefing(Graphics g)
    {
        Layers.drawRect(0x202040);
        briefing.setPosition(Layers.getOriginX() + 20, Layers.getOriginY() + 60);
        Layers.add(briefing, 100, 0);
    }

    protected void briefingKey(int keyCode, boolean isDown)
    {
        if (!isDown || (keyCode != -5 && keyCode != 53)) return;
        // Fire turns pages until the last one is full, and only then starts the stage and switches
        // to play.
        if (briefing.isPageFull() && !briefing.hasNextPage())
        {
            game.setRunning(true);
            setState(STATE_PLAY);
        }
        else
        {
            briefing.update(true);
        }
    }

    // đang tải màn chơi
    protected void paintLoading()
    {
        Layers.drawRect(0);
        Layers.drawText("Đang tải...", Layers.getOriginX() + WIDTH / 2, Layers.getOriginY() + HEIGHT / 2, 0xffffff, (byte) 3, 1, 0);
        // transition is called once per painted frame until it reports the mode loaded; mode 99,
        // the one onInit requests, ends at the title with the top entry selected.
        if (game.transition(game.mode))
        {
            if (game.mode == 99)
            {
                titleIndex = 0;
                super.setState(STATE_TITLE);
            }
            else
            {
                setState(STATE_PLAY);
            }
        }
    }
}
