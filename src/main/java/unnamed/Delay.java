package unnamed;

/**
 * Stands idle for the given time, chosen when boredom is below 30000 or when nothing else is:
 * idling makes the dog restless, one boredom point a millisecond. A command may interrupt it.
 */
public final class Delay extends Behaviour {
	private final long time;

	public Delay(Dog dog, long time) {
		super(Action.DELAY, dog, Dog.ANIM_IDLE, time);
		this.time = time;
	}

	protected final void apply() {
		dog.stats.adjustBoredom((int) time, false);
	}
}
