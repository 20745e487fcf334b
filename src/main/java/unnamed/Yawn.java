package unnamed;

/**
 * Yawns for 3 s.
 */
public final class Yawn extends Behaviour {
	public Yawn(Dog dog) {
		super(Action.YAWN, dog, Dog.ANIM_17, 3000L);
	}
}
