package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMapRenderer extends TileMap {

    private ImageBank sprites;

    public TileMapRenderer(ImageBank sprites) {
        this.sprites = sprites;
    }

    public final void drawTiles(Graphics g, int camX, int camY) {
        TileMapRenderer map = this;

        short screenH = Layers.getScreenHeight();
        short screenW = Layers.getScreenWidth();

        int startCol = camX / map.tileSize.width;
        int startRow = camY / map.tileSize.height;

        int tileOffset = startRow * map.cellSize.width + startCol;

        int drawCols = screenH / map.tileSize.width + 2;
        int drawRows = screenW / map.tileSize.height + 2;

        int drawY = startRow * map.tileSize.height;

        int row = tileOffset - map.offset;

        for (int r = 0; r < drawRows; r++) {
            int c = tileOffset;
            for (; c < tileOffset + drawCols; c++, row++) {
                if (row >= map.data.length) {
                    return;
                }
                if (row < 0) {
                    continue;
                }

                if (map.codes[map.data[row]] == -1) {
                    continue;
                }

                int value = map.codes[map.data[row]];

                // low 30 bits: image id, top 2 bits: transform
                int tileId = value & 0x3FFFFFFF;
                int drawX = (c % map.cellSize.width) * map.tileSize.width;

                int flags = map.codes[map.data[row]];

                int transform = (flags >> 30) & 3;

                int finalImgID = tileId;
                RegionPainter painter = Layers.listener;

                ImageBank imageBank = map.sprites;

                Image finalImgIDImage = imageBank.getImage(finalImgID);

                int tileWidth = map.tileSize.width;

                int tileHeight = map.tileSize.height;

                painter.drawImageRegion(g, finalImgIDImage, drawX - camX, drawY - camY, 0, 0, tileWidth, tileHeight, 20, transform);
            }

            tileOffset += map.cellSize.width;
            row = tileOffset - map.offset;
            drawY += map.tileSize.height;
        }
    }
}
