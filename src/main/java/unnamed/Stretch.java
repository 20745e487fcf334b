/*
 * A dog Behaviour of kind Action.STRETCH that plays Dog.ANIM_6 for 3000 ms.
 */
package unnamed;

/**
 * Stretches for 3 s.
 */
public final class Stretch extends Behaviour {
	public Stretch(Dog dog) {
		super(Action.STRETCH, dog, Dog.ANIM_6, 3000L);
	}
}
