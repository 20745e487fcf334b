package unnamed;

/**
 * The power-up warning: after reset() it beeps once a second, as many times as setBeeps gave.
 */
public final class Alarm {
    private int beeps;
    private int left;
    private long elapsed;

    public final void setBeeps(int beeps) {
        this.beeps = beeps;
    }

    public final void reset() {
        left = beeps;
        elapsed = 0L;
    }

    public final void update(long delta) {
        if (left <= 0) {
            return;
        }
        elapsed += delta;
        if (elapsed >= 1000L) {
            elapsed -= 1000L;
            left--;
            Audio.player.play(GameConstants.soundAlarm, 1);
        }
    }
}
