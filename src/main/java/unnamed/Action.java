/*
 * Base of the dog's multi-frame actions. Each action carries a kind byte that also indexes the
 * PRIORITIES table, a state counter for the subclass's own steps, and a done flag that finish()
 * sets and isDone() reads. reset lets one object be reused for another kind or dog.
 */
package unnamed;

/**
 * Something the dog does over several frames. tick runs it once a frame until it finishes.
 */
public abstract class Action {
    /**
     * These kind codes double as indexes into PRIORITIES, so the table needs exactly one entry for
     * each code from 0 through 53.
     */
    public static final byte NONE = 0;
    public static final byte WANDER = 1;
    public static final byte FOLLOW = 2;
    public static final byte WAIT = 3;
    public static final byte PLAY = 4;
    public static final byte SNIFF = 5;
    public static final byte SCRATCH = 6;
    public static final byte STRETCH = 7;
    public static final byte ROLL = 8;
    public static final byte DIG = 9;
    public static final byte BEG = 10;
    public static final byte PACE = 11;
    public static final byte HIDE = 12;
    public static final byte JUMP = 13;
    public static final byte SIT = 14;
    public static final byte YAWN = 15;
    public static final byte LICK = 16;
    public static final byte NAP = 17;
    public static final byte SPIN = 18;
    public static final byte PANT = 19;
    public static final byte STAY = 20;
    public static final byte TREAT = 21;
    public static final byte CUDDLE = 22;
    public static final byte SHAKE = 23;
    public static final byte DASH = 24;
    public static final byte BOWL = 25;
    public static final byte DELAY = 26;
    public static final byte GREET = 27;
    public static final byte BURY = 28;
    public static final byte DRINK = 29;
    public static final byte POUNCE = 30;
    public static final byte SCENT = 31;
    public static final byte CHEW = 32;
    public static final byte CLEAN = 33;
    public static final byte HUNT = 34;
    public static final byte DREAM = 35;
    public static final byte WAG = 36;
    public static final byte IDLE = 37;
    public static final byte REST = 38;
    public static final byte PLAIN_COMMAND = 39;
    public static final byte CURRENCY = 40;
    public static final byte BACKYARD_OBJECT_USE = 41;
    public static final byte HOUSE_OBJECT_USE = 42;
    public static final byte BACKYARD_OBJECT_REDRAW = 43;
    public static final byte BUBBLE = 44;
    public static final byte TIMED = 45;
    public static final byte KIND_TIMED = 46;
    public static final byte KIND_INTRO = 47;
    public static final byte KIND_RESET = 48;
    public static final byte PREPARE = 49;
    public static final byte SLIDE = 50;
    public static final byte TYPE_PATH_MOVE = 51;
    public static final byte TYPE_SET_TARGET = 52;
    public static final byte TYPE_SELECT_CELL = 53;

    /**
     * Priority of each kind, indexed by kind. Needs outrank the idle kinds that a command may
     * interrupt (FOLLOW, PACE, IDLE, NAP, TREAT, CUDDLE, REST, DELAY, WAG), and commands outrank
     * them by 300 or more.
     */
    private static final short[] PRIORITIES = new short[] {
        0, 120, 100, 500, 500, 500, 150, 150, 150, 600, 600, 100, 700, 500, 500, 130, 150, 100, 150, 150,
        500, 100, 100, 500, 600, 200, 50, 650, 150, 150, 150, 150, 600, 800, 600, 300, 100, 100, 100, 500,
        100, 0, 0, 0, 0, 0, 0, 500, 500, 0, 0, 0, 0, 0
    };

    public byte kind;
    public Dog dog;
    /**
     * This is a step counter free for the subclass to use; reset sets it back to 0.
     */
    public int state;
    public boolean done;
    public boolean paused;
    public boolean active;

    /**
     * Only kind and dog are set here; every flag starts false and state starts at 0.
     */
    protected Action(byte kind, Dog dog) {
        this.kind = kind;
        this.dog = dog;
    }

    public abstract void tick(long delta);

    public final void finish() {
        done = true;
    }

    public final boolean isDone() {
        return done;
    }

    /**
     * This reuses the object for a new run: it clears done and state but leaves paused and active
     * as they were.
     */
    public void reset(byte kind, Dog dog) {
        this.kind = kind;
        this.dog = dog;
        done = false;
        state = 0;
    }

    /**
     * In the base class the priority depends only on the current kind, so a reset to another kind
     * changes it too.
     */
    public int priority() {
        return priorityOf(kind);
    }

    /**
     * This is a plain table lookup: DIG (9) gives 600 and DELAY (26) gives 50. A kind below 0 or
     * above 53 throws ArrayIndexOutOfBoundsException.
     */
    public static int priorityOf(byte kind) {
        return PRIORITIES[kind];
    }

    /**
     * In the base class only the action's own kind matches. get uses the same test and returns
     * this or null.
     */
    public boolean contains(byte kind) {
        return this.kind == kind;
    }

    public Action get(byte kind) {
        return this.kind == kind ? this : null;
    }
}
