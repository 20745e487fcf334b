package unnamed;

/**
 * The common form of the dog's actions: its steps run first (walks or other actions),
 * then the dog plays one animation for a time, then apply() moves the stats. A time of 0 plays
 * no animation.
 */
public abstract class Behaviour extends Sequence {
	private final TimedAction step;
	private final int animation;
	private final long time;
	private boolean playing;

	protected Behaviour(byte kind, Dog dog, int animation, long time) {
		super(kind, dog);
		this.animation = animation;
		this.time = time;
		step = new TimedAction(dog);
	}

	/** Adds a walk to the placement's cell. */
	protected final void walkTo(Placement goal) {
		add(new PathWalker(dog, goal, dog.moodFactor()));
	}

	public void tick(long delta) {
		if (done) {
			return;
		}
		if (!playing) {
			if (!runSteps(delta)) {
				return;
			}
			playing = true;
			if (time == 0) {
				apply();
				finish();
				return;
			}
			// The facing the dog has is kept.
			step.reset(dog, time, -1, animation, -1, Game.dogActor.flags);
			return;
		}
		step.tick(delta);
		if (step.isDone()) {
			apply();
			finish();
		}
	}

	/** Moves the stats when the action has run; the actions chosen for a need override it. */
	protected void apply() {
	}
}
