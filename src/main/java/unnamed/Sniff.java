package unnamed;

/**
 * The trick of bonus level 7, chosen when bored: sniffs for 5 s and lowers boredom.
 */
public final class Sniff extends Behaviour {
	public Sniff(Dog dog) {
		super(Action.SNIFF, dog, Dog.ANIM_4, 5000L);
	}

	protected final void apply() {
		dog.stats.adjustBoredom(-30000, false);
	}
}
