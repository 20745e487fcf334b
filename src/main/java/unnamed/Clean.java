package unnamed;

/**
 * Chosen when thirst is above 80000: drinks for 5 s and lowers thirst by 50000, as the time
 * away does (Dog.processTimeline).
 */
public final class Clean extends Behaviour {
	public Clean(Dog dog) {
		super(Action.CLEAN, dog, Dog.ANIM_DRINK_LOOP, 5000L);
	}

	protected final void apply() {
		dog.stats.adjustThirst(-50000, false);
	}
}
