package unnamed;

/**
 * The trick of bonus level 8, chosen when bored: shakes for 5 s and lowers boredom.
 */
public final class Shake extends Behaviour {
	public Shake(Dog dog) {
		super(Action.SHAKE, dog, Dog.ANIM_23, 5000L);
	}

	protected final void apply() {
		dog.stats.adjustBoredom(-30000, false);
	}
}
