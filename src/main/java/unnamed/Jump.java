package unnamed;

/**
 * Jumps for 3 s (chosen when bored, or a trick); it lowers boredom.
 */
public final class Jump extends Behaviour {
	public Jump(Dog dog) {
		super(Action.JUMP, dog, Dog.ANIM_16, 3000L);
	}

	protected final void apply() {
		dog.stats.adjustBoredom(-10000, false);
	}
}
