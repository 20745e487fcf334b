/*
 * Checks the tile minigame in two ways. Some tests build small hand-made maps and step SpriteActor
 * objects directly; others run whole Trophies rounds on the level that start loads. setUp rebuilds
 * the globals through TestGame.start and then clears the input, power-up, lives and round statics,
 * so each test starts from three lives. map and actor fill Game.map and Game.sprites. run then
 * advances every live actor in 50 ms steps, and the tests read tile positions, dirt cells,
 * LevelStats counters and the pending message flags. The last test goes through GameScene actions,
 * a save and a restart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import phone.Midlet;

/**
 * The tile minigame: SpriteActor's rules on small hand-made maps, and Trophies' round. TestGame.start()
 * builds the globals as the MIDlet does.
 */
public class TrophiesTest {
	/**
	 * Size of the hand-made maps: five columns by six rows.
	 */
	private static final int W = 5;
	private static final int H = 6;

	@Before
	public void setUp() {
		TestGame.start();
		Level.bounds.width = 240;
		Level.bounds.height = 320;
		Level.touch = false;
		InputState.resetKeys();
		InputState.clearAll();
		LevelStats.reset(3);
		SpriteActor.powerUp = false;
		SpriteActor.powerUpTimer = 0L;
		Trophies.earned = false;
		Trophies.bonusRound = false;
		Game.pending = new MessageFlags();
	}

	/** A W x H map: background 1, every layer-1 cell dirt (1) except the dug cells given, no terrain. */
	private static void map(int[] dug) {
		// tiles holds three W*H layers: background at i, dirt at i + W*H, and a third layer left
		// at 0. A dug pair (x, y) clears index x + (y + H) * W; (2, 2) gives 42, which is cell 12
		// of the dirt layer.
		LevelMap map = new LevelMap();
		map.width = W;
		map.height = H;
		map.tiles = new int[W * H * 3];
		for (int i = 0; i < W * H; i++) {
			map.tiles[i] = 1;
			map.tiles[i + W * H] = 1;
		}
		for (int i = 0; i < dug.length; i += 2) {
			map.tiles[dug[i] + (dug[i + 1] + H) * W] = -1;
		}
		Game.map = map;
		Game.sprites = new SpriteLevel();
		// A single spawn cell at (0,0); the stun tests expect the hero to reappear there.
		Game.sprites.spawnX = new int[] {0};
		Game.sprites.spawnY = new int[] {0};
	}

	private static SpriteActor actor(int type, int x, int y) {
		SpriteActor actor = new SpriteActor(type);
		actor.tile.x = x;
		actor.tile.y = y;
		// 0x8000 on each axis is the offset the tests expect a hero at rest to hold.
		actor.offset.x = 0x8000;
		actor.offset.y = 0x8000;
		// Inserting at the current count appends, so the first actor added stays at index 0.
		Game.sprites.insert(actor, Game.sprites.actors.count);
		return actor;
	}

	/** Runs the actors for frames of 50 ms, as Trophies does. */
	private static void run(int frames) {
		for (int f = 0; f < frames; f++) {
			// The shared clock advances before the actors move, as a Trophies frame does.
			LevelStats.time += 50;
			for (int i = 0; i < Game.sprites.actors.count; i++) {
				SpriteActor actor = (SpriteActor) Game.sprites.actors.items()[i];
				// Dead actors are skipped but stay in the list, so indexes into actors.items()
				// remain stable.
				if (!actor.dead) {
					actor.update(50);
				}
			}
		}
	}

	/**
	 * Reads the dirt layer with the same indexing as map's dug cells.
	 */
	private static int dirt(int x, int y) {
		return Game.map.tiles[x + (y + H) * W];
	}

	@Test
	public void heroStepOntoDirtDigsIt() {
		// Only the hero's cell is dug. Two frames of right turn (3,2) to -1. Ten more frames bring
		// the hero onto it, while (4,2) stays dirt because the key is up.
		map(new int[] {2, 2});
		SpriteActor hero = actor(1, 2, 2);
		assertEquals(1, dirt(3, 2));
		InputState.rightHeld = true;
		run(2);
		InputState.rightHeld = false;
		assertEquals(-1, dirt(3, 2));
		run(10);
		assertEquals(3, hero.tile.x);
		assertEquals(2, hero.tile.y);
		assertEquals(1, dirt(4, 2));
	}

	@Test
	public void heroStoppedByAChestTurnsFromItsCellCentre() {
		// The chest at (4,2) blocks the move right. Up is then held until the hero's row changes
		// or 20 frames pass, digging into the dirt at (3,1).
		map(new int[] {3, 2, 4, 2});
		SpriteActor hero = actor(1, 3, 2);
		actor(3, 4, 2);
		InputState.rightHeld = true;
		run(6);
		InputState.rightHeld = false;
		InputState.upHeld = true;
		for (int f = 0; f < 20 && hero.tile.y == 2; f++) {
			run(1);
		}
		InputState.upHeld = false;
		run(10);
		assertEquals(3, hero.tile.x);
		assertEquals(1, hero.tile.y);
		assertEquals(0x8000, hero.offset.x);
		assertEquals(0x8000, hero.offset.y);
	}

	@Test
	public void chestOverEmptyCellFallsAndLands() {
		// The dug column is x = 2, rows 1 to 3. Dirt at (2,4) stops the fall at row 3, where the
		// chest then stays for 40 more frames.
		map(new int[] {2, 1, 2, 2, 2, 3});
		SpriteActor chest = actor(3, 2, 1);
		run(100);
		assertEquals(3, chest.tile.y);
		// Landing disarms the chest and shows the door hint.
		assertFalse(Game.pending.pendingDoorMsg);
		run(40);
		assertEquals(3, chest.tile.y);
		assertEquals(2, chest.tile.x);
	}

	@Test
	public void chestOnDirtStays() {
		// Dirt directly below keeps the chest at row 1, and pendingDoorMsg stays set.
		map(new int[] {2, 1});
		SpriteActor chest = actor(3, 2, 1);
		run(60);
		assertEquals(1, chest.tile.y);
		assertTrue(Game.pending.pendingDoorMsg);
	}

	@Test
	public void enemyMeetingHeroWithoutPowerUpStunsIt() {
		// Only (1,2) and (2,2) are open. The loop runs until a life is lost or 2000 frames pass.
		map(new int[] {1, 2, 2, 2});
		SpriteActor hero = actor(1, 1, 2);
		actor(2, 2, 2);
		// The enemy wanders at random; the only cell open to it is the hero's.
		for (int f = 0; f < 2000 && LevelStats.remaining == 3; f++) {
			run(1);
		}
		assertEquals(2, LevelStats.remaining);
		assertEquals(0, LevelStats.caughtCount);
		// The hero is back on its spawn cell.
		assertEquals(0, hero.tile.x);
		assertEquals(0, hero.tile.y);
		assertFalse(Game.sprites.done);
	}

	@Test
	public void heroStunnedMidStepComesBackStillOnItsSpawnCell() {
		// Rows 0 and 2 are dug across the map. Right is released once the hero shows up on row 0,
		// which here only happens through respawning at (0,0).
		map(new int[] {0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 0, 2, 1, 2, 2, 2, 3, 2, 4, 2});
		SpriteActor hero = actor(1, 0, 2);
		actor(2, 4, 2);
		// The hero walks right into the enemy, so it is hit while a step is under way.
		InputState.rightHeld = true;
		for (int f = 0; f < 2000 && LevelStats.remaining == 3; f++) {
			run(1);
			if (hero.tile.y == 0) {
				InputState.rightHeld = false;
			}
		}
		InputState.rightHeld = false;
		assertEquals(2, LevelStats.remaining);
		// Twenty more frames let any step under way at the hit settle, and the hero must still be
		// centred on its spawn cell.
		run(20);
		assertEquals(0, hero.tile.x);
		assertEquals(0, hero.tile.y);
		assertEquals(0x8000, hero.offset.x);
		assertEquals(0x8000, hero.offset.y);
	}

	@Test
	public void heroWithPowerUpCatchesEnemy() {
		// The hero and enemy share the open row (0,2) to (2,2), with the power-up set before the
		// first frame.
		map(new int[] {0, 2, 1, 2, 2, 2});
		actor(1, 0, 2);
		SpriteActor enemy = actor(2, 2, 2);
		SpriteActor.powerUp = true;
		InputState.rightHeld = true;
		for (int f = 0; f < 200 && LevelStats.caughtCount == 0; f++) {
			run(1);
		}
		InputState.rightHeld = false;
		assertEquals(1, LevelStats.caughtCount);
		run(40);
		assertTrue(enemy.dead);
		assertEquals(3, LevelStats.remaining);
	}

	@Test
	public void lastLifeLostEndsTheLevel() {
		map(new int[] {1, 2, 2, 2});
		actor(1, 1, 2);
		actor(2, 2, 2);
		// One life left, so the first hit drops remaining to 0 and sets done.
		LevelStats.remaining = 1;
		for (int f = 0; f < 2000 && !Game.sprites.done; f++) {
			run(1);
		}
		assertEquals(0, LevelStats.remaining);
		assertTrue(Game.sprites.done);
	}

	@Test
	public void roundLoadsItsLevel() {
		// start loads the round's level: 12 by 10 tiles, 11 actors with the hero (type 1) last,
		// spawn at (5,0) and 3 lives. One update doesn't finish it.
		Trophies trophies = new Trophies();
		trophies.start();
		assertEquals(12, Game.map.width);
		assertEquals(10, Game.map.height);
		assertEquals(11, Game.sprites.actors.count);
		assertEquals(1, ((SpriteActor) Game.sprites.actors.items()[10]).type);
		assertEquals(5, Game.sprites.spawnX[0]);
		assertEquals(0, Game.sprites.spawnY[0]);
		assertEquals(3, LevelStats.remaining);
		trophies.update(50);
		assertFalse(trophies.finished);
	}

	@Test
	public void roundLostWhenLevelEnds() {
		Trophies trophies = new Trophies();
		trophies.start();
		// Ending the level through sprites makes the next update finish the round without earning.
		Game.sprites.endRound();
		trophies.update(50);
		assertTrue(trophies.finished);
		assertFalse(Trophies.earned);
	}

	@Test
	public void roundWonWhenEveryEnemyIsGone() {
		// With every type-2 actor marked dead, one update finishes the round and sets earned.
		Trophies.bonusRound = true;
		Trophies trophies = new Trophies();
		trophies.start();
		for (int i = 0; i < Game.sprites.actors.count; i++) {
			SpriteActor actor = (SpriteActor) Game.sprites.actors.items()[i];
			if (actor.type == 2) {
				actor.dead = true;
			}
		}
		trophies.update(50);
		assertTrue(trophies.finished);
		assertTrue(Trophies.earned);
	}

	@Test
	public void backKeyQuitsTheRound() {
		Trophies trophies = new Trophies();
		trophies.start();
		InputState.backHeld = true;
		trophies.update(50);
		assertTrue(trophies.finished);
		assertFalse(Trophies.earned);
	}

	@Test
	public void touchHeldRightOfHeroLocksRight() {
		// The hero is the last actor. Its screen point adds map and view origins, subtracts
		// scroll, and takes 32-pixel tiles plus 16 for the centre. A press 60 pixels to its right
		// locks right only.
		Level.touch = true;
		Trophies trophies = new Trophies();
		trophies.start();
		SpriteActor hero = (SpriteActor) Game.sprites.actors.items()[Game.sprites.actors.count - 1];
		int heroX = Game.map.mapX + Game.map.viewX - Game.map.scrollX + 32 * hero.tile.x + 16;
		int heroY = Game.map.mapY + Game.map.viewY - Game.map.scrollY + 32 * hero.tile.y + 16;
		InputState.pressPointer(heroX + 60, heroY);
		InputState.updateGestures();
		trophies.update(50);
		assertTrue(LevelStats.rightLocked);
		assertFalse(LevelStats.leftLocked);
		// After release, two gesture updates and a cleared tap, the next update drops the right
		// lock.
		InputState.releasePointer(heroX + 60, heroY);
		InputState.updateGestures();
		InputState.updateGestures();
		InputState.tap.clear();
		trophies.update(50);
		assertFalse(LevelStats.rightLocked);
	}

	/** GameScene's ids: ID_SUB_MENU_A (play) is 17, ID_PRIZE_BUTTON (pay 99 for the bonus) 21. */
	@Test
	public void boughtBonusRoundIsOfferedAfterARestart() {
		// After buying the bonus, the game is saved, the run flag is cleared and startGame is
		// called again. The check is whether the purchase is still offered in the trophies menu
		// after one tick.
		Game.infoPanel.onAction(null, 3);
		Game.scene.onAction(null, 17);
		Wallet.getInstance().add(99, 2);
		Game.scene.onAction(null, 21);
		Midlet.save();
		Trophies.started = false; // a new run
		Midlet.startGame();
		Game.scene.setState(GameScene.STATE_TROPHIES_MENU);
		GameCanvas.tick(40);
		assertTrue(Trophies.bonusAvailable && Game.scene.trophiesBonusBought);
	}
}
