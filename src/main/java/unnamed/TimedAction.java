/*
 * Drives the dog actor's animation and the tail's for a set time, a repeat count, or both, and
 * finishes when either runs out. Each tick restarts the animation when it or the flags have
 * changed or when its busy state calls for a restart. A positive count goes down each time the
 * actor reports hasNext. While sound is on, each tick also plays bark or eating sounds that match
 * the actor's current state. reset and the full constructor tick once at once, so the animation
 * starts on the call.
 */
package unnamed;

public final class TimedAction extends Action {
	private long time;
	private int count;
	private int target;
	private int kind;
	private byte flags;

	public TimedAction(Dog dog, long timeMs, int count, int kind, int target, byte flags) {
		super(TIMED, dog);
		// A time of -1 never counts down, so then only the count can end this action.
		this.time = timeMs;
		this.count = count;
		this.kind = kind;
		this.target = target;
		this.flags = flags;
		// The first tick starts the animation right away.
		tick(0);
	}

	/**
	 * Leaves time and count at 0, so a tick before reset finishes the action at once.
	 */
	public TimedAction(Dog dog) {
		super(TIMED, dog);
	}

	public final void reset(Dog dog, long timeMs, int count, int kind, int target, byte flags) {
		super.reset(Action.TIMED, dog);
		this.time = timeMs;
		this.count = count;
		this.kind = kind;
		this.target = target;
		this.flags = flags;
		tick(0);
	}

	/**
	 * Unlike reset, this skips tick(0), so the animation starts only on the caller's first tick.
	 */
	public final TimedAction resetAndReturn(Dog dog, long timeMs, int count, int kind, int target, byte flags) {
		super.reset(Action.TIMED, dog);
		this.time = timeMs;
		this.count = count;
		this.kind = kind;
		this.target = target;
		this.flags = flags;

		return this;
	}



	public final void tick(long delta) {
		if (done) {
			return;
		}

		// The sound is played on every tick in which the actor is in one of these states; dog.fed
		// picks between the satisfied and hungry sounds.
		if (!Sound.isMuted()) {
			if (Game.dogActor.state == Dog.ANIM_BARK
				|| Game.dogActor.state == Dog.ANIM_BARK_LOOP) {
				Audio.player.play(GameConstants.SOUND_BARK, 1);
			}

			if (Game.dogActor.state == Dog.ANIM_EAT
                            || Game.dogActor.state == Dog.ANIM_EAT_LOOP
                            || Game.dogActor.state == Dog.ANIM_DRINK
                            || Game.dogActor.state == Dog.ANIM_DRINK_LOOP) {
				if (dog.fed) {
					Audio.player.play(GameConstants.SOUND_SATISFIED, 1);
				} else {
					Audio.player.play(GameConstants.SOUND_HUNGRY, 1);
				}
			}
		}

		if (Game.dogActor.state != kind              // switch animation
                        || (count == -1 && !Game.dogActor.isBusy()) // endlessly re-start if finished
                        || (count != -1 && Game.dogActor.isBusy())  // repeats specified number of times
                        || Game.dogActor.flags != flags) {          // switch flags
			Game.dogActor.play(kind);

			if (count == -1) {
				Game.dogActor.finish();
			}

			Game.dogActor.flags = flags;
		}

		// repeat animation count times
		if (count > 0) {
			if (Game.dogActor.hasNext()) {
				count--;

				if (count > 0) {
					Game.dogActor.play(kind);
				}
			}

			if (count > 0) {
				if (Game.tail.hasNext()) {
					Game.tail.play(kind);
				}
			}
		}

		// A target of -1 sets the tail's state and shown animation to -1 instead of playing one.
		if (target == -1) {
			Game.tail.state = -1;
			Game.tail.shownAnim = -1;
		} else if (Game.tail.state != target                 // switch tail animation
                        || (count == -1 && !Game.tail.isBusy())  // endlessly re-start if finished
                        || (count != -1 && Game.tail.isBusy())   // repeats specified number of times
                        || Game.tail.flags != flags) {     		 // change flags
			Game.tail.play(target);

			if (count == -1) {
				Game.tail.finish();
			}

			Game.tail.flags = flags;
		}

		// Example: time 500 with 200 ms ticks gives 300, 100, then -100 clamped to 0, so the
		// action finishes on the third tick.
		if (time > 0) {
			time -= delta; // update timer

			if (time < 0) {
				time = 0;
			}
		}

		if (time == 0 || count == 0) { // out of time or repeats
			finish();
		}
	}
}
