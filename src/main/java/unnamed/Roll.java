package unnamed;

/**
 * Rolls over three cells to a free side (SlideAction); with both sides blocked it ends at once.
 */
public final class Roll extends Behaviour {
	public Roll(Dog dog) {
		super(Action.ROLL, dog, Dog.ANIM_IDLE, 0L);
		add(new SlideAction(dog));
	}
}
