package unnamed;

/**
 * The sign trick, for the given time. A plain command: it runs without lead-in and follow-up.
 */
public final class Sign extends Behaviour {
	public Sign(Dog dog, long time) {
		super(Action.PLAIN_COMMAND, dog, Dog.ANIM_39, time);
	}
}
