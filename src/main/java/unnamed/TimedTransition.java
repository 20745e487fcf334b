/*
 * Drives the animation of Game.player.step for a set time, a repeat count, or both, and finishes
 * when either runs out. Each tick restarts the animation when it or its flags have changed or when
 * its busy state calls for a restart. The count goes down each time the step reports hasNext. The
 * full constructor and restart tick once at once, so the animation starts on the call.
 */
package unnamed;

public final class TimedTransition extends Transition {
	private long time;
	private int animation;
	private byte flags;
	private int count;

	public TimedTransition(long timeMillis, int count, int animation, byte flags) {
            super(TIMED);
            // With time -1 the timer never runs, so then only the count can end the transition.
            this.time = timeMillis;
            this.count = count;
            this.animation = animation;
            this.flags = flags;

            tick(0);
	}

	/**
	 * Leaves time and count at 0, so a tick before restart finishes the transition at once.
	 */
	public TimedTransition() {
            super(TIMED);
	}

	public final void restart(long timeMillis, int count, int animation, byte flags) {
            super.reset(Action.TIMED);
			
            this.time = timeMillis;
            this.count = count;
            this.animation = animation;
            this.flags = flags;

            tick(0);
	}

	public final void tick(long delta) {
		if (done) { return; }
		
		if (Game.player.step.state != animation	// switch animation
			|| (count == -1 && !Game.player.step.isBusy())	// endless-repeat if finished
			|| (count != -1 && Game.player.step.isBusy())	// repeats specified number of times
			|| Game.player.step.flags != flags) {
			Game.player.step.play(animation);

			if (count == -1) {
				Game.player.step.finish();
			}

			Game.player.step.flags = flags;
		}

		// repeat animation count times
		if (count > 0) {
			// Example: count 1 drops to 0 at the first hasNext, and the transition finishes below
			// without replaying.
			if (Game.player.step.hasNext()) {
				count--;

				if (count > 0) {
					Game.player.step.play(animation);
				}
			}
		}
		
		// The timer runs only while positive and is clamped at 0, e.g. 100 minus a 150 ms tick
		// becomes 0.
		if (time > 0) {
			time -= delta;

			if (time < 0) {
				time = 0;
			}
		}

		if (time == 0 || count == 0) {
			finish();
		}
	}
}
