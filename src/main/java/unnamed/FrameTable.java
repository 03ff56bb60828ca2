package unnamed;

public interface FrameTable {

    public static final int[][] frames = FrameTable.buildFrames();

    public static int[][] buildFrames() {
        int[][] table = new int[15][];
        int[] first = new int[4];
        first[2] = 24;
        first[3] = 24;
        table[0] = first;
        table[1] = new int[]{24, 0, 24, 24};
        table[2] = new int[]{48, 0, 24, 24};
        table[3] = new int[]{72, 0, 24, 24};
        table[4] = new int[]{96, 0, 24, 24};
        table[5] = new int[]{120, 0, 24, 24};
        table[6] = new int[]{0, 24, 24, 24};
        table[7] = new int[]{24, 24, 24, 24};
        table[8] = new int[]{48, 24, 24, 24};
        table[9] = new int[]{72, 24, 24, 25};
        table[10] = new int[]{96, 24, 24, 24};
        table[11] = new int[]{120, 24, 24, 24};
        table[12] = new int[]{0, 48, 24, 24};
        table[13] = new int[]{24, 48, 24, 24};
        table[14] = new int[]{48, 48, 24, 24};
        return table;
    }

    public void draw();

    public byte getKind();
}
