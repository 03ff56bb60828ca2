package unnamed;

public final class Enemy extends TileMap {
}
