package unnamed;

/**
 * Sits and stays for 5 s.
 */
public final class Stay extends Behaviour {
	public Stay(Dog dog) {
		super(Action.STAY, dog, Dog.ANIM_SIT, 5000L);
	}
}
