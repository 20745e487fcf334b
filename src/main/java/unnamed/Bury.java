package unnamed;

/**
 * Buries for 5 s.
 */
public final class Bury extends Behaviour {
	public Bury(Dog dog) {
		super(Action.BURY, dog, Dog.ANIM_28, 5000L);
	}
}
