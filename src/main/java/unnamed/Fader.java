package unnamed;

/**
 * The walk PrepareAction uses: a PathWalker at the speed Dog.target() gives.
 */
public final class Fader extends PathWalker {
	public Fader(Dog dog, Placement goal, int speed) {
		super(dog, goal, speed);
	}
}
