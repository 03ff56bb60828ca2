/*
 * An item of kind 15 with a random horizontal speed from RandomUtil.randomRange, drawn from image
 * 17 as a looping strip of 18x18 frames.
 */
package unnamed;

public final class GoldOre extends Item {

    public GoldOre(int[] cfg) {
        super(cfg);
    }

    public final void setupSprite() {
        this.text = "V\u00e0ng";
        this.speedX = RandomUtil.randomRange(5, 11);
        super.setupSprite();
    }

    public final byte getKind() {
        return 15;
    }

    public final void draw() {
        byte flip = this.facing == 1 ? (byte)0 : 2;
        Layers.drawShape((short)17, this.posX, this.posY, (int)(this.counter * 18), 0, 18, 18, (byte)36, flip, 11, 0);
        // The counter cycles 0 to 3 on every draw, so the source x steps through 0, 18, 36 and 54.
        this.counter = (byte)(this.counter + 1);
        this.counter = (byte)(this.counter % 4);
    }
}
