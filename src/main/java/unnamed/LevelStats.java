package unnamed;

/**
 * State of the running minigame round: lives left, the counters, the power-up alarm, the touch
 * direction locks and the round clock in ms.
 */
public final class LevelStats {
    public static int remaining;
    public static int chestCount;
    public static int gemCount;
    public static int caughtCount;
    public static final Alarm alarm = new Alarm();
    public static boolean alarmOn;
    public static boolean leftLocked;
    public static boolean rightLocked;
    public static boolean upLocked;
    public static boolean downLocked;
    public static long time;
    public static long startTime;

    /** Starts a round with the given lives. */
    public static void reset(int lives) {
        remaining = lives;
        chestCount = 0;
        gemCount = 0;
        caughtCount = 0;
        alarmOn = false;
        leftLocked = false;
        rightLocked = false;
        upLocked = false;
        downLocked = false;
        time = 0L;
        startTime = 0L;
    }
}
