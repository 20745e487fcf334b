package unnamed;

/**
 * Spins for 3 s.
 */
public final class Spin extends Behaviour {
	public Spin(Dog dog) {
		super(Action.SPIN, dog, Dog.ANIM_20, 3000L);
	}
}
