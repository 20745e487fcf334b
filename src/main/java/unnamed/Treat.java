package unnamed;

/**
 * Munches a treat for 5 s. A command may interrupt it.
 */
public final class Treat extends Behaviour {
	public Treat(Dog dog) {
		super(Action.TREAT, dog, Dog.ANIM_EAT_LOOP, 5000L);
	}
}
