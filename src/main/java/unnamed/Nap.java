package unnamed;

/**
 * Sleeps for 10 s. A command may wake it.
 */
public final class Nap extends Behaviour {
	public Nap(Dog dog) {
		super(Action.NAP, dog, Dog.ANIM_SLEEP, 10000L);
	}
}
