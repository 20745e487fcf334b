package unnamed;

/**
 * The dog's needs and traits, each on a 0..100000 scale. social, hunger, clean and thirst rise over
 * time (high is needy); energy, health, affection and fatigue fall over time (high is well).
 * A preset is either a whole record (1: a new dog; 300..303: a temperament) or the change an item
 * makes when the dog takes it from the bowl (Stats.add).
 */
public final class Stats {
	public int energy, bond, social, hunger, clean, thirst, boredom, health, affection, fatigue, comfort, excitement;
	public byte mood;

	public boolean energyChanged, bondChanged, socialChanged, hungerChanged, cleanChanged, thirstChanged,
		boredomChanged, healthChanged, affectionChanged, fatigueChanged, comfortChanged, excitementChanged,
		moodChanged;

	public Stats(int preset) {
		if (preset == 1) {
			energy = 100000;
			bond = 50000;
			health = 100000;
			affection = 50000;
			fatigue = 100000;
			boredom = 40000;
			comfort = 30000;
			excitement = 30000;
		}
		else if (preset >= 300 && preset <= 303) {
			// Temperaments 0..3, from calm to lively: the mood and how restless the dog is.
			mood = (byte)(preset - 300);
			boredom = 20000 + 20000 * mood;
		}
		else if (isItem(preset, 0)) {
			// Food from the bowl (Plot.bonusA)
			hunger = -50000;
		}
		else if (isItem(preset, 1)) {
			// A treat from the bowl (Plot.bonusB)
			social = -50000;
		}
	}

	private static boolean isItem(int id, int category) {
		int[] items = (int[]) GameConstants.categoryItems.get(category);
		for (int i = 0; i < items.length; i++) {
			if (items[i] == id) {
				return true;
			}
		}
		return false;
	}

	/** Adds the other record's values as changes. */
	public final void add(Stats s) {
		adjustEnergy(s.energy, false);
		adjustBond(s.bond, false);
		adjustSocial(s.social, false);
		adjustHunger(s.hunger, false);
		adjustClean(s.clean, false);
		adjustThirst(s.thirst, false);
		adjustBoredom(s.boredom, false);
		adjustHealth(s.health, false);
		adjustAffection(s.affection, false);
		adjustFatigue(s.fatigue, false);
		adjustComfort(s.comfort, false);
		adjustExcitement(s.excitement, false);
	}

	/** Takes the temperament's mood and restlessness. */
	public final void setTemperament(Stats t) {
		mood = t.mood;
		moodChanged = true;
		boredom = t.boredom;
		boredomChanged = true;
	}

	/** The average of the stats that fall over time, 0..100000. */
	public final int totalNeeds() {
		return (energy + health + affection + fatigue) / 4;
	}

	/** Time spent with the dog (a trick replay) raises its affection. */
	public final void addTime(int amount, boolean mark) {
		adjustAffection(amount, mark);
	}

	private static int clamp(int value) {
		return value < 0 ? 0 : value > 100000 ? 100000 : value;
	}

	// Each adjust adds delta within 0..100000; mark flags the stat as changed.

	public final void adjustEnergy(int delta, boolean mark) {
		energy = clamp(energy + delta);
		if (mark) energyChanged = true;
	}

	public final void adjustBond(int delta, boolean mark) {
		bond = clamp(bond + delta);
		if (mark) bondChanged = true;
	}

	public final void adjustSocial(int delta, boolean mark) {
		social = clamp(social + delta);
		if (mark) socialChanged = true;
	}

	public final void adjustHunger(int delta, boolean mark) {
		hunger = clamp(hunger + delta);
		if (mark) hungerChanged = true;
	}

	public final void adjustClean(int delta, boolean mark) {
		clean = clamp(clean + delta);
		if (mark) cleanChanged = true;
	}

	public final void adjustThirst(int delta, boolean mark) {
		thirst = clamp(thirst + delta);
		if (mark) thirstChanged = true;
	}

	public final void adjustBoredom(int delta, boolean mark) {
		boredom = clamp(boredom + delta);
		if (mark) boredomChanged = true;
	}

	public final void adjustHealth(int delta, boolean mark) {
		health = clamp(health + delta);
		if (mark) healthChanged = true;
	}

	public final void adjustAffection(int delta, boolean mark) {
		affection = clamp(affection + delta);
		if (mark) affectionChanged = true;
	}

	public final void adjustFatigue(int delta, boolean mark) {
		fatigue = clamp(fatigue + delta);
		if (mark) fatigueChanged = true;
	}

	public final void adjustComfort(int delta, boolean mark) {
		comfort = clamp(comfort + delta);
		if (mark) comfortChanged = true;
	}

	public final void adjustExcitement(int delta, boolean mark) {
		excitement = clamp(excitement + delta);
		if (mark) excitementChanged = true;
	}
}
