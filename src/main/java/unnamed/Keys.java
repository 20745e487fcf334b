package unnamed;

/**
 * Device key codes of the soft keys and the clear key.
 */
public final class Keys {
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_LEFT_ALT = -21;
    public static final int SOFT_LEFT_EXTRA = 21;
    public static final int SOFT_RIGHT = -7;
    public static final int SOFT_RIGHT_ALT = -22;
    public static final int CLEAR = -8;
}
