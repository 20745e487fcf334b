package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The dog's choice of action, its command handler and its actions. TestGame.start() builds the
 * globals as the MIDlet does.
 */
public class DogActionsTest {
	private static final byte[] KINDS = {
		Action.WANDER, Action.FOLLOW, Action.WAIT, Action.PLAY, Action.SNIFF, Action.SCRATCH,
		Action.STRETCH, Action.ROLL, Action.DIG, Action.BEG, Action.PACE, Action.HIDE, Action.JUMP,
		Action.SIT, Action.YAWN, Action.LICK, Action.NAP, Action.SPIN, Action.PANT, Action.STAY,
		Action.TREAT, Action.CUDDLE, Action.SHAKE, Action.DASH, Action.BOWL, Action.DELAY,
		Action.GREET, Action.BURY, Action.DRINK, Action.POUNCE, Action.SCENT, Action.CHEW,
		Action.CLEAN, Action.HUNT, Action.DREAM, Action.WAG
	};

	private Dog dog;

	@Before
	public void setUp() {
		TestGame.start();
		dog = Game.dog;
		dog.stopActions();
		// Needs met, nothing special unlocked: only the boredom rules and chance add actions.
		Stats s = dog.stats;
		s.social = s.hunger = s.clean = s.thirst = 0;
		s.bond = s.comfort = s.excitement = 100000;
		s.affection = 50000;
		s.boredom = 50000;
		Game.scene.findObject(11).done = true;
	}

	private byte choose() {
		dog.action = null;
		dog.update(0);
		return dog.action.kind;
	}

	@Test
	public void thirstAbove80000PicksClean() {
		dog.stats.thirst = 80001;
		for (int i = 0; i < 20; i++) {
			assertEquals(Action.CLEAN, choose());
		}
	}

	@Test
	public void nothingAddedGivesDelay() {
		// At boredom 50000 only TREAT and CUDDLE may be added, by chance; without them it is DELAY.
		int delays = 0;
		for (int i = 0; i < 50; i++) {
			byte kind = choose();
			assertTrue(kind == Action.DELAY || kind == Action.TREAT || kind == Action.CUDDLE);
			if (kind == Action.DELAY) {
				delays++;
			}
		}
		assertTrue(delays > 0);
	}

	private Action command(Action running, Action next, int affection) {
		dog.stats.affection = affection;
		dog.action = running;
		dog.nextAction = next;
		dog.update(0);
		assertEquals(null, dog.nextAction);
		return dog.action;
	}

	@Test
	public void commandHandler() {
		// A gap under 300 (WAG 100 over DELAY 50): Rest.
		assertTrue(command(new Delay(dog, 10000L), new Wag(dog, 1000L), 50000) instanceof Rest);
		// A trick (500) while idle, affection under 20000: the refusal animation.
		assertEquals(Action.TIMED, command(new Delay(dog, 10000L), new Jump(dog), 10000).kind);
		// Else lead-in, the command and follow-up.
		Action a = command(new Delay(dog, 10000L), new Jump(dog), 50000);
		assertTrue(a instanceof Sequence && a.contains(Action.JUMP));
	}

	@Test
	public void everyKindEndsWithinItsTime() {
		Placement start = new Placement();
		start.set(dog.placement);
		for (int i = 0; i < KINDS.length; i++) {
			dog.placement.set(start);
			dog.setAction(KINDS[i]);
			Action a = dog.action;
			assertEquals(KINDS[i], a.kind);
			long t = 0;
			for (; !a.isDone() && t < 120000; t += 50) {
				Game.dogActor.update(50);
				Game.tail.update(50);
				a.tick(50);
			}
			assertTrue("kind " + KINDS[i] + " still runs", a.isDone());
		}
	}

	@Test
	public void playAgainRightAfterPlay() {
		for (int n = 0; n < 2; n++) {
			dog.setAction(Action.PLAY);
			Action a = dog.action;
			for (long t = 0; !a.isDone() && t < 120000; t += 50) {
				Game.dogActor.update(50);
				a.tick(50);
			}
			assertTrue(a.isDone());
		}
	}

	/** Each timed step, endless by its count, ends when the time it was given runs out. */
	@Test
	public void timedStepsEndOnTheirTime() {
		TimedTransition restarted = new TimedTransition();
		restarted.restart(1000L, -1, 0, (byte) 0);
		Action[] steps = {
			new TimedAction(dog, 1000L, -1, Dog.ANIM_IDLE, -1, (byte) 0),
			new TimedAction(dog).resetAndReturn(dog, 1000L, -1, Dog.ANIM_IDLE, -1, (byte) 0),
			new TimedAnimationScreen(dog, 1000L),
			new TimedTransition(1000L, -1, 0, (byte) 0),
			restarted
		};
		for (int i = 0; i < steps.length; i++) {
			for (int t = 0; t < 1050; t += 50) {
				assertFalse("step " + i + " at " + t, steps[i].isDone() && t < 950);
				steps[i].tick(50);
			}
			assertTrue("step " + i, steps[i].isDone());
		}
	}

	/** Runs the check with every cell of both maps blocked. */
	private void blocked(Runnable check) {
		boolean[][] house = Game.houseWalkable, backyard = Game.backyardWalkable;
		Game.houseWalkable = new boolean[house.length][house[0].length];
		Game.backyardWalkable = new boolean[backyard.length][backyard[0].length];
		try {
			check.run();
		} finally {
			Game.houseWalkable = house;
			Game.backyardWalkable = backyard;
		}
	}

	@Test
	public void blockedSlideAndPathMoveFinish() {
		blocked(new Runnable() {
			public void run() {
				assertTrue(new SlideAction(dog).isDone());
				Game.scene.findObject(31).falling = false;
				PathMoveAction move = new PathMoveAction(dog);
				move.tick(0);
				assertTrue(move.isDone());
			}
		});
	}
}
