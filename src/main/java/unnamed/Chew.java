package unnamed;

/**
 * Chosen now and then in the backyard when plot 63 is bought and boredom is above 40000: the dog
 * goes to plot 63 and chews on it for 5 s, which lowers boredom.
 */
public final class Chew extends Behaviour {
	public Chew(Dog dog) {
		super(Action.CHEW, dog, Dog.ANIM_30, 5000L);
		walkTo(Game.scene.findObject(63).placement);
	}

	protected final void apply() {
		dog.stats.adjustBoredom(-20000, false);
	}
}
