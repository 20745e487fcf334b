package unnamed;

/**
 * Chosen when plot 11 is bought, ready and not broken: the dog goes to it and sleeps there for
 * 10 s. The use breaks it (done) until the player pays for its repair (GameScene).
 */
public final class Dream extends Behaviour {
	private final Plot dream = Game.scene.findObject(11);

	public Dream(Dog dog) {
		super(Action.DREAM, dog, Dog.ANIM_SLEEP, 10000L);
		walkTo(dream.placement);
	}

	protected final void apply() {
		dream.done = true;
	}
}
