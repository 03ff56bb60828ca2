/*
 * A short-lived skill or visual effect that an owning Actor spawns, chosen by type. Each
 * constructor stores its inputs and calls setup. Depending on type, setup loads an animation file
 * or picks a static image id, copies the owner's direction into facing, derives damage from the
 * owner's damage, and places the effect at the owner's position plus the origin offset. After
 * that, update advances motion or animation by one step per call. On each call, collide rebuilds a
 * hit box for the type and frame and damages the target when the boxes overlap. Types 11, 25 and
 * 28 set hit on their first landing and then drop their box, so each strikes only once.
 */
package unnamed;

import main.GameCanvas;

public final class SkillEffect {

    /**
     * Selects the branch in setup, update and collide. setup handles 0 to 28. The default branch
     * of update calls anim.nextFrame, so any type without its own update case must have been given
     * an animation by setup.
     */
    byte type;
    /**
     * Sequence index passed to anim.setSequence. For type 24 it also picks the fall path, and in
     * collide only variant 0 of type 7 gets a hit box.
     */
    byte variant;

    // position
    private int originX;
    /**
     * An offset added to the owner's position. Types 24 and 25 instead use it as the absolute
     * start point, and the sway of type 24 variant 2 stays within 50 px of originX.
     */
    private int originY;

    int value;
    /**
     * Static image id, used by types 3, 9, 11, 13, 24, 25 and 28; setup gives these types no anim.
     */
    short image;

    /**
     * In update, 0 moves left and 1 moves right for types 3, 7 and 19. Type 28 uses the opposite
     * signs.
     */
    int facing;

    /**
     * Fixed in setup as a multiple of the owner's damage, or as 1000. Type 7 instead reads it from
     * the owner at the moment of impact.
     */
    private int damage;

    /**
     * Copied from owner.chancePercent on each melee hit. A roll of randomBelow(100) below this
     * value doubles the damage.
     */
    private int critChance;

    int x;
    int y;

    SpriteSequence anim;
    Actor owner;
    private boolean flipped;
    /**
     * Advanced only by type 13, once per update.
     */
    int timer;
    /**
     * Set once a hit lands. Types 11, 25 and 28 then build no box, so they cannot strike again.
     */
    boolean hit;

    /**
     * Rebuilt by collide for the current type and frame. A null value means nothing can be struck.
     */
    private BoundingBox hitBox;

    /**
     * Owner-relative form: setup sets x and y to the owner's position plus (x, y), and variant
     * picks the animation sequence.
     */
    public SkillEffect(Actor who, byte type, byte variant, int x, int y) {
        this.owner = who;
        this.type = type;
        this.variant = variant;
        this.originX = x;
        this.originY = y;
        setup();
    }

    /**
     * Same as the first form, except that variant stays 0 and value is also stored.
     */
    public SkillEffect(Actor who, byte type, int x, int y, int value) {
        this.owner = who;
        this.type = type;
        this.originX = x;
        this.originY = y;
        this.value = value;
        setup();
    }

    /**
     * Form with no owner. setup reads owner for most types, so this form suits only types 21, 24,
     * 25 and 26, whose branches never touch owner. The flag sets which way type 24 variant 2 first
     * sways.
     */
    public SkillEffect(byte type, int x, int y, boolean flag) {
        this.type = type;
        this.originX = x;
        this.originY = y;
        this.flipped = flag;
        setup();
    }

    /**
     * Sets x and y directly and leaves the origin at zero. setup keeps these values only for types
     * 11, 21 and 26, which never assign x or y. Other types overwrite them from the owner's
     * position or from the zero origin.
     */
    public SkillEffect(int x, int y, byte type, Actor who) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.owner = who;
        setup();
    }

    /**
     * Animated branches build a SpriteSequence from a data file and image id, copy facing,
     * position the effect, select the variant's sequence and return. Static branches set image and
     * either return or break to the shared positioning at the end.
     */
    private void setup() {
        switch (this.type) {
            case 0:
                this.anim = new SpriteSequence("/data/effect0.data", (short) 15);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 1:
                this.anim = new SpriteSequence("/data/skill0.data", (short) 60);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 2:
                this.anim = new SpriteSequence("/data/skill1.data", (short) 62);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 3:
                // The shift doubles the owner's damage: 400 becomes 800.
                this.damage = this.owner.damage << 1;
                this.image = 61;
                this.facing = this.owner.direction;

                // Uses break rather than return, so the shared owner-plus-origin positioning at
                // the end runs for this static image.
                break;
            case 4:
                this.anim = new SpriteSequence("/data/smoke.data", (short) 65);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 5:
                this.anim = new SpriteSequence("/data/smoke1.data", (short) 66);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 6:
                this.anim = new SpriteSequence("/data/hitEffect.data", (short) 23);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 7:
                this.anim = new SpriteSequence("/data/stone.data", (short) 71);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 8:
                this.anim = new SpriteSequence("/data/hitEffect1.data", (short) 24);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 9:
                this.image = 27;
                this.facing = this.owner.direction;

                break;
            case 10:
                this.anim = new SpriteSequence("/data/skill2.data", (short) 63);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                // Type 10 deals the owner's damage unscaled.
                this.damage = this.owner.damage;
                return;
            case 11:
                this.image = 64;
                // Returns without setting facing or position, so x and y keep whatever the
                // constructor set.
                this.damage = this.owner.damage << 1;

                return;
            case 12:
                this.anim = new SpriteSequence("/data/sh.data", (short) 59);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 13:
                this.image = 12;
                this.facing = this.owner.direction;

                break;
            case 14:
                this.anim = new SpriteSequence("/data/levelup0.data", (short) 40);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 15:
                this.anim = new SpriteSequence("/data/levelup1.data", (short) 41);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 16:
                this.anim = new SpriteSequence("/data/bisha0.data", (short) 0);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 17:
                this.anim = new SpriteSequence("/data/bisha1.data", (short) 1);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 18:
                this.anim = new SpriteSequence("/data/bisha2.data", (short) 2);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 19:
                this.anim = new SpriteSequence("/data/bisha3.data", (short) 3);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                // Example: owner damage 500 gives 500 * 3 / 2 = 750. Integer division rounds down,
                // so 501 gives 751.
                this.damage = this.owner.damage * 3 / 2;
                return;
            case 20:
                this.anim = new SpriteSequence("/data/outen.data", (short) 54);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 21:
                this.anim = new SpriteSequence("/data/light.data", (short) 42);
                // No facing or positioning is done, so x and y stay as the constructor left them.
                this.anim.setSequence(this.variant);
                return;

            case 22:
                this.anim = new SpriteSequence("/data/jxxg.data", (short) 36);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 23:
                this.anim = new SpriteSequence("/data/jxxg.data", (short) 35);
                this.facing = this.owner.direction;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;
            case 24:
                this.image = 25;
                // Ignores the owner's position and starts at the origin point.
                this.x = this.originX;
                this.y = this.originY;

                return;
            case 25:
                this.image = 31;
                this.x = this.originX;
                this.y = this.originY;
                this.damage = 1000;
                return;

            case 26:
                this.anim = new SpriteSequence("/data/jhjn0.data", (short) 30);
                // Like type 21, it leaves facing, x and y as the constructor set them.
                this.anim.setSequence(this.variant);
                return;

            case 27:
                this.damage = 1000;
                this.anim = new SpriteSequence("/data/jhjn1.data", (short) 32);
                // Facing is the reverse of the owner's direction. To match, the hit box in collide
                // extends 128 px to the left of x.
                this.facing = (this.owner.direction == 0) ? 1 : 0;
                this.x = this.owner.posX + this.originX;
                this.y = this.owner.posY + this.originY;
                this.anim.setSequence(this.variant);
                return;

            case 28:
                this.damage = 1000;
                this.image = 33;

                // Facing is reversed here and the signs are reversed again in update. So with
                // owner direction 0, facing becomes 1 and x drops by 10 per update, moving left
                // like type 3.
                this.facing = (this.owner.direction == 0) ? (byte) 1 : (byte) 0;
                break;

            default:
                return;
        }

        // Reached only by types 3, 9, 13 and 28, the branches that break instead of returning.
        this.x = this.owner.posX + this.originX;
        this.y = this.owner.posY + this.originY;
    }

    /**
     * Advances one step. Moving types shift x or y by fixed amounts, and animated types step their
     * frame. Each type that has no anim has its own case here, so nextFrame is never called on a
     * null animation.
     */
    public final void update() {
        switch (this.type) {
            case 3:
                // Type 3 travels 50 px per update. Facing values other than 0 and 1 leave it
                // still.
                switch (this.facing) {
                    case 0:
                        this.x -= 50;
                        break;
                    case 1:
                        this.x += 50;
                        break;
                }
                break;
            case 7:
                switch (this.facing) {
                    case 0:
                        this.x -= 10;
                        break;
                    case 1:
                        this.x += 10;
                        break;
                }
                this.anim.nextFrame();
                break;
            case 9:
                this.y -= 5;
                break;
            case 10:
                // While frame 9 shows, spawns a type 11 effect at (x - 8, y - 50). The check runs
                // before nextFrame moves on.
                if (this.anim.getFrame() == 9) {
                    EntityManager.spawnEffectAt(this.x - 8, this.y - 50, (byte) 11, this.owner);
                }
                this.anim.nextFrame();
                break;
            case 11:
                // Type 11 rises 30 px per update.
                this.y -= 30;
                break;
            case 13:
                // Type 13 only counts ticks; it has no movement and no frame step.
                this.timer++;
                break;

            case 19:
                // The 40 px step per update applies only while the last frame is showing.
                this.anim.playOnce(1);
                if (this.anim.isLastFrame()) {
                    switch (this.facing) {
                        case 0:
                            this.x -= 40;
                            break;
                        case 1:
                            this.x += 40;
                            break;
                    }
                }
                this.anim.nextFrame();
                break;
            case 24:
                switch (this.variant) {
                    case 0:
                        // Variant 0 falls straight down, and variant 1 moves 10 px right and 10 px
                        // down each update.
                        this.y += 8;
                        break;

                    case 1:
                        this.x += 10;
                        this.y += 10;
                        break;

                    case 2:
                        // sways between originX - 50 and originX + 50 while falling
                        if (!this.flipped) {
                            this.x += 5;
                            if (this.x > this.originX + 50) {
                                this.flipped = true;
                            }
                        } else {
                            this.x -= 5;
                            if (this.x < this.originX - 50) {
                                this.flipped = false;
                            }
                        }
                        // Variant 2 falls 3 px per update while it sways 5 px sideways.
                        this.y += 3;
                        break;

                }
                break;
            case 25:
                this.y += 10;
                break;

            case 28:
                // The signs are the opposite of types 3 and 7 because setup stored the reversed
                // owner direction.
                switch (this.facing) {
                    case 0:
                        this.x += 10;
                        break;
                    case 1:
                        this.x -= 10;
                        break;
                }
                break;

            default:

                // Only types whose setup created an anim reach this branch.
                this.anim.nextFrame();
                break;
        }
    }

    /**
     * Rebuilds hitBox for the current type and frame, tests it against the target's hit box, and
     * applies type-specific damage on overlap. Types not listed here keep their current hitBox,
     * which starts as null.
     */
    public final void collide(Actor who) {
        switch (this.type) {
            case 3:
                // A 70 x 70 box at (x, y) is rebuilt on every call, so type 3 can strike on each
                // call while it overlaps.
                this.hitBox = new BoundingBox(this.x, this.y, 70, 70);
                break;
            case 7:
                if (this.variant == 0) {
                    this.hitBox = new BoundingBox(this.x - 10, this.y - 20, 20, 20);
                }
                break;
            case 10:
                // Active only on frame 5, as a 20 x 80 column above the effect.
                if (this.anim.getFrame() == 5) {
                    this.hitBox = new BoundingBox(this.x - 10, this.y - 80, 20, 80);
                    break;
                }
                this.hitBox = null;
                break;
            case 11:
                if (!this.hit) {
                    this.hitBox = new BoundingBox(this.x, this.y, 20, 80);
                    break;
                }
                this.hitBox = null;
                break;
            case 19:
                this.hitBox = new BoundingBox(this.x, this.y - 70, 50, 70);
                break;
            case 25:
                if (!this.hit) {
                    // Type 25 is a 37 x 128 box and type 28 a 128 x 37 box, both anchored at (x,
                    // y) until hit is set.
                    this.hitBox = new BoundingBox(this.x, this.y, 37, 128);
                    break;
                }
                this.hitBox = null;
                break;
            case 27:
                if (this.anim.getFrame() == 5) {
                    // Active only on frame 5. The box runs 128 px left of x and 37 px upward.
                    this.hitBox = new BoundingBox(this.x - 128, this.y - 37, 128, 37);
                    break;
                }
                this.hitBox = null;
                break;
            case 28:
                if (!this.hit) {
                    this.hitBox = new BoundingBox(this.x, this.y, 128, 37);
                    break;
                }
                this.hitBox = null;
        }
        BoundingBox hitbox = this.hitBox;
        BoundingBox entityHitBox = who.getHitBox();
        boolean isCollided;
        // A null box on either side counts as no collision.
        if (hitbox != null && entityHitBox != null) {
            isCollided = hitbox.intersects(entityHitBox);
        } else {
            isCollided = false;
        }

        if (isCollided) {
            switch (this.type) {
                // Type 3 falls through to the shared melee handling used by types 10, 11 and 19.
                case 3:

                case 10:
                case 11:

                case 19:
                    // Only Monster or CombatActor targets are damaged. Other targets are ignored,
                    // and hit is not set for them.
                    if ((who instanceof Monster) || (who instanceof CombatActor)) {
                        this.critChance = this.owner.chancePercent;
                        // Example: chancePercent 10 makes rolls below 10 critical, which is 10 in
                        // 100 if randomBelow(100) yields 0 to 99.
                        boolean crit = (RandomUtil.randomBelow(100) < this.critChance);

                        EntityManager.spawnEntity(who, (byte) 6, (byte) 0, 0, -20);
                        this.owner.index++;
                        GameCanvas.flashTimer = 15;
                        // A critical hit doubles damage by shift, so 750 becomes 1500. The owner
                        // then receives the amount returned by applyDamage and the crit flag.
                        int dealt = who.applyDamage(crit ? this.damage << 1 : this.damage);
                        this.hit = true;
                        this.owner.onCollide(who, dealt, crit);
                    }
                    break;

                case 7:
                    switch (this.variant) {
                        case 0:
                            if ((who instanceof AnimalActor)) {
                                // Damage is read from the owner at impact rather than at setup.
                                this.damage = this.owner.damage;
                                EntityManager.spawnEntity(who, (byte) 7, (byte) 1, 0, -20);
                                who.applyDamage(this.damage);
                                this.hit = true;
                            }
                            break;
                    }
                    break;

                case 25:
                case 27:
                case 28:
                    // Deals a fixed 1000 damage, only to AnimalActor targets. Setting hit disables
                    // types 25 and 28 afterwards, while type 27 remains limited by frame 5.
                    if (who instanceof AnimalActor) {
                        who.applyDamage(this.damage);
                        this.hit = true;
                    }
                    break;
            }
        }
    }
}
