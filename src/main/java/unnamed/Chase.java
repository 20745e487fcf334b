package unnamed;

/**
 * The chase trick, for the given time. A plain command: it runs without lead-in and follow-up.
 */
public final class Chase extends Behaviour {
	public Chase(Dog dog, long time) {
		super(Action.PLAIN_COMMAND, dog, Dog.ANIM_41, time);
	}
}
