package unnamed;

/**
 * The trick of bonus level 6, chosen when bored: the dog goes to the figure at plot 51 and plays
 * with it (PrepareAction), which lowers boredom.
 */
public final class Play extends Behaviour {
	public Play(Dog dog) {
		super(Action.PLAY, dog, Dog.ANIM_IDLE, 0L);
		add(new PrepareAction(dog));
	}

	protected final void apply() {
		dog.stats.adjustBoredom(-30000, false);
	}
}
