package unnamed;

/**
 * Follows a scent on the spot for 3 s.
 */
public final class Scent extends Behaviour {
	public Scent(Dog dog) {
		super(Action.SCENT, dog, Dog.ANIM_29, 3000L);
	}
}
