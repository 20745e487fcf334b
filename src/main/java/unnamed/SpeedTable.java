package unnamed;

/**
 * Game.table: the speed of the moving training signs, in pixels per second.
 */
public final class SpeedTable {
    public int speed = 40;
}
