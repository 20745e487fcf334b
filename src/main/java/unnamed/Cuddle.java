package unnamed;

/**
 * Cuddles for 5 s. A command may interrupt it.
 */
public final class Cuddle extends Behaviour {
	public Cuddle(Dog dog) {
		super(Action.CUDDLE, dog, Dog.ANIM_22, 5000L);
	}
}
