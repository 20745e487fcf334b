package unnamed;

/**
 * Walks to a random cell up to 4 cells away; a cell it cannot reach ends the walk at once.
 */
public final class Wander extends Behaviour {
	public Wander(Dog dog) {
		super(Action.WANDER, dog, Dog.ANIM_IDLE, 0L);
		walkTo(new Placement(dog.placement.map, dog.placement.x + Game.random(9) - 4,
			dog.placement.row + Game.random(9) - 4));
	}
}
