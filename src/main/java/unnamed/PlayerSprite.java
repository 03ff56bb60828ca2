/*
 * Drives the player character, one call to update per frame. The first half of update reads held
 * keys through KeyFlags and moves a numeric state machine. The second half applies gravity, drift,
 * skill timing and frame-timed entity spawns for whatever state results. setState maps each state
 * to a sprite sequence and records lastState, which the hurt state later uses to resume.
 * refreshStats derives energy, lives, damage and armor from level and upgrades, and reruns on each
 * level-up. In game modes 2, 4, 9, 11 and 13, being below y = 130 slows movement and drains
 * airMeter, which render draws as a bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.CountedMessage;
import main.GameCanvas;
import main.GameScreen;
import main.KeyFlags;
import main.ProgressPanel;

public final class PlayerSprite extends AnimalActor {
	/**
	 * Reused by createCollisionBox: passed into getFrameRectInto as the target, so the same box
	 * comes back each frame.
	 */
	private BoundingBox cachedAttackBox;
	public int upgradeAttack;
	public int upgradeMana;
	public int upgradeDefense;
	public int upgradeHealth;
	/**
	 * Held at 20 during attack and hurt states; in state 1 it counts down and, on reaching zero,
	 * switches the player to state 10.
	 */
	private int stateTimer;
	private static int[] LEVEL_THRESHOLDS = {4, 8, 16, 32, 64, 128, 256, 512, 1024};
	/**
	 * Enables bounceBack's knockback drift, and lets held left/right steer that drift while in
	 * state 2.
	 */
	private boolean bouncing;
	private int[] trailX;
	private int[] trailY;
	/**
	 * Starts at 100 and is refilled by 4 per frame out of water; underwater it loses 1 every 10
	 * frames, and at zero it causes periodic damage.
	 */
	private int airMeter;
	/**
	 * When false, states 3 and 4 clear turning each frame, so sideways drift lasts only while a
	 * direction is held; the '1' and '3' jumps set it true so the jump keeps drifting.
	 */
	private boolean keepFacing;
	/**
	 * When true, states 2, 3 and 4 move the player by moveSpeed each frame in the current
	 * direction.
	 */
	private boolean turning;
	/**
	 * Frames left in the state 13 barrage; set to 20 when the skill starts and cleared by takeHit.
	 */
	private int shootDelay;
	/**
	 * Blocks a second airborne fire attack (state 7) for 2 frames, or 4 underwater; it only counts
	 * down during states 3 and 4.
	 */
	private int brakeCooldown;
	/**
	 * Climbing input bits: 1 is left, 2 right, 4 up, 8 down. Input handling builds them and the
	 * movement phase reads them in the same frame.
	 */
	private byte inputFlags;
	private BoundingBox bodyBox;
	public int level;
	public int experience;
	public int nextLevelXp;
	public int gold;
	public int hits;
	public int maxEnergy;
	public int maxLives;
	public int maxMana;
	/**
	 * Despite the name, this holds vertical velocity: jumps set it negative, tickSpeed adds
	 * gravity, and the result is passed as the y step of move.
	 */
	public int speedX;
	/**
	 * Sideways offset applied each frame by bounceBack; it decays by one toward zero.
	 */
	public int knockback;
	/**
	 * Counts down in hurt state 32; once it drops below zero it resets to 3 and the state ends.
	 */
	public int pauseTimer;
	/**
	 * Decremented once per render call; after a hurt it is set to 10, and invulnerable stays on
	 * until it reaches zero.
	 */
	public int invulnerableTimer;
	public boolean invulnerable;
	public boolean climbing;
	public boolean unbounded;
	public boolean halted;
	/**
	 * stopX and stopY are passed to KeyFlags.isHeld; that check ends a halt.
	 */
	private int stopX;
	private boolean stopY;
	public boolean hurt;
	public boolean jumping;
	public boolean movable;
	public boolean dead;
	public boolean frozen;
	private MapLayer engine;
	private static final int[][] HITBOX_TABLE = {{
			-40, -80},
	{
			0, -80}
	,
	{
			40, -80}
	,
	{
			-40, -40},
	{
			0, -40},
	{
			40, -40},
	{
			0, -40},
	{
			0, 0},
	{
			0, -40}
	};
	/**
	 * Level and upgrades are still zero here, so refreshStats gives energy 1900, lives 100,
	 * nextLevelXp 10, damage 180, armor 80 and maxMana 5.
	 */
	public PlayerSprite(MapLayer pengine) {
		airMeter = 100;
		trailX = new int[2];
		trailY = new int[2];
		engine = pengine;
		sprite = new SpriteSequence("/data/player.data", (short) 56);
		moveSpeed = 10;
		gravity = 2;
		limitFall = false;
		refreshStats();
	}
	/**
	 * Refills energy and lives to their new maxima, so each level-up also heals. Example with
	 * level 3 and upgradeHealth 1: energy is (190 + 30 + 50) * 10 = 2700, lives 130, nextLevelXp
	 * 10 + 90 = 100.
	 */
	public final void refreshStats() {
		energy = maxEnergy = (190 + level * 10 + upgradeHealth * 50) * 10;
		lives = maxLives = 100 + level * 10;
		nextLevelXp = 10 + 10 * level * level;
		damage = (18 + (level << 1) + upgradeAttack * 10) * 10;
		armor = (8 + (level << 1) + upgradeDefense * 5) * 10;
		maxMana = 5 + level + upgradeMana;
	}
	/**
	 * Codes handled here return true; all other codes go to the superclass. Whatever the code,
	 * turning is cleared afterwards whenever visible is set.
	 */
	public final boolean setAttribute(int attr, int value) {
		boolean isDirty = true;
		switch (attr) {
		case 111: {
			refreshStats();
			refreshStats();
		}
		break;
		case 222:
			experience = value;
			// Setting experience to zero also resets the inherited timer.
			if (value == 0) {
				timer = 0;
			}
			break;
		case 444: {
			Hud hud = new Hud();
			hud.update(value);
			hud.refresh(value);
			hud.update(value);
			hud.refresh(value);
			refreshStats();
		}
		break;
		case 11:
		case 12:
			break;
		case 888:
			// Also clears both trail arrays.
			byte animValue = (byte) value;
			animation = animValue;
			refreshStats();
			for (int i = 0; i < trailX.length; i++) {
				trailX[i] = 0;
				trailY[i] = 0;
			}
			break;
		case 666:
			break;
		case 777:
			climbing = (value == 1);
			break;
		default:
			isDirty = super.setAttribute(attr, value);
			break;
		}
		if (visible) {
			turning = false;
		}
		return isDirty;
	}
	public final int getState() {
		return state;
	}
	/**
	 * Reads back the values setAttribute stores: code 777 gives 1 or 0 for climbing, code 888
	 * gives animation, and other codes go to the superclass.
	 */
	public final int coord(int attr) {
		int dirValue = 0;
		switch (attr) {
		case 777:
			if (climbing) {
				dirValue = 1;
			} else {
				dirValue = 0;
			}
			break;
		case 888:
			dirValue = animation;
			break;
		default:
			dirValue = super.coord(attr);
			break;
		}
		return dirValue;
	}
	/**
	 * True only in state 31 when slope 1 is paired with direction 0 or slope 2 with direction 1.
	 */
	public final boolean canMove(int slope) {
		switch (slope) {
		case 1:
			if (getDirection() == 0 && state == 31) {
				return true;
			}
			break;
		case 2:
			if (getDirection() == 1 && state == 31) {
				return true;
			}
			break;
		}
		return false;
	}
	/**
	 * From state 4, 7 or 32, zeroes vertical velocity and enters state 40; update returns state 40
	 * to idle on its last frame, after spawning type 4 at frame 1.
	 */
	public final void startWalk() {
		switch (state) {
		case 4:
		case 7:
		case 32:
			speedX = 0;
			setState(40, false);
			break;
		}
	}
	/**
	 * Zeroes vertical velocity and drops into falling state 4, so gravity builds up again from
	 * rest.
	 */
	public final void halt() {
		speedX = 0;
		setState(4, false);
	}
	/**
	 * When not climbing, movement goes to the superclass. Example for the clamp: with origin x 100
	 * and screen width 240, posX stays within 100..340.
	 */
	public final void move(int byX, int byY) {
		if (climbing) {
			posX += byX;
			posY += byY;
			// Keep the climbing player inside the visible area
			if (!unbounded) {
				int minX = Layers.getOriginX();
				int maxX = minX + Layers.getScreenWidth();
				int minY = Layers.getOriginY();
				int maxY = minY + Layers.getScreenHeight();
				if (posX < minX) {
					posX = minX;
				} else if (posX > maxX) {
					posX = maxX;
				}
				if (posY < minY) {
					posY = minY;
				} else if (posY > maxY) {
					posY = maxY;
				}
			}
		} else {
			super.move(byX, byY);
		}
	}
	/**
	 * A pending nextState is taken over only while the current state is 1.
	 */
	private void syncState() {
		if (state == nextState) {
			return;
		}
		switch (state) {
		case 1:
			state = nextState;
			break;
		}
	}
	/**
	 * States without a case here (such as 5, 0 and 11) keep the current sequence. lastState is
	 * captured before the superclass call so state 32 can later return to the state it
	 * interrupted. The method always returns false.
	 */
	public final boolean setState(int newState, boolean force) {
		switch (newState) {
		case 1:
			sprite.setSequence(1);
			break;
		case 2:
			sprite.setSequence(2);
			break;
		case 3:
			sprite.setSequence(9);
			break;
		case 4:
			sprite.setSequence(10);
			break;
		case 6:
			sprite.setSequence(4);
			break;
		case 7:
			sprite.setSequence(3);
			break;
		case 10:
			sprite.setSequence(0);
			break;
		case 12:
			sprite.setSequence(7);
			break;
		case 13:
			sprite.setSequence(14);
			break;
		case 14:
			sprite.setSequence(15);
			break;
		case 30:
			sprite.setSequence(5);
			break;
		case 31:
			sprite.setSequence(6);
			break;
		case 32:
			sprite.setSequence(12);
			break;
		case 37:
			sprite.setSequence(13);
			break;
		case 40:
			sprite.setSequence(11);
			break;
		}
		lastState = state;
		super.setState(newState, force);
		if (force) {
			syncState();
		}
		return false;
	}
	public final void render(Graphics g) {
		// The timer is counted in render, so invulnerability and blink length depend on render
		// calls, not update calls.
		invulnerableTimer--;
		if (invulnerableTimer <= 0) {
			invulnerableTimer = 0;
			invulnerable = false;
		}
		// Blink while invulnerable
		if (!invulnerable || invulnerableTimer % 2 == 0) {
			drawBody();
		}
		switch (GameScreen.game.mode) {
		case 2:
		case 4:
		case 9:
		case 11:
		case 13: {
			int screenX = Layers.getOriginX();
			int screenY = Layers.getOriginY();
			int barWidth = Layers.getScreenWidth();
			// Equals airMeter, so the filled part is airMeter pixels wide inside the centred
			// outline, which is 2 pixels larger on each side.
			int chargePercent = ((airMeter * 100) / 100);
			if (airMeter < 100) {
				Layers.drawRect(screenX + (barWidth - 100) / 2, screenY + 70, chargePercent, 10, 255, true, (byte) 20, 13, 0);
				Layers.drawRect(screenX + (barWidth - 100) / 2 - 2, screenY + 68, 103, 13, 0, false, (byte) 20, 13, 0);
			}
		}
			break;
		}
	}
	/**
	 * Only direction 1 draws unmirrored (transform 0); the same mapping picks the attack box in
	 * createCollisionBox. While climbing, direction values other than 0 and 1 leave the index at
	 * 0.
	 */
	private void drawBody() {
		int animIndex = 0;
		if (climbing) {
			switch (direction) {
			case 0:
				animIndex = 2;
				break;
			case 1:
				animIndex = 0;
				break;
			}
		} else {
			animIndex = direction == 1 ? 0 : 2;
		}
		Layers.drawSequence(sprite, posX, posY, (byte) animIndex, sprite.getSequence(), sprite.getFrame(), 11, 0);
	}
	/**
	 * Input is read only when neither halted nor visible is set. The movement phase below runs
	 * every frame regardless.
	 */
	public final void update() {
		if (halted || visible) {
			if (halted && KeyFlags.isHeld(stopX, stopY)) {
				halted = false;
				setState(1, false);
			}
		} else {
			switch (state) {
			case 1:
			case 10:
				if (climbing) {
					if (KeyFlags.isUp()) {
						setState(2, false);
					}
					if (KeyFlags.isDown()) {
						setState(2, false);
					}
					if (KeyFlags.isLeft()) {
						setDirection((byte) 0);
						setState(2, false);
					}
					if (KeyFlags.isRight()) {
						setDirection((byte) 1);
						setState(2, false);
					}
				} else {
					// Key code 51 is '3' and 49 is '1'. Each starts a jump (if flag 2 allows it)
					// with vertical velocity -20, or -33 underwater, and a forced drift to the
					// right or left.
					int jumpRightKey = 51;
					if (KeyFlags.isHeld(jumpRightKey, false) && hasFlag(2)) {
						setState(3, false);
						speedX = underwater ? -33 : -20;
						turning = true;
						keepFacing = true;
						setDirection((byte) 1);
					}
					int jumpLeftKey = 49;
					if (KeyFlags.isHeld(jumpLeftKey, false) && hasFlag(2)) {
						setState(3, false);
						speedX = underwater ? -33 : -20;
						turning = true;
						keepFacing = true;
						setDirection((byte) 0);
					}
					if (KeyFlags.isLeft()) {
						setDirection((byte) 0);
						setState(2, false);
					}
					if (KeyFlags.isRight()) {
						setDirection((byte) 1);
						setState(2, false);
					}
					if (KeyFlags.isUp() && hasFlag(2)) {
						setState(3, false);
						speedX = underwater ? -33 : -20;
						keepFacing = false;
					}
					if (KeyFlags.isDown()) {
						setState(5, false);
					}
				}
				// Codes 55, 48 and 57 are '7', '0' and '9'. Each key is released at once, so
				// holding it triggers its skill a single time. spendInnerPower charges lives
				// before the state starts.
				int firstSkillKey = 55;
				if (KeyFlags.isHeld(firstSkillKey, false)) {
					KeyFlags.release(firstSkillKey);
					if (spendInnerPower(0)) {
						setState(12, false);
					}
				}
				int secondSkillKey = 48;
				if (KeyFlags.isHeld(secondSkillKey, false)) {
					KeyFlags.release(secondSkillKey);
					if (spendInnerPower(2)) {
						setState(14, false);
					}
				}
				int thirdSkillKey = 57;
				if (KeyFlags.isHeld(thirdSkillKey, false)) {
					KeyFlags.release(thirdSkillKey);
					if (spendInnerPower(1)) {
						shootDelay = 20;
						setState(13, false);
					}
				}
				// Fire starts the three-stage combo 6 → 30 → 31; each stage advances only if fire
				// is pressed again before its animation ends.
				if (KeyFlags.isFire() && hasFlag(1)) {
					setState(6, false);
				}
				break;
			case 2:
				if (climbing) {
					inputFlags = 0;
					if (KeyFlags.isUp()) {
						inputFlags |= 4;
					}
					if (KeyFlags.isDown()) {
						inputFlags |= 8;
					}
					if (KeyFlags.isLeft()) {
						setDirection((byte) 0);
						inputFlags |= 1;
					}
					if (KeyFlags.isRight()) {
						setDirection((byte) 1);
						inputFlags |= 2;
					}
					if (inputFlags == 0) {
						setState(1, false);
					}
				} else {
					if (KeyFlags.isUp() && hasFlag(2)) {
						setState(3, false);
						speedX = underwater ? -33 : -20;
						// Jumping skips the bouncing steer below for this frame.
						break;
					} else {
						if (KeyFlags.isLeft()) {
							turning = true;
							setDirection((byte) 0);
						} else if (KeyFlags.isRight()) {
							turning = true;
							setDirection((byte) 1);
						} else {
							turning = false;
							setState(1, false);
						}
						if (KeyFlags.isFire() && hasFlag(1)) {
							setState(6, false);
						}
					}
				}
				// Steering adds 2 while bounceBack removes 1, so a held direction changes
				// knockback by 1 per frame.
				if (bouncing) {
					if (KeyFlags.isLeft()) {
						knockback -= 2;
					}
					if (KeyFlags.isRight()) {
						knockback += 2;
					}
				}
				break;
			case 3:
				// Rising ends once vertical velocity turns positive. Above water each frame adds
				// gravity twice (+4), so from -20 it is positive after six movement frames.
				if (speedX > 0) {
					setState(4, false);
				}
				if (!keepFacing) {
					turning = false;
				}
				if (KeyFlags.isLeft()) {
					turning = true;
					setDirection((byte) 0);
				}
				if (KeyFlags.isRight()) {
					turning = true;
					setDirection((byte) 1);
				}
				if (!climbing && KeyFlags.isFire() && brakeCooldown == 0) {
					setState(7, false);
					brakeCooldown = underwater ? 4 : 2;
				}
				if (brakeCooldown > 0) {
					brakeCooldown--;
				}
				break;
			case 4:
				if (!keepFacing) {
					turning = false;
				}
				if (KeyFlags.isLeft()) {
					turning = true;
					setDirection((byte) 0);
				}
				if (KeyFlags.isRight()) {
					turning = true;
					setDirection((byte) 1);
				}
				if (!climbing && KeyFlags.isFire() && brakeCooldown == 0) {
					setState(7, false);
					brakeCooldown = underwater ? 4 : 2;
				}
				if (brakeCooldown > 0) {
					brakeCooldown--;
				}
				break;
			case 5:
				if (!KeyFlags.isDown()) {
					setState(1, false);
				}
				break;
			case 6:
				// Pressing fire during the stage queues the next combo stage; the movement phase
				// reads flipped when the animation ends.
				if (KeyFlags.isFire() && !flipped) {
					flipped = true;
				}
				break;
			case 30:
				if (KeyFlags.isFire() && !flipped) {
					flipped = true;
				}
				break;
			case 7:
			case 31:
				// Consumes key -5 and key '5' (code 53) so a held fire key does not restart an
				// attack.
				KeyFlags.release(-5);
				KeyFlags.release(53);
				break;
			}
		}
		resetCache();
		// Falling below the map means death (state 37), except in game modes 2 and 3.
		if (posY > engine.getMapSize().height) {
			switch (GameScreen.game.getMode()) {
			case 2:
			case 3:
				break;
			default:
				setState(37, false);
				break;
			}
		}
		syncState();
		sprite.nextFrame();
		// After any attack or hurt, the player spends 20 frames in state 1 before turning to state
		// 10.
		switch (state) {
		case 1:
			if (stateTimer > 0) {
				stateTimer--;
			}
			if (stateTimer == 0) {
				setState(10, false);
			}
			break;
		case 6:
		case 7:
		case 12:
		case 13:
		case 14:
		case 30:
		case 31:
		case 32:
			stateTimer = 20;
			break;
		default:
			if (stateTimer > 0) {
				stateTimer--;
			}
			break;
		}
		// Below y = 130 movement slows and the meter drains; an empty meter deals periodic damage
		switch (GameScreen.game.mode) {
		case 2:
		case 4:
		case 9:
		case 11:
		case 13:
			if (posY > 130) {
				moveSpeed = 4;
				// Entering the water zeroes vertical velocity and spawns type 12 once; leaving it
				// gives an upward speed of -16 and spawns type 12 again.
				if (!underwater) {
					speedX = 0;
					EntityManager.spawnEntity(this, (byte) 12, (byte) 0, 0, -30);
				}
				underwater = true;
			} else {
				moveSpeed = 10;
				if (underwater) {
					speedX = -16;
					EntityManager.spawnEntity(this, (byte) 12, (byte) 0, 0, -10);
				}
				underwater = false;
			}
			// A full meter of 100 lasts about 1000 underwater frames. After that, every 30th frame
			// calls takeHit with a tenth of maxEnergy plus armor.
			if (!underwater) {
				if (airMeter < 100) {
					airMeter += 4;
				}
			} else if (airMeter > 0) {
				if (unnamed.GameCanvas.getFrameCount() % 10 == 0) {
					airMeter--;
				}
			} else if (unnamed.GameCanvas.getFrameCount() % 30 == 0) {
				takeHit(maxEnergy / 10 + armor, 0, 0);
			}
			break;
		default:
			underwater = false;
			moveSpeed = 10;
			break;
		}
		// At most one level is gained per frame and the surplus carries over. Example: at level 0
		// with 25 experience, it becomes 15 and level 1 needs 20, so levelling stops there.
		if (experience >= nextLevelXp) {
			experience -= nextLevelXp;
			level++;
			refreshStats();
			EntityManager.spawnEntity(this, (byte) 14, (byte) 0, 0, 0);
			EntityManager.spawnEntity(this, (byte) 15, (byte) 0, 0, -40);
		}
		switch (state) {
		case 1:
		case 10:
			if (!climbing) {
				bounceBack();
				// A constant 12-pixel push down acts as gravity while on the ground.
				move(0, 12);
			}
			break;
		case 2:
			if (!climbing) {
				switch (sprite.getFrame()) {
				case 2:
					EntityManager.spawnEntity(this, (byte) 4,(byte) 0, direction == 0 ? -20 : 20, 0);
					break;
				}
				if (turning) {
					switch (getDirection()) {
					case 0:
						move(-moveSpeed, 0);
						break;
					case 1:
						move(moveSpeed, 0);
						break;
					}
				}
				bounceBack();
				move(0, 12);
			} else {
				if ((inputFlags & 4) != 0) {
					move(0, -moveSpeed);
				}
				if ((inputFlags & 8) != 0) {
					move(0, moveSpeed);
				}
				if ((inputFlags & 1) != 0) {
					move(-moveSpeed, 0);
				}
				if ((inputFlags & 2) != 0) {
					move(moveSpeed, 0);
				}
			}
			break;
		case 3:
			sprite.playOnce(1);
			// Underwater, one halved tickSpeed step is used. Above water, two full steps are used,
			// so from -20 the player moves -18 then -16 in one frame, against a single -9 step
			// underwater.
			if (underwater) {
				move(0, tickSpeed() / 2);
			} else {
				move(0, tickSpeed() / 1);
				move(0, tickSpeed() / 1);
			}
			if (turning) {
				switch (getDirection()) {
				case 0:
					move(-moveSpeed, 0);
					break;
				case 1:
					move(moveSpeed, 0);
					break;
				}
			}
			bounceBack();
			break;
		case 4:
			if (underwater) {
				move(0, tickSpeed() / 2);
			} else {
				move(0, tickSpeed() / 1);
				move(0, tickSpeed() / 1);
			}
			if (turning) {
				switch (getDirection()) {
				case 0:
					move(-moveSpeed, 0);
					break;
				case 1:
					move(moveSpeed, 0);
					break;
				}
			}
			bounceBack();
			break;
		case 0:
		case 11:
			break;
		case 40:
			if (sprite.getFrame() == 1) {
				EntityManager.spawnEntity(this, (byte) 4, (byte) 1, 0, 0);
			}
			if (sprite.isLastFrame()) {
				setState(1, false);
			}
			break;
		case 5:
			sprite.playOnce(1);
			break;
		case 6:
			if (sprite.getFrame() == 2) {
				EntityManager.spawnEntity(this, (byte) 0, (byte) 0, 0, 0);
			}
			if (Actor.isAnimationDone(sprite, (byte) 4) && flipped) {
				setState(30, false);
				flipped = false;
				// Returning early skips gravity and knockback for the frame in which the combo
				// advances.
				return;
			} else if (Actor.isAnimationDone(sprite, (byte) 4) && !flipped) {
				setState(1, false);
			}
			if (!climbing) {
				move(0, 12);
				bounceBack();
			}
			break;
		case 30:
			if (sprite.getFrame() == 2) {
				EntityManager.spawnEntity(this, (byte) 0, (byte) 1, 0, 0);
			}
			if (Actor.isAnimationDone(sprite, (byte) 5) && flipped) {
				setState(31, false);
				flipped = false;
				return;
			} else if (Actor.isAnimationDone(sprite, (byte) 5) && !flipped) {
				setState(1, false);
			}
			if (!climbing) {
				move(0, 12);
				bounceBack();
			}
			break;
		case 31:
			if (sprite.getFrame() == 2) {
				EntityManager.spawnEntity(this, (byte) 0, (byte) 2, 0, 0);
			}
			if (Actor.isAnimationDone(sprite, (byte) 6) && flipped) {
				// Last combo stage: a queued press is simply dropped, and on the next frame the
				// finished animation returns the player to idle.
				flipped = false;
				return;
			} else if (Actor.isAnimationDone(sprite, (byte) 6) && !flipped) {
				setState(1, false);
			}
			if (!climbing) {
				move(0, 12);
				bounceBack();
			}
			break;
		case 7:
			if (sprite.getFrame() == 1) {
				EntityManager.spawnEntity(this, (byte) 0, (byte) 1, 0, 0);
			}
			if (sprite.isLastFrame()) {
				halt();
			}
			break;
		case 12:
			sprite.playOnce(1);
			if (sprite.getFrame() == 1) {
				engine.setShake(5);
				EntityManager.spawnEntity(this, (byte) 2, (byte) 0, 0, 0);
			}
			if (sprite.getFrame() == 2) {
				EntityManager.spawnEntity(this, (byte) 1, (byte) 0, 0, 0);
			}
			if (sprite.getFrame() == 4) {
				GameScreen.game.shakeTimer = 2;
				EntityManager.spawnEntity(this, (byte) 3, (byte) 0, direction==0 ? -20 : -50, -70);
			}
			if (sprite.isLastFrame()) {
				setState(1, false);
			}
			if (!climbing) {
				move(0, 12);
				bounceBack();
			}
			break;
		case 13: {
			sprite.playOnce(1);
			if (sprite.getFrame() == 1) {
				engine.setShake(5);
				GameScreen.game.shakeTimer = 20;
				EntityManager.spawnEntity(this, (byte) 2, (byte) 0, direction == 1 ? 27 : -27, -45);
			}
			if (shootDelay > 0) {
				shootDelay--;
				// projX sweeps forward: facing right, it goes from -30 at shootDelay 19 to 160 at
				// 0. Only even values spawn, so 18, 16 … 0 give ten projectiles.
				int projX = direction == 1 ? 160 - shootDelay * 10 : -160 + shootDelay * 10;
				if (shootDelay % 2 == 0) {
					EntityManager.spawnEntity(this, (byte) 10, (byte) 0, projX, 0);
				}
			} else {
				setState(1, false);
			}
			if (!climbing) {
				move(0, 12);
				bounceBack();
			}
		}
		break;
		case 14:
			if (sprite.getFrame() == 2) {
				engine.setShake(5);
				EntityManager.spawnEntity(this, (byte) 16, (byte) 0, 0, 0);
			}
			// Spawns on frames 5, 11 and 20 line up with the frames on which createCollisionBox
			// returns an attack box for state 14.
			int dir = direction == 0 ? -10 : 10;
			if (sprite.getFrame() == 5) {
				GameScreen.game.shakeTimer = 2;
				EntityManager.spawnEntity(this, (byte) 17, (byte) 0, dir, 0);
			}
			if (sprite.getFrame() == 11) {
				GameScreen.game.shakeTimer = 2;
				EntityManager.spawnEntity(this, (byte) 18, (byte) 0, dir, 0);
			}
			if (sprite.getFrame() == 20) {
				GameScreen.game.shakeTimer = 2;
				EntityManager.spawnEntity(this, (byte) 19, (byte) 0, dir, 0);
			}
			if (sprite.isLastFrame()) {
				setState(1, false);
			}
			break;
		case 37:
			sprite.playOnce(1);
			if (sprite.isLastFrame()) {
				// After the death animation, the game switches to mode 1 and energy is refilled.
				GameScreen.game.setMode(1);
				energy = maxEnergy;
			}
			move(0, 12);
			break;
		case 32:
			pauseTimer--;
			if (pauseTimer < 0) {
				pauseTimer = 3;
				invulnerableTimer = 10;
				invulnerable = true;
				// Resumes a jump or fall that was interrupted, and otherwise goes idle; either
				// way, 10 invulnerable frames follow.
				if (lastState == 3 || lastState == 4) {
					setState(lastState, false);
				} else {
					setState(1, false);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * limitFall is false from the constructor, so fall speed is capped at moveSpeed only if the
	 * flag is later turned on.
	 */
	private int tickSpeed() {
		speedX += gravity;
		if (limitFall && speedX > moveSpeed) {
			speedX = moveSpeed;
		}
		return speedX;
	}
	/**
	 * '#' (35) uses item 14 to restore half of maxLives; '*' (42) uses item 13 to restore half of
	 * maxEnergy. Both are clamped to the maximum, so with maxLives 100, lives 80 becomes 100, not
	 * 130.
	 */
	public final void useItem(int keyCode) {
		switch (keyCode) {
		case 35:
			if (GameScreen.game.inventory.countOf((byte) 14) > 0) {
				GameScreen.game.inventory.find((byte) 14).speedX--;
				lives += maxLives / 2;
				if (lives > maxLives) {
					lives = maxLives;
				}
				EntityManager.spawnEntity(this, (byte) 23, (byte) 0, 0, 0);
			}
			break;
		case 42:
			if (GameScreen.game.inventory.countOf((byte) 13) > 0) {
				GameScreen.game.inventory.find((byte) 13).speedX--;
				energy += maxEnergy / 2;
				if (energy > maxEnergy) {
					energy = maxEnergy;
				}
				EntityManager.spawnEntity(this, (byte) 22, (byte) 0, 0, 0);
			}
			break;
		}
	}
	public final void collide(Locatable other) {
	}
	public final void setActive(boolean active) {
		visible = active;
	}
	/**
	 * Attack states give a box only on their striking frames. Every other state, including 12, 13
	 * and 31, gives a box from the current frame, and this box is written into cachedAttackBox.
	 */
	public final BoundingBox createCollisionBox() {
		switch (state) {
		case 6:
			if (sprite.getFrame() != 2) {
				return null;
			}
			break;
		case 7:
			if (sprite.getFrame() != 3) {
				return null;
			}
			break;
		case 14:
			switch (sprite.getFrame()) {
			case 5:
			case 11:
			case 20:
				break;
			default:
				return null;
			}
			break;
		case 30:
			if (sprite.getFrame() != 3) {
				return null;
			}
			break;
		default:
			break;
		}
		cachedAttackBox = sprite.getFrameRectInto(sprite.getFrameValue(
			sprite.getSequence(), sprite.getFrame()),
				posX, posY, direction == 1 ? (byte) 0 : (byte) 2, cachedAttackBox);
		return cachedAttackBox;
	}
	/**
	 * No body box while invulnerable, dying, hurt, or using skill 13 or 14. Otherwise the box is
	 * built from (posX - 10, posY - 40) with extents 20 and 40, around the player's position.
	 */
	public final BoundingBox createHitBox() {
		if (invulnerable || state == 37 || state == 32 || state == 13 || state==14) {
			return null;
		}
		bodyBox = new BoundingBox(posX - 10, posY - 40, 20, 40);
		return bodyBox;
	}
	/**
	 * A critical doubles damage by shifting it left, so 180 becomes 360. State 31 hits through
	 * takeHit with type 1 and the facing direction; any other state deals 0 but still counts the
	 * hit and spawns effects.
	 */
	public final void onAttack(Actor target) {
		if (Actor.collidesWith(this, target)) {
			int dmg = 0;
			hits++;
			GameCanvas.flashTimer = 15;
			boolean critical = rollChance();
			switch (state) {
			case 6:
			case 7:
			case 14:
			case 30:
				dmg = target.applyDamage(critical ? (damage << 1) : damage);
				break;
			case 31:
				dmg = target.takeHit(critical ? (damage << 1) : damage,
					1, direction);
				break;
			}
			EntityManager.spawnEntity(target, (byte) 6, (byte) 0, -10, -20);
			onCollide(target, dmg, critical);
		}
	}
	/**
	 * Spawns a damage display on the target: type 13 with a screen shake for criticals, type 9
	 * otherwise.
	 */
	public final void onCollide(Actor target, int damage, boolean critical) {
		if (critical) {
			GameScreen.game.shakeTimer = 2;
			EntityManager.spawnEntityAt(target, (byte) 13, -20, -80, damage);
		} else {
			EntityManager.spawnEntityAt(target, (byte) 9, -10, -60, damage);
		}
	}
	/**
	 * Returns 0 during a level timeout or while invulnerable. Mode 0 takes no damage but still
	 * plays the hurt state. Even zero damage enters state 32; zero energy enters state 37. The
	 * value returned is never negative.
	 */
	public final int takeHit(int incoming, int type, int direction) {
		if (GameScreen.game.levelTimeout >= 1) {
			return 0;
		}
		int actualDmg = Actor.randomDelay(incoming) - armor;
		if (invulnerable) {
			return 0;
		}
		if (GameScreen.game.mode == 0) {
			actualDmg = 0;
		}
		if (actualDmg > 0) energy -= actualDmg;
		if (energy <= 0) {
			energy = 0;
			setState(37, false);
		} else {
			setState(32, false);
		}
		shootDelay = 0;
		engine.flashScreen(0);
		engine.setShake(0);
		resetCache();
		return actualDmg > 0 ? actualDmg : 0;
	}
	/**
	 * Drift decays by one per call, so a knockback of 3 moves the player 3, 2 and then 1 pixels.
	 */
	private void bounceBack() {
		if (!bouncing) {
			return;
		}
		if (knockback > 0) {
			move(knockback, 0);
			knockback--;
		} else if (knockback < 0) {
			move(knockback, 0);
			knockback++;
		}
	}
	public final void setBouncing(boolean bouncing) {
		this.bouncing = bouncing;
	}
	public final boolean canFall() {
		return bouncing;
	}
	/**
	 * Mode 0 makes every skill free. Skills 0 and 1 cost 50 lives and skill 2 costs 100. An unpaid
	 * cost, or an unknown skill number, shows a message overlay and returns false.
	 */
	private boolean spendInnerPower(int skill) {
		if (GameScreen.game.mode == 0) {
			return true;
		}
		boolean paid = false;
		switch (skill) {
		case 0:
		case 1:
			if (lives >= 50) {
				paid = true;
				lives -= 50;
			}
			break;
		case 2:
			if (lives >= 100) {
				paid = true;
				lives -= 100;
			}
			break;
		}
		if (!paid) {
			GameScreen.instance.addOverlay(new ProgressPanel(new CountedMessage(
				"N\u1ed9i l\u1ef1c ko \u0111u\u0309", 5, true)));
		}
		return paid;
	}
	/**
	 * Stops any remaining knockback drift.
	 */
	protected final void onBlocked() {
		knockback = 0;
	}
}
