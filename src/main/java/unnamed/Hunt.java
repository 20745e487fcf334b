package unnamed;

/**
 * Chosen when plot 62 is bought, excitement is below 50000 and affection above 80000: the dog
 * goes to plot 62 and hunts there for 5 s. As in the time away (Dog.processTimeline) its fatigue
 * fills up; its excitement rises by 50000.
 */
public final class Hunt extends Behaviour {
	public Hunt(Dog dog) {
		super(Action.HUNT, dog, Dog.ANIM_33, 5000L);
		walkTo(Game.scene.findObject(62).placement);
	}

	protected final void apply() {
		dog.stats.adjustFatigue(100000, true);
		dog.stats.adjustExcitement(50000, false);
	}
}
