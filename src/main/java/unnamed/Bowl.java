package unnamed;

/**
 * Chosen now and then while bond is below 70000: shows its attachment for 3 s and raises bond
 * by 5000.
 */
public final class Bowl extends Behaviour {
	public Bowl(Dog dog) {
		super(Action.BOWL, dog, Dog.ANIM_27, 3000L);
	}

	protected final void apply() {
		dog.stats.adjustBond(5000, false);
	}
}
