/*
 * Draws the visible part of a tile map. It starts from the cell under the camera and walks the
 * flat data array one row at a time. Each cell is mapped through codes to a packed image id and
 * transform. The tile is then drawn through Layers.listener, offset by the camera position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileMapRenderer extends TileMap {

    private ImageBank sprites;

    public TileMapRenderer(ImageBank sprites) {
        this.sprites = sprites;
    }

    public final void drawTiles(Graphics g, int camX, int camY) {
        short screenH = Layers.getScreenHeight();
        short screenW = Layers.getScreenWidth();

        // Example: camX 100 with 32 px tiles starts at column 3.
        int startCol = camX / tileSize.width;
        int startRow = camY / tileSize.height;

        // Flat index of the top-left visible cell, stored row-major with cellSize.width cells per
        // row.
        int tileOffset = startRow * cellSize.width + startCol;

        // The two extra tiles cover partly visible tiles at the edges.
        int drawCols = screenH / tileSize.width + 2;
        int drawRows = screenW / tileSize.height + 2;

        int drawY = startRow * tileSize.height;

        // Index into data, shifted back by offset. Negative values are skipped below.
        int row = tileOffset - offset;

        for (int r = 0; r < drawRows; r++) {
            int c = tileOffset;
            for (; c < tileOffset + drawCols; c++, row++) {
                // Running past the end of data stops the whole draw, not just the current row.
                if (row >= data.length) {
                    return;
                }
                if (row < 0) {
                    continue;
                }

                // A code of -1 marks an empty cell, and nothing is drawn for it.
                if (codes[data[row]] == -1) {
                    continue;
                }

                int value = codes[data[row]];

                // low 30 bits: image id, top 2 bits: transform
                int tileId = value & 0x3FFFFFFF;
                // The column within its map row, multiplied by the tile width.
                int drawX = (c % cellSize.width) * tileSize.width;

                int transform = (value >> 30) & 3;

                // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the tile's top-left corner lands
                // at the camera-relative point.
                Layers.listener.drawImageRegion(g, sprites.getImage(tileId), drawX - camX, drawY - camY, 0, 0, tileSize.width, tileSize.height, 20, transform);
            }

            // Moves down one map row and re-derives the data index from the new row start.
            tileOffset += cellSize.width;
            row = tileOffset - offset;
            drawY += tileSize.height;
        }
    }
}
