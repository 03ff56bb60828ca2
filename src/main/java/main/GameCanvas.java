/*
 * Runs one stage of a side-scrolling action game. The transition method builds the map, player,
 * monsters, animated tiles, NPCs and script loader, one step per call. After that, update advances
 * the game logic each tick, and paint and paintBackground draw the result. In mode 1, a hub,
 * pressing fire in one zone picks a mission according to the step, and walking into another zone
 * enters that mission's stage. In other modes, matching kills and item pickups raise the score
 * until the step's target is met. The class also serves as the NodeFactory that decodes script
 * elements and conditions, and it writes and reads progress as two integer records.
 */
package main;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Item;
import unnamed.Actor;
import unnamed.Assault;
import unnamed.Bear;
import unnamed.FishScaleItem;
import unnamed.BoundingBox;
import unnamed.HardSkin;
import unnamed.Condition;
import unnamed.CrabMonster;
import unnamed.CriticalSector;
import unnamed.Defense;
import unnamed.Element;
import unnamed.EntityManager;
import unnamed.FishEnemy;
import unnamed.GoldOre;
import unnamed.Guardian;
import unnamed.HeliconiaItem;
import unnamed.ImageLoader;
import unnamed.IntElement;
import unnamed.IronOre;
import unnamed.Layers;
import unnamed.Life;
import unnamed.Locatable;
import unnamed.MapLayer;
import unnamed.Monster;
import unnamed.NamedElement;
import unnamed.NodeFactory;
import unnamed.Npc;
import unnamed.NpcActor;
import unnamed.PigMonster;
import unnamed.PlayerSprite;
import unnamed.RandomUtil;
import unnamed.SkillEffect;
import unnamed.SpriteSequence;
import unnamed.SplinterspearItem;
import unnamed.TajBoss;
import unnamed.TaskQueue;
import unnamed.TigerActor;
import unnamed.WolfHairItem;
import unnamed.WolfMonster;
import unnamed.XbMonster;

public final class GameCanvas implements NodeFactory {

    public final int getMode() {
        return mode;
    }

    /**
     * Returns the backing array itself, so a caller that writes to it changes this object's flags.
     */
    public final boolean[] getFlags() {
        return flags;
    }

    /**
     * Stage code, set by transition, setMode and loadState. Mode 1 is the hub, handled specially
     * by update and paint. Mode 0 suppresses drops and experience. Mode 99 uses a one-entry
     * background and pins the camera to x 0.
     */
    public int mode = 1;

    /**
     * Mission progress code. A multiple of 10 from 10 to 150 means a mission is accepted and
     * counting, a value ending in 5 (15 to 155) means its goal was met, and 0 means no mission
     * yet. For example, 15 in the hub shows mission 1 and saves step 20.
     */
    public short step = 65;

	/**
	 * Set by the first transition step; paint draws none of the stage until then.
	 */
	private boolean ready;
	public PlayerSprite player;
	/**
	 * Live monsters held as Actor. Dead ones are removed during update, and both the initial spawn
	 * and timer respawns add to this list.
	 */
	private java.util.Vector sprites;
	public java.util.Vector effects;
	/**
	 * AnimatedSprite objects built from StageData for the current stage; update animates them and
	 * paint adds them to the layers.
	 */
	private java.util.Vector tiles;
    /**
     * Keyed lookup cleared on each stage load; the player is stored under "0".
     */
    private java.util.Hashtable cache = new java.util.Hashtable();
	/**
	 * Static so the static drawTiled can read the map width.
	 */
	private static MapLayer screen;
    /**
     * Assigned in transition step 9. update calls process on it every tick, so update must not run
     * before that step.
     */
    private TaskQueue loader;
    public GameScreen gameScreen;
    private boolean[] flags = new boolean[5];
    /**
     * Positive values count down by one per shake, and 0 stops shaking. A negative value is never
     * decremented, so shaking continues until something sets it to 0.
     */
    public int shakeTimer;
    /**
     * Last of the four shake directions (0 to 3), kept so the next shake picks a different one.
     */
    private int lastDirection;
	/**
	 * Node the camera follows; loading sets it to the player.
	 */
	private Locatable camera;
    /**
     * Set true by every load and never cleared in this class, so update calls followTarget or
     * scrollTo on every tick.
     */
    private boolean first = true;
    /**
     * Half the screen size, computed once in the constructor.
     */
    private int halfWidth;
    private int halfHeight;
    /**
     * Maximum number of pixels the camera moves per tick while easing toward its target.
     */
    private int scrollMargin;
    /**
     * Gates all game logic in update. It is cleared when a mission is picked or the completion
     * delay ends, and set again by transition.
     */
    private boolean running;
    /**
     * Holds the highest combo seen since the last load. paint copies player.hits here when it is
     * larger, just before resetting hits.
     */
    public int coins;

    public int difficulty;

    /**
     * Number of monsters killed since the last load.
     */
    public int kills;

    /**
     * Frames left to show the combo counter. paint counts it down and resets the combo once it
     * reaches 0.
     */
    public static int flashTimer;
    /**
     * NPC actors for the stage; this class only renders them.
     */
    private java.util.Vector objects;
    /**
     * True when the last update left the GameScreen state unchanged; paint skips drawing
     * otherwise.
     */
    public boolean active;

    /**
     * Per-layer [x, y] animation state for paintBackground. Rows 0 to 2 are used, and every load
     * replaces the array with zeros.
     */
    private int[][] animFrames = new int[10][2];

    /**
     * Mission counter checked against the step's target in update. Qualifying kills and pickups
     * raise it, and it resets to 0 when the completion delay ends.
     */
    public int score;

    /**
     * 0 when idle. It is set to 1 when a goal is met and rises by one per tick until it passes 50,
     * which ends the stage.
     */
    public int levelTimeout;
    /**
     * Next step for transition. Nothing in this class sets it back to 0, so the caller must do so
     * before each load.
     */
    public int stateIndex;

    /** Timers for delayed enemy spawns per stage; -1 once spawned. */
    private int[] spawnTimers;

    /**
     * Dropped items lying in the stage; createActor adds them and a pickup removes them.
     */
    private java.util.Vector actors;

    /**
     * Items the player carries; pickups are refused once it holds 80.
     */
    public ItemList inventory = new ItemList();

    /**
     * Save record layout: 0 mode, 1 level, 2 gold, 3 experience, 4 item count, 5 step, 6 to 9 the
     * attack, defense, health and mana upgrades. transition copies these into a newly built
     * player.
     */
    private static int[] savedState = new int[50];

    // per saved item: type, grade, amount
    private int[][] savedObjects;

    /**
     * Number of item rows in savedObjects, also stored at savedState index 4.
     */
    private int savedCount;

    /**
     * The right shift halves the screen size; a 240-pixel-wide screen gives halfWidth 120.
     */
    public GameCanvas(GameScreen screen) {
        gameScreen = screen;
    	halfWidth = Layers.getScreenWidth() >> 1;
    	halfHeight = Layers.getScreenHeight() >> 1;
    	scrollMargin = 12;
    }
    
    /**
     * Called once per running tick. It moves the layer origin 4 px vertically or 2 px
     * horizontally. Because scrollTo at the start of each update sets origin y back to 0, a
     * vertical offset shows for a single frame.
     */
    public final void shakeScreen() {
        if (shakeTimer == 0) return;

        if (shakeTimer > 0) shakeTimer--;
        int x, y;
        x = Layers.getOriginX();
        y = Layers.getOriginY();
        int move = RandomUtil.randomBelow(4);
        // never shake twice in the same direction
        if (move == lastDirection) {
            // Wraps 3 around to 0, so a repeated 3 becomes 0.
            move++;
            move %= 4;
        }
        lastDirection = move;
        switch (move) {
            case 0://down
                y += 4;
                break;
            case 1://up
                y -= 4;
                break;
            case 2://right
                x += 2;
                break;
            case 3:
                x -= 2;
                break;
            default:
                break;
        }
        Layers.setOrigin(x, y);
    }
    public final void setRunning(boolean state) {
        running = state;
    }

    /**
     * Runs one tick. It processes script tasks and moves the camera. While running, it handles hub
     * or mission logic, monsters, respawn timers, player attacks, tiles, pickups and shaking, then
     * updates skill effects. It reads the GameScreen state on entry so that paint can skip any
     * frame in which this tick changed it.
     */
    public final void update() {
    	int lastState = GameScreen.instance.getState();
        loader.process();
        if (first) {
            if (camera != null) {
                followTarget(camera, false);
            } else {
                scrollTo(0 - halfWidth, 0, scrollMargin);
            }
        }
        if (running) {
            Monster.initBounds();
            // Hub only: with fire held inside the mission-board box, the step decides which
            // mission is shown. Step 0 shows mission 0 and saves step 10, and each completed code
            // picks the next mission; any other step shows mission -1 without saving. switchTo
            // clears running, but the rest of this tick still runs.
            switch (mode) {
                case 1:
                    if (KeyFlags.isFire()) {
                        if (touchesPlayer(new BoundingBox(280, 240, 30, 60))) {
                            switch (step) {
                                case 0:
                                    switchTo(0);
                                    saveGame(10);
                                    break;
                                case 15:
                                    switchTo(1);
                                    saveGame(20);
                                    break;
                                case 25:
                                    switchTo(2);
                                    saveGame(30);
                                    break;
                                case 35:
                                    switchTo(3);
                                    saveGame(40);
                                    break;
                                case 45:
                                    switchTo(4);
                                    saveGame(50);
                                    break;
                                case 55:
                                    switchTo(5);
                                    saveGame(60);
                                    break;
                                case 65:
                                    switchTo(6);
                                    saveGame(70);
                                    break;
                                case 75:
                                    switchTo(7);
                                    saveGame(80);
                                    break;
                                case 85:
                                    switchTo(8);
                                    saveGame(90);
                                    break;
                                case 95:
                                    switchTo(9);
                                    saveGame(100);
                                    break;
                                case 105:
                                    switchTo(10);
                                    saveGame(110);
                                    break;
                                case 115:
                                    switchTo(11);
                                    saveGame(120);
                                    break;
                                case 125:
                                    switchTo(12);
                                    saveGame(130);
                                    break;
                                case 135:
                                    switchTo(13);
                                    saveGame(140);
                                    break;
                                case 145:
                                    switchTo(14);
                                    saveGame(150);
                                    break;
                                default:
                                    switchTo(-1);
                            }
                        }
                    }
                    break;
                default:
                	break;
            }
            // In the hub, touching the exit box with an accepted mission (step 10 to 150 in tens)
            // enters stage step / 10 + 1; for example, step 40 calls setMode(5).
            switch (mode) {
                case 1:
                    if (touchesPlayer(new BoundingBox(458, 240, 30, 60))) {
                        switch (step) {
                            case 10:
                                setMode(2);
                                break;
                            case 20:
                                setMode(3);
                                break;
                            case 30:
                                setMode(4);
                                break;
                            case 40:
                                setMode(5);
                                break;
                            case 50:
                                setMode(6);
                                break;
                            case 60:
                                setMode(7);
                                break;
                            case 70:
                                setMode(8);
                                break;
                            case 80:
                                setMode(9);
                                break;
                            case 90:
                                setMode(10);
                                break;
                            case 100:
                                setMode(11);
                                break;
                            case 110:
                                setMode(12);
                                break;
                            case 120:
                                setMode(13);
                                break;
                            case 130:
                                setMode(14);
                                break;
                            case 140:
                                setMode(15);
                                break;
                            case 150:
                                setMode(16);
                                break;
                        }
                    }
                    break;
                default:
                    // mission goals: advance the step once the score target is reached
                	boolean advanced=false;
                    switch (step) {
                    case 10:
                        if (score>=10) {
                            step = 15;
                            advanced=true;
                        }
                        break;
                    case 20:
                        if (score>=30) {
                            step = 25;
                            advanced=true;
                        }
                        break;
                    case 30:
                        if (score>=20) {
                            step = 35;
                            advanced=true;
                        }
                        break;
                    case 40:
                        if (score>=40) {
                            step = 45;
                            advanced=true;
                        }
                        break;
                    case 50:
                        if (score>=1) {
                            step = 55;
                            advanced=true;
                        }
                        break;
                    case 60:
                        if (score>=25) {
                            step = 65;
                            advanced=true;
                        }
                        break;
                    case 70:
                        if (score>=25) {
                            step = 75;
                            advanced=true;
                        }
                        break;
                    case 80:
                        if (score>=25) {
                            step = 85;
                            advanced=true;
                        }
                        break;
                    case 90:
                        if (score>=25) {
                            step = 95;
                            advanced=true;
                        }
                        break;
                    case 100:
                        if (score>=1) {
                            step = 105;
                            advanced=true;
                        }
                        break;
                    case 110:
                        if (score>=30) {
                            step = 115;
                            advanced=true;
                        }
                        break;
                    case 120:
                        if (score>=30) {
                            step = 125;
                            advanced=true;
                        }
                        break;
                    case 130:
                        if (score>=30) {
                            step = 135;
                            advanced=true;
                        }
                        break;
                    case 140:
                        if (score>=30) {
                            step = 145;
                            advanced=true;
                        }
                        break;
                    case 150:
                        if (score>=1) {
                            step = 155;
                            advanced=true;
                        }
                        break;
                }
                    // The timer starts at 1 and is raised again in this same tick, so it passes 50
                    // on the 50th tick counting this one. That leaves the completion message time
                    // to show before the stage ends.
                    if (advanced) {
                        levelTimeout = 1;
                        gameScreen.addOverlay(new ProgressPanel(new CountedMessage("Hoàn thành Nv",100, true)));
                    }
                	
                    if (levelTimeout > 0) {
                        levelTimeout++;
                        // Ends the stage: the score is cleared for the next mission, logic stops,
                        // a track plays and GameScreen moves to state 115.
                        if (levelTimeout > 50) {
                        	score = 0;
                        	running = false;
                        	MusicPlayer.play(MusicPlayer.TRACK_3, 1);
                            gameScreen.setState(115);
                            levelTimeout = 0;
                        }
                    }
                    break;
            }
            // Monsters, timers, the player, tiles and pickups update only while the map's status
            // is 0; updateLayers below runs either way.
            if (screen.status == 0) {
                // Each monster collides with the player and may attack before its death is
                // checked. When one is done, the loop removes it and steps i back so the element
                // that shifted into slot i is not skipped.
                for (int i = 0; i < sprites.size(); i++) {
                    Actor p = (Actor) sprites.elementAt(i);
                    p.collide(player);
                    p.update();
                    p.attackTarget(player);
                    if (p.isDone()) {
                        int x = p.posX;
                        int y = p.posY + 40;
                        // Bonus drop happens when the randomBelow(100) roll is under 5, with the
                        // type taken from chosen. Types 8 and 7 each fill two of the eight
                        // entries, so each is picked twice as often as 9, 10, 11 or 12.
                        int chance = 5;
                        if (mode != 0) {
                            int emit = RandomUtil.randomBelow(100);
                            int[] chosen = {8, 8, 7, 7, 11, 12, 10, 9};
                            int pick = RandomUtil.randomBelow(chosen.length);
                            if (emit < chance) {
                                GameScreen.game.createActor(chosen[pick], new int[]{x, y - 40, 0, 12, 0, 0});
                    		}
                        }
                        // Further drops go through spawnEffect: types 13 and 14 pass chance 10 and
                        // type 15 passes chance 100, and all three are skipped in mode 0.
                        spawnEffect(13, p.posX - 5, p.posY + 40, 0, 10);
                        spawnEffect(14, p.posX + 5, p.posY + 40, 0, 10);
                        spawnEffect(15, p.posX, p.posY + 20, 0, 100);

                        if (mode != 0) {
                            player.experience += p.xpReward;
                        }
                        kills++;
                        // a kill shortens one respawn timer
                        if (spawnTimers.length > 1) {
                            // The row comes from randomBelow(length - 1), and its timer is set to
                            // that row's column 3 from StageData.getMonsters. The timer loop below
                            // then counts it down and respawns that row's monster.
                            int row = RandomUtil.randomBelow(spawnTimers.length - 1);
                            int[][] monsters = StageData.getMonsters(mode);
                            spawnTimers[row] = monsters[row][3];
                        }
                        // A kill adds to the score only when the monster's class matches the
                        // current step's mission; steps 110 and 130 both count XbMonster.
                        switch (step) {
                            case 20:
                                if (p instanceof PigMonster) {
                                    score++;
                                }
                                break;
                            case 40:
                                if (p instanceof WolfMonster) {
                                    score++;
                                }
                                break;
                            case 50:
                                if (p instanceof TigerActor) {
                                    score++;
                                }
                                break;
                            case 100:
                                if (p instanceof Guardian) {
                                    score++;
                                }
                                break;
                            case 110:
                            case 130:
                                if (p instanceof XbMonster) {
                                    score++;
                                }
                                break;
                            case 120:
                                if (p instanceof CrabMonster) {
                                    score++;
                                }
                                break;
                            case 140:
                                if (p instanceof PigMonster) {
                                    score++;
                                }
                                break;
                            case 150:
                                if (p instanceof TajBoss) {
                                    score++;
                                }
                                break;
                        }
                        sprites.removeElement(p);
                        i--;
                    }
                }
                // Timers above 0 count down once per tick. At 0, the row's monster is built from
                // columns 0 to 2 (type, then two constructor values) and the timer is parked at
                // -1, which neither branch touches again. For example, a timer set to 3 by a kill
                // spawns on the third tick.
                if (spawnTimers != null)
                    for (int i = 0; i < spawnTimers.length; i++) {
                        if (spawnTimers[i] > 0) spawnTimers[i]--;
                        if (spawnTimers[i] == 0) {//0=create
                            int row = i;
                            int[][] ary;
                            if ((ary = StageData.getMonsters(mode)) != null) {
                                Actor monster = null;
                                switch (ary[row][0]) {
                                    case 0:
                                        monster = new PigMonster(screen, ary[row][1], ary[row][2]);
                                        break;
                                    case 1:
                                        monster = new WolfMonster(screen, ary[row][1], ary[row][2]);
                                        break;
                                    case 2:
                                        monster = new CrabMonster(screen, ary[row][1], ary[row][2]);
                                        break;
                                    case 3:
                                        monster = new FishEnemy(screen, ary[row][1], ary[row][2]);
                                        break;
                                    case 4:
                                        monster = new TigerActor(screen, ary[row][1], ary[row][2]);
                                        break;
                                    case 5:
                                        monster = new Bear(screen, ary[row][1], ary[row][2]);
                                        break;
                                    case 6:
                                        monster = new XbMonster(screen, ary[row][1], ary[row][2]);
                                        break;
                                    case 7:
                                        monster = new Guardian(screen, ary[row][1], ary[row][2]);
                                        break;
                                    case 8:
                                        monster = new TajBoss(screen, ary[row][1], ary[row][2]);
                                        break;
                                }
                                // Uses the same EntityManager call and arguments as addSprite,
                                // made before the monster joins the list.
                                EntityManager.spawnEntity(monster, (byte) 20, (byte) 0, -5, -10);
                                sprites.addElement(monster);
                            }
                            spawnTimers[i] = -1;
                        }
                    }
                player.update();
                switch (player.getState()) {
                    // during these actions the player strikes every targetable monster
                    case 6:
                    case 7:
                    case 14:
                    case 30:
                    case 31:
                        for (int i = 0; i < sprites.size(); i++) {
                            Actor sprite = (Actor) sprites.elementAt(i);
                            if (sprite.enabled) player.onAttack(sprite);
                        }
                        break;
                }
                if (tiles != null) for (int i = 0; i < tiles.size(); i++) {
                    AnimatedSprite cs = (AnimatedSprite) tiles.elementAt(i);
                    cs.animate();
                }
                // pick up dropped items the player touches
                for (int i = 0; i < actors.size(); i++) {
                    final Item actor = (Item) actors.elementAt(i);

                    // The item's box is 20 by 20 and starts 30 px above its position. It is tested
                    // against the player's bounds, which may be null.
                    BoundingBox itemBox = new BoundingBox(actor.posX, actor.posY - 30, 20, 20);
                    BoundingBox playerBox = player.getBounds();
                    boolean touching = false;
                    if (itemBox != null && playerBox != null) {
                        touching = itemBox.intersects(playerBox);
                    }
                    // Only items whose mode is 0 can be picked up.
                    if (touching && actor.mode == 0)
                    {
                        // A pickup of the step's item kind raises the score. This runs before the
                        // capacity check, so with a full inventory it counts again on every tick
                        // the touch lasts.
                        switch (step)
                        {
                            case 10:
                                if (actor.getKind() == 3) score++;
                                break;
                            case 30:
                                if (actor.getKind() == 4) score++;
                                break;
                            case 50:
                                if (actor.getKind() == 6) score++;
                                break;
                            case 60:
                                if (actor.getKind() == 2) score++;
                                break;
                            case 70:
                                if (actor.getKind() == 0) score++;
                                break;
                            case 80:
                                if (actor.getKind() == 3) score++;
                                break;
                            case 90:
                                if (actor.getKind() == 5) score++;
                                break;
                        }
                        // With fewer than 80 items the pickup succeeds. Kinds 0 to 6 are consumed
                        // and not stored, kind 15 adds its speedX to the player's gold, and any
                        // other kind goes into the inventory. The item leaves the ground list and
                        // i steps back so the next item is not skipped.
                        if (inventory.items.size() < 80) {
                            actor.age = 0;
                            switch (actor.getKind()) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    break;
                                case 15:
                                    player.gold += actor.speedX;
                                    break;
                                default:
                                    inventory.add(actor);
                            }
                            gameScreen.addOverlay(new ProgressPanel(new CountedMessage("Nhận được:"+actor.text, 5, true)));
                            actors.removeElementAt(i--);
                        } else {
                            gameScreen.addOverlay(new ProgressPanel(new CountedMessage("Bưu kiện đầy", 5, true)));
                        }
                    }
                }
                // Shaking runs after all movement, so it offsets the origin the camera just set.
                shakeScreen();
            }
            updateLayers();
        }

        active = GameScreen.instance.getState() == lastState;
    }
    /**
     * Treats each live EntityManager entity as a SkillEffect. The effect updates, then is tested
     * against the player and every enabled monster, so one effect can hit several targets in the
     * same tick.
     */
    private void updateLayers() {
        for (int i = 0; i < EntityManager.entities.size(); i++) {
            SkillEffect effect = (SkillEffect) EntityManager.entities.elementAt(i);
            effect.update();
            effect.collide(player);
            for (int j = 0; j < sprites.size(); j++) {
                Actor p = (Actor) sprites.elementAt(j);
                if (p.enabled) effect.collide((Actor) sprites.elementAt(j));
            }
        }
    }
    /**
     * Draws only when the last update left the GameScreen state unchanged and a stage has loaded.
     * The order is map, player, monsters, tiles, dropped items, hub marker, NPCs and combo
     * counter, then EntityManager entities.
     */
    public final void paint(Graphics graphics) {

        if (!active) return;
        
        // Clears the whole screen to black before the stage is drawn.
        graphics.setColor(0);
        graphics.fillRect(0, 0, Layers.getScreenWidth(), Layers.getScreenHeight());
        if (ready) {
            Layers.add(screen, 0, 0);
            player.render(graphics);
            for (int i = 0; i < sprites.size(); i++) {
                Actor p = (Actor) sprites.elementAt(i);
                p.render(graphics);
            }
            if (tiles != null) for (int i = 0; i < tiles.size(); i++) {
                AnimatedSprite cs = (AnimatedSprite) tiles.elementAt(i);
                Layers.add(cs, 0, 0);
            }
            // dropped items
            for (int i = 0; i < actors.size(); i++) {
                // Dropped items are also updated and aged here, so their movement and age follow
                // paint calls rather than update calls.
                final Item g = (Item) actors.elementAt(i);

                g.draw();
                g.update();
                g.age++;
            }

            // Hub marker at (295, 190): frame and count are 6 while a mission is accepted and 12
            // once it is completed; otherwise frame is 0 with count 6.
            switch (mode) {
                case 1: {
                    int frame;
                    int count;
                    switch (step) {
                        case 10:
                        case 20:
                        case 30:
                        case 40:
                        case 50:
                        case 60:
                        case 70:
                        case 80:
                        case 90:
                        case 100:
                        case 110:
                        case 120:
                        case 130:
                        case 140:
                        case 150:
                            frame = 6;
                            count = 6;
                            break;
                        case 15:
                        case 25:
                        case 35:
                        case 45:
                        case 55:
                        case 65:
                        case 75:
                        case 85:
                        case 95:
                        case 105:
                        case 115:
                        case 125:
                        case 135:
                        case 145:
                        case 155:
                            frame = 12;
                            count = 12;
                            break;
                        default:
                            frame = 0;
                            count = 6;
                            break;
                    }
                    Layers.drawShape((short)20, 295, 190, frame, 0, count, 20, (byte)20, (byte)0, 50, 0);
                    break;
                }
                default:
                    break;
            }
            for (int i = 0; i < objects.size(); i++) {
                final NpcActor npc = (NpcActor) objects.elementAt(i);

                npc.render(graphics);
            }
            // While flashTimer runs, a combo above 1 is drawn from the right screen edge. The
            // number is shifted left 35 px for each digit reported by digitCount, after a 40 px
            // gap.
            if (flashTimer > 0) {
                flashTimer--;
                int x = Layers.getOriginX() + Layers.getScreenWidth();
                int y = Layers.getOriginY() + 80;
                int combo = player.hits;
                if (combo>1) {
                    Layers.drawShapeSimple(9, x, y, (byte) 24, (byte) 0, 50, 0);
                    GameScreen.drawNumber(10, combo, x - 40 - GameScreen.digitCount(combo) * 35, y + 8, 32, 39, 50);
                }
            } else {
                // Once the timer has run out, the best combo is kept in coins and the player's hit
                // count starts over.
                if (coins < player.hits) coins = player.hits;
                player.hits = 0;
            }
            EntityManager.updateEntities();

        }

    }

    /**
     * Draws the stage's moving backdrop and advances its animFrames state by one step per call;
     * modes with no case draw nothing.
     */
    public final void paintBackground(Graphics graphics) {
        Image[] images = new Image[5];
        switch (mode) {
            case 0:
            case 3:
            case 5:
            case 6:
            case 99:
                // two drifting layers that wrap around the map width
                animFrames[0][1] = 40;
                animFrames[1][1] = 20;
                images[0] = ImageLoader.getImage(14);
                images[1] = ImageLoader.getImage(95);
                graphics.drawImage(images[0], animFrames[0][0] - Layers.getOriginX(), animFrames[0][1], 24);
                graphics.drawImage(images[1], animFrames[1][0] - Layers.getOriginX(), animFrames[1][1], 24);
                animFrames[0][0] -= 2;
                if (animFrames[0][0] < 0) {
                    animFrames[0][0] = screen.getMapSize().width;
                }
                animFrames[1][0]--;
                if (animFrames[1][0] < 0) {
                    animFrames[1][0] = screen.getMapSize().width;
                }
                break;
            case 1: {
                // Two columns of image 57, eight rows tall, start four rows above animFrames[0][1]
                // and scroll down 10 px per call, wrapping at four rows. With 30 px rows the
                // offset wraps at 120, so top runs from -120 to -10 and the 240 px strip always
                // reaches y 120.
                int left = 50 + animFrames[0][0];
                int rowHeight = GameScreen.imageHeight(57);
                int columnWidth = GameScreen.imageWidth(57);
                int top = animFrames[0][1] - rowHeight * 4;
                images[0] = ImageLoader.getImage(57);
                images[1] = ImageLoader.getImage(34);
                for (int i = 0; i < 8; i++) {
                    graphics.drawImage(images[0], left, top + i * rowHeight, 20);
                    graphics.drawImage(images[0], left + columnWidth, top + i * rowHeight, 20);
                }
                animFrames[0][1] += 10;
                animFrames[0][1] %= rowHeight * 4;
                int right = -Layers.getOriginX() + screen.getMapSize().width;
                // While a mission is accepted, image 34 is drawn against the map's right edge at y
                // 220 with anchor 40 (BOTTOM and RIGHT), shifted by a value cycling 0 to 4. Both
                // paths return, which keeps this braced case from falling into case 2.
                switch (step) {
                    case 10:
                    case 20:
                    case 30:
                    case 40:
                    case 50:
                    case 60:
                    case 70:
                    case 80:
                    case 90:
                    case 100:
                    case 110:
                    case 120:
                    case 130:
                    case 140:
                    case 150:
                        graphics.drawImage(images[1], right - animFrames[1][0], 220, 40);
                        animFrames[1][0]++;
                        animFrames[1][0] %= 5;
                        return;
                    default:
                        return;
                }
            }
            case 2:
                // Draws images 76 and 77 at fixed spots with anchor 36 (BOTTOM and LEFT), plus a
                // strip of image 91 along y 112 whose frame cycles 0, 1, 2.
                animFrames[0][0] = 135;
                animFrames[0][1] = 277;
                animFrames[1][0] = 565;
                animFrames[1][1] = 293;
                images[0] = ImageLoader.getImage(76);
                images[1] = ImageLoader.getImage(77);
                images[2] = ImageLoader.getImage(91);
                for (int i = 0; i < 2; i++) {
                    graphics.drawImage(images[i], animFrames[i][0] - Layers.getOriginX(), animFrames[i][1], 36);
                }
                drawTiled(images[2], 0 - Layers.getOriginX(), 112, animFrames[2][0], graphics);
                animFrames[2][0]++;
                animFrames[2][0] %= 3;
                return;
            case 4:
            case 13:
                // Same layout as case 2, with the two images at different positions.
                animFrames[0][0] = 312;
                animFrames[0][1] = 294;
                animFrames[1][0] = 696;
                animFrames[1][1] = 294;
                images[0] = ImageLoader.getImage(76);
                images[1] = ImageLoader.getImage(77);
                images[2] = ImageLoader.getImage(91);
                for (int i = 0; i < 2; i++) {
                    graphics.drawImage(images[i], animFrames[i][0] - Layers.getOriginX(), animFrames[i][1], 36);
                }
                drawTiled(images[2], 0 - Layers.getOriginX(), 112, animFrames[2][0], graphics);
                animFrames[2][0]++;
                animFrames[2][0] %= 3;
                return;
            case 9:
            case 11:
                // Same layout again, with this stage's positions.
                animFrames[0][0] = 286;
                animFrames[0][1] = 277;
                animFrames[1][0] = 105;
                animFrames[1][1] = 278;
                images[0] = ImageLoader.getImage(76);
                images[1] = ImageLoader.getImage(77);
                images[2] = ImageLoader.getImage(91);
                for (int i = 0; i < 2; i++) {
                    graphics.drawImage(images[i], animFrames[i][0] - Layers.getOriginX(), animFrames[i][1], 36);
                }
                drawTiled(images[2], 0 - Layers.getOriginX(), 112, animFrames[2][0], graphics);
                animFrames[2][0]++;
                animFrames[2][0] %= 3;
                return;
            default:
                break;
        }
    }

    /**
     * Returns false when the player has no bounds, so callers need no null check.
     */
    private boolean touchesPlayer(final BoundingBox boundingBox) {
        BoundingBox cursor = player.getBounds();
        if (cursor == null) return false;
        return cursor.intersects(boundingBox);
    }

    /**
     * Sets the step first so the record stores the new value. It then writes the inventory as
     * "zsgr1" and the player record as "zsgr0". Each item becomes three ints (kind, index,
     * speedX), flattened row by row, so two items give six ints with item 1 starting at position
     * 3.
     */
    final void saveGame(int step) {
        this.step = (short)step;
        savedCount = inventory.items.size();
        savedObjects = new int[savedCount][3];
        int[] inventory = new int[savedCount*3];
        for (int i = 0; i < savedCount; i++)
        {
            Item item = (Item) this.inventory.items.elementAt(i);
            savedObjects[i][0] = item.getKind();
            savedObjects[i][1] = item.index;
            savedObjects[i][2] = item.speedX;
        }
        for (int i = 0; i < savedCount; i++)
            for (int j = 0; j < 3; j++)
                inventory[j + i*3] = savedObjects[i][j];

        DigitDisplay.saveInts(inventory, "zsgr1");

        // This order must match savedState's layout, which loadState and transition read by index.
        int[] data = new int[] {
                mode,
                player.level,
                player.gold,
                player.experience,
                savedCount,
                this.step,
                player.upgradeAttack,
                player.upgradeDefense,
                player.upgradeHealth,
                player.upgradeMana
        };
        DigitDisplay.saveInts(data, "zsgr0");
    }


    /**
     * Draws mapWidth / 48 copies of a 48 by 15 region, taking frame anim from a horizontal strip.
     * A 960 px map gives 20 copies, and any remainder under 48 px is left undrawn.
     */
    private static void drawTiled(Image img, int x, int y, int anim, Graphics g) {
        int width2 = screen.getMapSize().width/48;
        for (int i = 0; i < width2; i++)
            g.drawRegion(img, anim * 48, 0,
                    48, 15,
                    0, x + 48 * i, y,
                    Graphics.LEFT | Graphics.TOP);
    }

    // loads the stage one step per call; returns true when done
    public final boolean transition(int action) {
        // Each call runs one case and moves stateIndex on, so the caller polls until it gets true.
        // Indices with no case, and case 6, return false; case 15 starts the music and returns
        // true. The map is built before the player, monsters and tiles that take it, and the
        // loader starts at step 9, before the camera jump at step 10.
        switch (stateIndex++) {
            case 0:
                running = true;
                mode = action;
                shakeTimer = 0;
                effects = new java.util.Vector();
                actors = new java.util.Vector();
                tiles = new java.util.Vector();
                sprites = new java.util.Vector();
                gameScreen.overlays = new Vector();
                objects = new java.util.Vector();
                animFrames = new int[10][2];
                // Mode 99 uses a single fixed background entry instead of StageData.backgrounds.
                if (action == 99) {
                    screen = new MapLayer(new int[][]{new int[]{45, 320, 0}}, this);
                } else  {
                    screen = new MapLayer(StageData.backgrounds[action], this);
                }
                // Drops the previous stage's effects, lookups, cached sequences and images, and
                // zeroes input flags, kills and the best combo.
                EntityManager.entities.removeAllElements();
                cache.clear();
                ready = true;
                first = true;
                KeyFlags.flags = 0;
                EntityManager.isPaused = false;
                kills = 0;
                coins = 0;
                SpriteSequence.clearCache();
                ImageLoader.clearAll();
                System.gc();
                break;
            case 1:
                screen.loadMap(action);
                break;
            case 2:
                // The player is built only when none exists, so level, gold and upgrades carry
                // over between stages. After reset the save record is all zeros, so those fields
                // start at 0.
                if (player == null) {
                    player = new PlayerSprite(screen);
                    if (savedState != null) {
                        player.level = savedState[1];
                        player.gold = savedState[2];
                        player.experience = savedState[3];
                        player.upgradeAttack = savedState[6];
                        player.upgradeDefense = savedState[7];
                        player.upgradeHealth = savedState[8];
                        player.upgradeMana = savedState[9];
                    }
                    player.refreshStats();
                }
                // Every load clears hurt, jump, frozen and death state, faces direction 1 and
                // places the player at (40, 0).
                player.hurt = false;
                player.jumping = false;
                player.movable = true;
                player.dead = false;
                player.setDirection((byte) 1);
                player.frozen = false;
                player.setMap(screen);
                player.addFlag(1);
                player.addFlag(2);
                player.addFlag(2048);
                player.setActive(false);
                player.setState(1, false);
                ImageLoader.getImage(56);
                player.posX = 40;
                player.posY = 0;
                player.setState(1, false);
                camera = player;
                cache.put("0", player);
                break;
            case 3:
                int[][] ary;
                // Creates every monster at once. spawnActors parks each timer at -1, so a row
                // respawns only after a kill resets its timer.
                if ((ary = StageData.getMonsters(action)) != null) {
                    spawnTimers = new int[ary.length];
                    spawnActors(ary);
                }
                break;
            case 4:
                loadTiles(action);
                break;
            case 6:
                switch (action) {
                    case 1:
                        final int[] option = {300, 272, 0};
                        objects.addElement(new Npc(option[0], option[1], option[2]));
                        return false;
                    default:
                        return false;
                }

            case 9:
                loader = TaskQueue.getInstance(this);
                // Reads the classpath resource "/0.dat" through String's class and hands it to the
                // task queue together with the stage code.
                loader.load(new DataInputStream(
                        ("" + "").
                        getClass().getResourceAsStream("/" + "0" + ".dat")), action);
                break;
            case 10:
                // Teleport moves the camera in one call because the speed passed is the largest
                // int.
                followTarget(player, true);
                break;
            case 15:
                // Stage 1 has its own looping track, stages 2, 4, 9, 11 and 13 share TRACK_2, and
                // the other listed stages play track 0; unlisted codes start no music.
                switch (action) {
                    case 1:
                          MusicPlayer.play(MusicPlayer.TRACK_1, -1);
                          break;
                  case 99:
                  case 16:
                  case 15:
                  case 14:
                  case 12:
                  case 10:
                  case 8:
                  case 7:
                  case 6:
                  case 5:
                  case 3:
                  case 0:
                      MusicPlayer.play(0, -1);
                      break;
                  case 2:
                  case 4:
                  case 9:
                  case 11:
                  case 13:
                      MusicPlayer.play(MusicPlayer.TRACK_2, -1);
                      break;
                }

                return true;

        }
        return false;
    }
    /**
     * Builds one AnimatedSprite per row of StageData's table for the stage; with no table, tiles
     * stays empty.
     */
    private void loadTiles(int mode) {
        short[][] ary;
        if ((ary = StageData.getAnimatedSprites(mode)) == null) return;
        for (int i = 0; i < ary.length; i++) {
            final AnimatedSprite sprite = new AnimatedSprite(ary[i], screen);
            tiles.addElement(sprite);
        }
    }

    /**
     * Spawns one monster per row, using column 0 as the type and columns 1 and 2 as constructor
     * values, and marks each row's timer -1. spawnTimers must be at least as long as ary.
     */
    private void spawnActors(int[][] ary) {
        if (ary == null) return;
        Actor monster = null;
        for (int i = 0; i < ary.length; i++) {
            spawnTimers[i] = -1;
            switch (ary[i][0]) {
            case 0:
                monster = new PigMonster(screen, ary[i][1], ary[i][2]);
                break;
            case 1:
                monster = new WolfMonster(screen, ary[i][1], ary[i][2]);
                break;
            case 2:
                monster = new CrabMonster(screen, ary[i][1], ary[i][2]);
                break;
            case 3:
                monster = new FishEnemy(screen, ary[i][1], ary[i][2]);
                break;
            case 4:
            	monster = new TigerActor(screen, ary[i][1], ary[i][2]);
            	break;
            case 5:
                monster = new Bear(screen, ary[i][1], ary[i][2]);
                break;
            case 6:
                monster = new XbMonster(screen, ary[i][1], ary[i][2]);
                break;
            case 7:
                monster = new Guardian(screen, ary[i][1], ary[i][2]);
                break;
            case 8:
                monster = new TajBoss(screen, ary[i][1], ary[i][2]);
                break;
          }

            sprites.addElement(monster);
        }
    }
    
    /**
     * Reads an unsigned 16-bit byte count (0 to 65535), then that many bytes decoded as standard
     * UTF-8, unlike DataInputStream.readUTF, which expects modified UTF-8. readFully throws
     * EOFException if the stream ends early.
     */
    public static String readUtf(DataInputStream dis) throws IOException {
		int count = dis.readUnsignedShort();
		byte[] bytes = new byte[count];
		dis.readFully(bytes);
		return new String(bytes,"utf-8");
	}
    
    /**
     * Switches the stage code and moves GameScreen to state 13; always returns false.
     */
    public final boolean setMode(int action) {
        this.mode = action;
        gameScreen.setState(13);
        return false;
    }
    /**
     * Shows the mission screen for the given index and halts logic; it always returns true, and
     * the callers here ignore the result.
     */
    private boolean switchTo(int mode) {
        gameScreen.showMission(mode);
        running = false;
        return true;
    }

    /**
     * Moves the origin toward x by at most speed px, then clamps it to at least 0 and at most
     * mapWidth - screenWidth (to 0 in mode 99), and sets y to 0. For example, origin 100, target
     * 130 and speed 12 give 112; with speed Integer.MAX_VALUE the origin lands on 130.
     */
    private void scrollTo(int x, int y, int speed) {
        int x2 = Layers.getOriginX();
        int trackX = Math.min(speed, Math.abs(x - x2));
        if (x2 < x) x2 += trackX;
        else x2 -= trackX;
        x2 = Math.max(x2, 0);
        if (mode == 99) x2 = Math.min(x2, 0);
        else x2 = Math.min(x2, screen.getMapSize().width - Layers.getScreenWidth());
        Layers.setOrigin(x2, 0);
    }

    /**
     * The target is the node's x minus half a screen, plus a 50 px lead. With x 300 and halfWidth
     * 120, coord(20) = 1 gives 230 and any other value gives 130.
     */
    private void followTarget(Locatable node, boolean teleport) {
        // look ahead in the facing direction
        int offset = node.coord(20) == 1 ? 50 : -50;
        int tmpX = node.coord(0) - halfWidth + offset;
        scrollTo(tmpX, 0, teleport ? 0x7FFFFFFF : scrollMargin);
	}

    /**
     * Adds a monster from outside and registers it with EntityManager using the same arguments as
     * a respawn; p must be an Actor or the cast throws.
     */
    public final void addSprite(Object p) {
        sprites.addElement(p);
        EntityManager.spawnEntity((Actor) p, (byte) 20, (byte) 0, -5, -10);
	}


    /**
     * Drops an item rather than a visual effect. Outside mode 0 it rolls against chance and asks
     * GameScreen.game.createActor for an item of type abilityIndex, placed 40 px above y with
     * effectType in the last data slot.
     */
    public final void spawnEffect(int abilityIndex, int x, int y, int effectType, int chance) {
        if (mode == 0) return;
        int r = RandomUtil.randomBelow(100);
        if (r < chance)
        	GameScreen.game.createActor(abilityIndex, new int[]{x, y - 40, 0, 12, 0, effectType});
    }
    /**
     * Maps an item type (0 to 15) to its Item class and adds it to the ground list, where update
     * offers it for pickup.
     */
    private Item createActor(int itemType, int[] data) {
        Item actor = null;
        switch (itemType) {
            case 0:
                actor = new unnamed.PigItem(data);
                break;
            case 15:
                actor = new GoldOre(data);
                break;
            case 1:
                actor = new WolfHairItem(data);
                break;
            case 2:
            	actor = new unnamed.BearBileItem(data);
                break;
            case 3:
            	actor = new FishScaleItem(data);
                break;
            case 4:
                actor = new HeliconiaItem(data);
                break;
            case 5:
            	actor = new SplinterspearItem(data);
            	break;
            case 6:
                actor = new unnamed.TigerItem(data);
                break;
            case 7:
                actor = new IronOre(data);
                break;
            case 12:
            	actor = new Life(data);
                break;
            case 8:
                actor = new HardSkin(data);
                break;
            case 9:
                actor = new Assault(data);
                break;
            case 10:
                actor = new CriticalSector(data);
                break;
            case 11:
                actor = new Defense(data);
                break;
            case 13:
                actor = new unnamed.BloodItem(data);
                break;
            case 14:
            	actor = new unnamed.ManaItem(data);
            	break;
            default:
                break;
        }
        actors.addElement(actor);
        return actor;
	}
    /**
     * Builds an item the same way but puts it straight into the inventory; loadState uses it to
     * rebuild saved items.
     */
    public final Item makeActor(int itemType, int[] data) {
        Item actor = null;
        switch (itemType) {
            case 0:
                actor = new unnamed.PigItem(data);
                break;
            case 15:
                actor = new GoldOre(data);
                break;
            case 1:
                actor = new WolfHairItem(data);
                break;
            case 3:
            	actor = new FishScaleItem(data);
                break;
            case 4:
                actor = new HeliconiaItem(data);
                break;
            case 6:
                actor = new unnamed.TigerItem(data);
                break;
            case 7:
                actor = new IronOre(data);
                break;
            case 12:
            	actor = new Life(data);
                break;
            case 8:
                actor = new HardSkin(data);
                break;
            case 9:
                actor = new Assault(data);
                break;
            case 10:
                actor = new CriticalSector(data);
                break;
            case 11:
                actor = new Defense(data);
                break;
            case 13:
                actor = new unnamed.BloodItem(data);
                break;
            case 14:
            	actor = new unnamed.ManaItem(data);
            	break;
            default:
                break;
        }
        inventory.add(actor);
        return actor;
	}

	/**
	 * Clears progress for a new game. The player is dropped so the next load builds a fresh one
	 * from the zeroed save record, and step, score, mode and inventory start over.
	 */
	public final void reset() {
		player = null;
		step = 0;
		savedCount = 0;
		score = 0;
		savedObjects = null;
		mode = 0;
		inventory = new ItemList();
		savedState = new int[50];
	}

	/**
	 * For script elements, id 4 posts its text as a message for its count and id 5 switches stage
	 * through setMode; always returns false.
	 */
	public final boolean acceptElement(Element e) {
       switch (e.id) {
        case 4:
        	NamedElement message = (NamedElement) e;
        	gameScreen.addOverlay(new ProgressPanel(new CountedMessage(message.text, message.count, true)));
            break;
        case 5:
        	setMode(((IntElement) e).value);
            break;

        default:
            break;
        }
		return false;
	}

    /**
     * Condition 0 is true while the player's bounds overlap the region, and the bounds are also
     * stored on the condition. Any exception is printed and counts as false.
     */
    public final boolean acceptCondition(Condition cond) {
        try {
            switch (cond.id) {
                case 0:
                	RegionCondition region = (RegionCondition) cond;
                	region.playerBounds = GameScreen.game.player.getBounds();
                	if (region.playerBounds == null) return false;
                    return region.playerBounds.intersects(region.bounds);
                default:
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

	/**
	 * Decodes script element payloads: type 4 gives a NamedElement and type 5 an IntElement. Type
	 * 0, other types and read errors give null.
	 */
	public final Element createElement(short type, byte[] bytes) {
		try
		{
				switch (type) {
				case 0:
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
					return null;
				case 4:
					dis = new DataInputStream(new ByteArrayInputStream(bytes));
					return new NamedElement(type, dis);
				case 5:
					dis = new DataInputStream(new ByteArrayInputStream(bytes));
					return new IntElement(type, dis);
			}
		}
        catch (IOException e)
		{
        }
       return null;
   }

	/**
	 * Decodes only type 0, into a RegionCondition read from the bytes; other types and read errors
	 * give null.
	 */
	public final Condition createCondition(short type, byte[] bytes) {
		Condition cond;
		try
		{
				switch (type)
				{
	        		case 0:
						DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
						cond = new RegionCondition(type, dis);
						break;
	        		default:
	        			cond = null;
				}
		}
		catch (IOException e1)
		{
			cond = null;
        }
		return cond;
    }

    /**
     * Returns false when no "zsgr0" record exists. Otherwise it restores mode, step and the item
     * rows. Items are rebuilt only when the saved mode is above 0, in saved order, with index and
     * speedX restored by position; this assumes the inventory was empty beforehand. Both paths
     * return true.
     */
    public final boolean loadState() {
        if (DigitDisplay.loadInts("zsgr0") == null) return false;
        savedState = DigitDisplay.loadInts("zsgr0");
        mode = savedState[0];
        savedCount = savedState[4];
        this.step = (short) savedState[5];
        savedObjects = new int[savedCount][3];
        int[] inventory = DigitDisplay.loadInts("zsgr1");
        // Splits the "zsgr1" ints back into rows of three, reversing the flattening in saveGame.
        for (int i = 0; i < savedCount; i++)
            for (int j = 0; j < 3; j++)
                savedObjects[i][j] = inventory[i*3 + j];
        if (mode > 0) {
            for (int i = 0; i < savedObjects.length; i++) makeActor(savedObjects[i][0], new int[6]);
            for (int j = 0; j < this.inventory.items.size(); j++) {
                Item item = (Item) this.inventory.items.elementAt(j);
                item.index = savedObjects[j][1];
                item.speedX = savedObjects[j][2];
            }
            return true;
        }

        return true;
	}
}
