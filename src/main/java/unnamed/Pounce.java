package unnamed;

/**
 * Pounces on the object of plot 31: waits while it falls, runs next to it and takes hold of it
 * (PathMoveAction).
 */
public final class Pounce extends Behaviour {
	public Pounce(Dog dog) {
		super(Action.POUNCE, dog, Dog.ANIM_IDLE, 0L);
		add(new PathMoveAction(dog));
	}
}
