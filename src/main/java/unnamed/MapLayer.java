/*
 * Holds the current level's tile renderer and collision map, and paints the level's layers.
 * Painting is done in priority order: a full-screen flash, a full-screen shake, or scrolling
 * background images, with tiles drawn on top. The terrain queries turn a position into a raw tile
 * code, then into flag bits: 8 for solid, 16 for blocked, 32 and 128 for slopes, 64 and 256 for
 * ladders. loadMap must run before the queries return real data. Until then every lookup yields
 * -1, which each query treats in its own way.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameScreen;

public final class MapLayer extends Sprite
{

    private TileMapRenderer tileRenderer;
    private CollisionMap objectMap;
    private main.GameCanvas canvas;
    /**
     * Each entry is read as {image id, bottom y, parallax divisor} by paint.
     */
    private int entries[][] = new int[][]
            {
                new int[0]
            };
    private int flashTimer, flashColor;
    public int shakeTimer;
    public int status;
    private BoundingBox bounds;

    static
    {
        // Sine table for 0..90 degrees, scaled by 65536 (never stored).
        int sibtab[] =
        {
            0, 1143, 2287, 3429, 4571, 5711, 6850, 7986, 9120, 10252,
            11380, 12504, 13625, 14742, 15854, 16961, 18064, 19160, 20251, 21336,
            22414, 23486, 24550, 25606, 26655, 27696, 28729, 29752, 30767, 31772,
            32767, 33753, 34728, 35693, 36647, 37589, 38521, 39440, 40347, 41243,
            42125, 42995, 43852, 44695, 45525, 46340, 47142, 47929, 48702, 49460,
            50203, 50931, 51643, 52339, 53019, 53683, 54331, 54963, 55577, 56175,
            56755, 57319, 57864, 58393, 58903, 59395, 59870, 60326, 60763, 61183,
            61583, 61965, 62328, 62672, 62997, 63302, 63589, 63856, 64103, 64331,
            64540, 64729, 64898, 65047, 65176, 65286, 65376, 65446, 65496, 65526,
            65536
        };
    }

    public MapLayer(int entries[][], main.GameCanvas canvas)
    {
        new Vector();
        this.canvas = canvas;
        this.entries = entries;
    }

    public final void loadMap(int id)
    {

        // Both are cleared first, so an id with no matching case leaves the layer without tiles or
        // collisions.
        objectMap = null;
        tileRenderer = null;
        switch (id)
        {
            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 8:
            case 12:
            case 15:
            case 99:
                tileRenderer = new TileMapRenderer(new ImageBank("/map/tile1/"));
                break;
            
            case 2:
            case 4:
            case 9:
            case 11:
            case 13:
                tileRenderer = new TileMapRenderer(new ImageBank("/map/tile2/"));
                break;

            case 7:
            case 10:
            case 14:
            case 16:
                tileRenderer = new TileMapRenderer(new ImageBank("/map/tile3/"));
                break;


            default:
                return;
        }
        objectMap = new CollisionMap();
        try
        {
            // File names come from the id. For example, id 7 loads /map/7_V0.map for tiles and
            // /map/7_P0.map for collisions.
            tileRenderer.load(getClass().getResourceAsStream
                    ("/map/" + id + "_V0.map"));
            this.objectMap.load(getClass().getResourceAsStream("/map/" + id + "_P0.map"));
        }
        catch (Exception exception)
        {
            // A failed load is only printed, so the layer keeps whatever was read before the
            // failure.
            exception.printStackTrace();
        }
    }

    public final void flashScreen(int i)
    {
        // The flash lasts i painted frames and is always red.
        flashTimer = i;
        flashColor = 0xff0000;
    }

    public final void paint(Graphics g, int k, int l)
    {
        // The flash counts down only while the game is in the play state, alternating red and
        // white on even and odd frames.
        if (flashTimer != 0 && GameScreen.instance.getState() == GameCanvas.STATE_PLAY)
        {
            int cl = 0xffffff;
            if (GameCanvas.getFrameCount() % 2 == 0) cl = flashColor;
            g.setColor(cl);
            g.fillRect(0, 0, Layers.getScreenWidth(), Layers.getScreenHeight());
            flashTimer--;
        }
        else if (shakeTimer > 0)
        {
            g.setColor(0);
            g.fillRect(0, 0, Layers.getScreenWidth(), Layers.getScreenHeight());
            shakeTimer--;
        }
        else
        {
            short s = Layers.getOriginX();
            short s1 = Layers.getOriginY();
            if (entries != null)
            {
                for (int i = 0; i < entries.length; i++)
                {
                    int j1 = entries[i][1] - s1;
                    int bgID = entries[i][0];
                    int ox = entries[i][2];
                    final int anchor = Graphics.BOTTOM | Graphics.LEFT;
                    Image bg = ImageLoader.getImage(bgID);
                    int w = bg.getWidth();
                    int sx;
                    // A divisor below 1 pins the layer in place. Otherwise it scrolls at originX
                    // divided by the divisor, wrapped to the screen width. For example, originX
                    // 500, divisor 2 and width 240 give sx = -10.
                    if (ox < 1) sx = 0;
                    else sx = -(s / ox % Layers.getScreenWidth());
                    short sw = Layers.getScreenWidth();
                    // Two extra copies cover the wrapped offset. For example, a 240-wide screen
                    // with a 100-wide image draws 4 copies starting at sx.
                    int iw = sw / w + 2;
                    for (int x = 0; x < iw; x++)
                    {
                        g.drawImage(bg, sx + x * w, j1, anchor);
                    }
                }
                // Runs only when background entries exist. During a flash or shake it is skipped
                // along with the images.
                canvas.paintBackground(g);
            }
        }
        // Tiles are drawn after every branch, including flash and shake, once a map is loaded.
        if (tileRenderer == null) return;
        tileRenderer.drawTiles(g, k, l);
    }
    
    public final void setShake(int shakeTimer)
    {
        this.shakeTimer = shakeTimer;
    }    

    private byte getRawCode(int x, int y)
    {
        if (objectMap == null) return -1;
        return objectMap.getTile(x, y);
    }

    private int lookup(byte code)
    {
        // Maps a raw tile code to its flag bits, or gives -1 when no collision map is loaded.
        if (objectMap == null) return -1;
        return objectMap.getCode(code);
    }

    private int getValue(int x, int y)
    {
        return lookup(getRawCode(x, y));
    }

    private static boolean hasBit(int val, int key)
    {
        return ((val & key) != 0);
    }

    /**
     * Always reports a hit, whatever the box.
     */
    public final boolean collidesWith(int left, int top, int right, int bottom)
    {
        return true;
    }

    public final Dimension getMapSize()
    {
        // Without a loaded map, the size falls back to 240 by 320.
        if (tileRenderer == null) return new Dimension(240, 320);
        return tileRenderer.getMapSize();
    }

    public final Bounded getActorAt(int x, int y)
    {
        // Returns the first enabled actor in the canvas effects whose bounds contain the single
        // point. The bounds field is overwritten on each checked actor.
        Vector actors = canvas.effects;
        for (int i = 0; i < actors.size(); i++)
        {
            Actor w = (Actor) actors.elementAt(i);
            if (!w.enabled) continue;
            bounds = w.getBounds();
            if (bounds != null)
                if (bounds.intersects(x, y, 1, 1)) return w;
        }
        return null;
    }

    public final boolean isBlocked(int x, int y)
    {
        int val;
        // A missing tile counts as blocked, so unloaded areas stop movement.
        if ((val = getValue(x, y)) == -1) return true;
        if (hasBit(val, 16)) return true;
        return false;
    }

    public final boolean isSolid(int x, int y)
    {
        int val;
        if ((val = getValue(x, y)) == -1) return true;
        if (hasBit(val, 8)) return true;
        // Ladder and slope tiles also count as solid ground.
        if (isLadder(x, y)) return true;
        if (getSlope(x, y) != 0) return true;
        return false;
    }

    public final boolean isLadder(int x, int y)
    {
        int val;
        // A missing tile is never a ladder, unlike the blocked and solid checks.
        if ((val = getValue(x, y)) == -1) return false;
        if (hasBit(val, 64) || hasBit(val, 256)) return true;
        return false;
    }

    public final boolean isOutOfBounds(int x, int y)
    {
        byte code;
        if ((code = getRawCode(x, y)) == -1)
        {
            // With no tile, the point counts as out of bounds only when x lies strictly inside the
            // map width. For example, x = 0 returns false.
            if (x > 0 && x < getMapSize().width) return true;
            return false;
        }
        int val;
        if ((val = lookup(code)) == -1) return true;
        if (hasBit(val, 8)) return true;
        return false;
    }

    public final byte getSlope(int x, int y)
    {
        int val;
        if ((val = getValue(x, y)) == -1) return 0;
        // Bit 32 is tested first, so a tile with both slope bits reports 1.
        if (hasBit(val, 32)) return 1;
        if (hasBit(val, 128)) return 2;
        return 0;
    }
}
