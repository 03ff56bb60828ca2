/*
 * Axis-aligned rectangle with public mutable position and size, tested for overlap against raw
 * coordinates or another box.
 */
package unnamed;

/**
 * Khung chữ nhật dùng cho va chạm
 */
public final class BoundingBox {

    public int x;
    public int y;
    public int width;
    public int height;

    public BoundingBox() {
    }

    public BoundingBox(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Strict comparisons exclude touching edges: a box at x 0 with width 10 does not intersect one
     * starting at x 10.
     */
    public final boolean intersects(int x, int y, int width, int height) {
        return this.x < x + width && x < this.x + this.width
            && this.y < y + height && y < this.y + this.height;
    }

    public final boolean intersects(BoundingBox box) {
        return intersects(box.x, box.y, box.width, box.height);
    }
}
