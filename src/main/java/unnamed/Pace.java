package unnamed;

/**
 * Paces two cells to the side and back. A command may interrupt it.
 */
public final class Pace extends Behaviour {
	public Pace(Dog dog) {
		super(Action.PACE, dog, Dog.ANIM_IDLE, 0L);
		walkTo(new Placement(dog.placement.map, dog.placement.x + 2, dog.placement.row));
		walkTo(dog.placement);
	}
}
