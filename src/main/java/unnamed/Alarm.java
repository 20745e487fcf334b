package unnamed;

/**
 * The power-up warning: after reset() it beeps once a second, as many times as setTime gave.
 */
public final class Alarm {
    private int time;
    private int left;
    private long elapsed;

    public final void setTime(int time) {
        this.time = time;
    }

    public final void reset() {
        left = time;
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
