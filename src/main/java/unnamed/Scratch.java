/*
 * A SCRATCH Behaviour playing Dog.ANIM_5, with no steps added.
 */
package unnamed;

/**
 * Scratches for 3 s.
 */
public final class Scratch extends Behaviour {
	public Scratch(Dog dog) {
		super(Action.SCRATCH, dog, Dog.ANIM_5, 3000L);
	}
}
