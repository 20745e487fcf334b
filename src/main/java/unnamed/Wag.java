package unnamed;

/**
 * Chosen when boredom is above 50000: wags for the given time and lowers boredom. A command
 * may interrupt it.
 */
public final class Wag extends Behaviour {
	public Wag(Dog dog, long time) {
		super(Action.WAG, dog, Dog.ANIM_34, time);
	}

	protected final void apply() {
		dog.stats.adjustBoredom(-20000, false);
	}
}
