/*
 * Runs Dog.processTimeline over given spans of milliseconds and checks the stats, the cooldown,
 * plot unlocks and dirt placement it produces, then round-trips Dog and GameScene state through
 * byte arrays. Each test starts from fresh globals built by TestGame.start(), so expected values
 * are absolute and depend on the stats a new dog starts with.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

/**
 * The dog's minute timeline, the cooldown and its paid revive, and the saved state.
 */
public class DogLifeTest {
	/** GameScene numbers its button ids from 1: ID_CURRENCY_D, the revive, is 8. */
	private static final int ID_CURRENCY_D = 8;

	private Dog dog;

	@Before
	public void setUp() {
		TestGame.start();
		dog = Game.dog;
	}

	@Test
	public void twoMinutesMoveTheStats() {
		Stats s = dog.stats;
		// One millisecond past two minutes still leaves ageMs at 120000, so the timeline counts
		// only whole minutes.
		dog.processTimeline(120001, true);
		assertEquals(120, s.social);
		assertEquals(160, s.hunger);
		assertEquals(332, s.clean);
		assertEquals(600, s.thirst);
		assertEquals(99980, s.energy);
		assertEquals(99980, s.health);
		assertEquals(49900, s.affection);
		assertEquals(99900, s.fatigue);
		assertEquals(120000, dog.ageMs);
	}

	@Test
	public void bondZeroStartsTheCooldownAndTheReviveEndsIt() {
		dog.stats.bond = 0;
		// Zero bond starts the cooldown at 0; -1 is what the test expects once no cooldown runs.
		dog.processTimeline(60001, true);
		assertEquals(0, dog.cooldown);
		dog.action = null;
		dog.update(0);
		// While the cooldown runs, choosing a new action yields CURRENCY.
		assertEquals(Action.CURRENCY, dog.action.kind);

		// The revive costs 90 coins (kind 2), so adding 90 makes it affordable whatever the
		// starting balance.
		Wallet.getInstance().add(90, 2);
		int coins = Wallet.getInstance().amount(2);
		Game.scene.onAction(null, ID_CURRENCY_D);
		assertEquals(coins - 90, Wallet.getInstance().amount(2));
		assertEquals(-1, dog.cooldown);
		// After the revive a further minute does not start the cooldown again.
		dog.processTimeline(60000, true);
		assertEquals(-1, dog.cooldown);
	}

	/**
	 * Either part may be null and is then skipped; the dog is written before the scene.
	 */
	private static byte[] write(Dog d, GameScene scene) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (d != null) d.writeState(out);
		if (scene != null) scene.writeState(out);
		return bytes.toByteArray();
	}

	private static DataInputStream in(byte[] data) {
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	@Test
	public void dogAndSceneStateRoundTrip() throws IOException {
		dog.name = "Rex";
		dog.tutorialDone = true;
		dog.stats.bond = 1234;
		dog.processTimeline(150000, true);
		byte[] saved = write(dog, null);
		Dog copy = new Dog();
		// Writing the copy again must give the same bytes, so every field writeState saves is read
		// back by readState.
		copy.readState(in(saved), (byte) 1);
		assertTrue(copy.tutorialDone);
		assertArrayEquals(saved, write(copy, null));

		// Puts an entry on plot 30's schedule so the scene state has something beyond its defaults
		// to carry.
		Game.scene.findObject(30).schedule.set(400, 5000);
		saved = write(null, Game.scene);
		Game.scene.readState(in(saved), (byte) 1);
		assertArrayEquals(saved, write(null, Game.scene));
	}

	@Test
	public void onlyTimeAwayOverFourteenDaysUnlocksPlot66() {
		Plot money = Game.scene.findObject(66);
		// 86400000 ms is one day: two days away leave plot 66 locked, fifteen days unlock it.
		dog.savedAt = System.currentTimeMillis();
		dog.processTimeline(2 * 86400000L, false);
		assertFalse(money.unlocked);
		dog.processTimeline(15 * 86400000L, false);
		assertTrue(money.unlocked);
	}

	@Test
	public void neglectPutsAtMostOneDirtOnEachSpot() {
		Stats s = dog.stats;
		// Zeroed stats over three days away make the dirt appear.
		s.energy = s.health = s.affection = s.fatigue = 0;
		dog.processTimeline(3 * 86400000L, false);
		ActionList[] spots = {Game.scene.type46Items, Game.scene.type47Items, Game.scene.type48Items, Game.scene.type49Items};
		for (int type = 46; type <= 49; type++) {
			ActionList items = spots[type - 46];
			for (int i = 0; i < items.size; i++) {
				int count = 0;
				for (int k = 0; k < Game.scene.houseObjects.size; k++) {
					Plot plot = (Plot) Game.scene.houseObjects.values()[k];
					// Each spot of types 46 to 49 must end with exactly one plot of that type on
					// it.
					if (plot.type == type && plot.placement.matches((DirtItem) items.values()[i])) {
						count++;
					}
				}
				assertEquals(1, count);
			}
		}
	}
}
