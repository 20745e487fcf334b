package unnamed;

/**
 * The shoot trick, 3 s. A plain command: it runs without lead-in and follow-up.
 */
public final class Shoot extends Behaviour {
	public Shoot(Dog dog) {
		super(Action.PLAIN_COMMAND, dog, Dog.ANIM_40, 3000L);
	}
}
