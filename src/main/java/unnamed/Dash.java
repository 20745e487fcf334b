package unnamed;

/**
 * Chosen when plot 61 is bought, comfort is below 40000 and affection above 70000 (also a trick):
 * the dog runs to plot 61 and plays there for 3 s. As in the time away (Dog.processTimeline) its
 * affection fills up; its comfort rises by 40000.
 */
public final class Dash extends Behaviour {
	public Dash(Dog dog) {
		super(Action.DASH, dog, Dog.ANIM_24, 3000L);
		walkTo(Game.scene.findObject(61).placement);
	}

	protected final void apply() {
		dog.stats.adjustAffection(100000, true);
		dog.stats.adjustComfort(40000, false);
	}
}
