/*
 * Checks the Streak minigame by driving a fresh round through update with simulated keys and taps.
 * Each test first resets the static input state and Streak's static flags. It then reads the
 * round's prompt, streak count and finished and achieved flags.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The streak minigame: hits, misses, the time limit and the target.
 */
public class StreakTest {
	/**
	 * Indexed by streak.prompt, so the tests read prompts 0 to 3 as the keypad's 4, 6, 2 and 8
	 * keys, in that order.
	 */
	private static final int[] KEYS = {Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM2, Canvas.KEY_NUM8};

	private Streak streak;

	@Before
	public void setUp() {
		// The tap test aims at points near each edge of a 240 by 320 screen, so the bounds are
		// fixed before the round starts.
		Level.bounds.width = 240;
		Level.bounds.height = 320;
		InputState.resetKeys();
		InputState.clearAll();
		// These statics outlive a test, so they are cleared to keep one test's result from leaking
		// into the next.
		Streak.achieved = false;
		Streak.bonusRound = false;
		streak = new Streak();
		streak.start();
	}

	/**
	 * The key is down for exactly one 50 ms update and up again before the next call, so
	 * back-to-back presses stay separate.
	 */
	private void press(int key) {
		InputState.setKeyState(key, true);
		streak.update(50);
		InputState.setKeyState(key, false);
	}

	@Test
	public void hitGrowsTheStreak() {
		press(KEYS[streak.prompt]);
		assertEquals(1, streak.streak);
		assertFalse(streak.finished);
		press(KEYS[streak.prompt]);
		assertEquals(2, streak.streak);
	}

	@Test
	public void tapOnThePromptsSideIsAHit() {
		// The pairs follow KEYS' order: left edge (20,160), right edge (220,160), top (120,20) and
		// bottom (120,300).
		int[] x = {20, 220, 120, 120};
		int[] y = {160, 160, 20, 300};
		InputState.tap.active = true;
		InputState.tap.position.x = x[streak.prompt];
		InputState.tap.position.y = y[streak.prompt];
		streak.update(50);
		assertEquals(1, streak.streak);
		assertFalse(streak.finished);
	}

	@Test
	public void missEndsTheRound() {
		// (prompt + 1) % 4 always differs from the prompt; prompt 3, for example, gives key index
		// 0.
		press(KEYS[(streak.prompt + 1) % 4]);
		assertEquals(0, streak.streak);
		assertTrue(streak.finished);
	}

	@Test
	public void timeOutEndsTheRound() {
		// 1500 ms leaves the round running but 2100 ms ends it, so the normal limit lies between
		// the two.
		streak.update(1500);
		assertFalse(streak.finished);
		streak.update(600);
		assertTrue(streak.finished);
	}

	@Test
	public void bonusRoundGivesLessTime() {
		Streak.bonusRound = true;
		streak.start();
		// 1100 ms already ends a bonus round, so its limit is at most 1100 ms, below the normal
		// one.
		streak.update(1100);
		assertTrue(streak.finished);
	}

	@Test
	public void targetSetsAchieved() {
		// After TARGET - 1 hits achieved is still false; the next hit sets it while the round
		// keeps going.
		for (int i = 0; i < Streak.TARGET - 1; i++) {
			press(KEYS[streak.prompt]);
		}
		assertFalse(Streak.achieved);
		press(KEYS[streak.prompt]);
		assertTrue(Streak.achieved);
		assertFalse(streak.finished);
	}
}
