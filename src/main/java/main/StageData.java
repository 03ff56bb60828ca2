package main;

/**
 * Dữ liệu các màn chơi
 */
final class StageData {

    static int[][][] placements = new int[17][][];

    static int[][] getItems(int mode) {
        return null;
    }

    static short[][] getBlocks(int mode) {
        return null;
    }
}
