package unnamed;

/**
 * Waits for the given time (a trick).
 */
public final class Wait extends Behaviour {
	public Wait(Dog dog, long time) {
		super(Action.WAIT, dog, Dog.ANIM_WAIT, time);
	}
}
