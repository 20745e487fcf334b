package unnamed;

/**
 * Chosen when hunger is above 60000: the dog goes to the bowl (plot 30) and eats for 10 s
 * (TimedAnimationScreen). Food in the bowl (bonusA) is eaten and lowers hunger, as the time away
 * does (Dog.processTimeline); an empty bowl gives the hungry sound. Either way the dog does not
 * come back for 30 minutes (scareTimer).
 */
public final class Dig extends Behaviour {
	private final Plot food = Game.scene.findObject(30);

	public Dig(Dog dog) {
		super(Action.DIG, dog, Dog.ANIM_IDLE, 0L);
		dog.fed = food.bonusA != -1;
		walkTo(food.placement);
		add(new TimedAnimationScreen(dog, 10000L));
	}

	protected final void apply() {
		if (food.bonusA != -1) {
			dog.stats.add(new Stats(food.bonusA));
			food.bonusA = -1;
		}
		dog.scareTimer = 1800000L;
	}
}
