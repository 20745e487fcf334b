package unnamed;

/**
 * The cooldown: while Dog.cooldown runs the dog only does this, 5 s at a time. Its kind is
 * CURRENCY, so a tap on the dog opens the paid revive (Dog.update).
 */
public final class Idle extends Behaviour {
	public Idle(Dog dog) {
		super(Action.CURRENCY, dog, Dog.ANIM_38, 5000L);
	}
}
