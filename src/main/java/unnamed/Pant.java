package unnamed;

/**
 * Pants for 3 s.
 */
public final class Pant extends Behaviour {
	public Pant(Dog dog) {
		super(Action.PANT, dog, Dog.ANIM_21, 3000L);
	}
}
