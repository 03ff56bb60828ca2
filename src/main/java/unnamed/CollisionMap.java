/*
 * Final subclass of TileMap that declares no members of its own.
 */
package unnamed;

public final class CollisionMap extends TileMap {
}
