/*
 * Holds 24x24 sheet cells as x, y, width and height, six per row: cell i sits at (i%6)*24,
 * (i/6)*24.
 */
package unnamed;

public interface FrameTable {

    public static final int[][] frames = {
        {0, 0, 24, 24}, {24, 0, 24, 24}, {48, 0, 24, 24}, {72, 0, 24, 24}, {96, 0, 24, 24},
        {120, 0, 24, 24}, {0, 24, 24, 24}, {24, 24, 24, 24}, {48, 24, 24, 24}, {72, 24, 24, 24},
        {96, 24, 24, 24}, {120, 24, 24, 24}, {0, 48, 24, 24}, {24, 48, 24, 24}, {48, 48, 24, 24}
    };

    public void draw();

    public byte getKind();
}
