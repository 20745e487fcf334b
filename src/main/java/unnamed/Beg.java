package unnamed;

/**
 * Chosen when social is above 60000: the dog goes to the bowl (plot 30) and begs for its treat,
 * 5 s. A treat in the bowl (bonusB) is eaten and lowers social, as the time away does
 * (Dog.processTimeline); an empty bowl gives the hungry sound. Either way the dog does not come
 * back for 30 minutes (digTimer).
 */
public final class Beg extends Behaviour {
	private final Plot food = Game.scene.findObject(30);

	public Beg(Dog dog) {
		super(Action.BEG, dog, Dog.ANIM_EAT, 5000L);
		dog.fed = food.bonusB != -1;
		walkTo(food.placement);
	}

	protected final void apply() {
		if (food.bonusB != -1) {
			dog.stats.add(new Stats(food.bonusB));
			food.bonusB = -1;
		}
		dog.digTimer = 1800000L;
	}
}
