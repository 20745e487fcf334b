package unnamed;

/**
 * What the dog does instead of a command that is too weak to interrupt it: rests for 3 s.
 */
public final class Rest extends Behaviour {
	public Rest(Dog dog) {
		super(Action.REST, dog, Dog.ANIM_37, 3000L);
	}
}
