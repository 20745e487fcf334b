package unnamed;

/**
 * Chosen when clean is above 90000: the dog barks for the player's attention for 30 s, and clean
 * falls by 3000 a second meanwhile. A tap on the dog once clean is below 60000 ends it
 * (Dog.update).
 */
public final class Greet extends Behaviour {
	public Greet(Dog dog) {
		super(Action.GREET, dog, Dog.ANIM_BARK_LOOP, 30000L);
	}

	public final void tick(long delta) {
		if (done) {
			return;
		}
		dog.stats.adjustClean((int) (-3 * delta), false);
		super.tick(delta);
	}
}
