package unnamed;

/**
 * Chosen when the dog is very hungry or lonely and the bowl has nothing for it: it barks for 5 s
 * and fends for itself, as the time away does (Dog.processTimeline): the windows (plot 59) break,
 * social and hunger drop by 50000 and bond by 5000.
 */
public final class Hide extends Behaviour {
	public Hide(Dog dog) {
		super(Action.HIDE, dog, Dog.ANIM_BARK, 5000L);
	}

	protected final void apply() {
		Game.scene.findObject(59).unlocked = true;
		dog.stats.adjustSocial(-50000, false);
		dog.stats.adjustHunger(-50000, false);
		dog.stats.adjustBond(-5000, false);
	}
}
