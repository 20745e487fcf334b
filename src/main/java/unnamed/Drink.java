/*
 * Drinking animation for 5 s; apply isn't overridden, so stats stay.
 */
package unnamed;

/**
 * Drinks for 5 s.
 */
public final class Drink extends Behaviour {
	public Drink(Dog dog) {
		super(Action.DRINK, dog, Dog.ANIM_DRINK, 5000L);
	}
}
