package unnamed;

/**
 * Licks for 3 s.
 */
public final class Lick extends Behaviour {
	public Lick(Dog dog) {
		super(Action.LICK, dog, Dog.ANIM_18, 3000L);
	}
}
