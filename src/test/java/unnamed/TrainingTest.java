/*
 * Checks the training flow through the globals TestGame.start builds: the level menu held in
 * Game.questPanel and the round in Game.trainingRound. Tests set the dog's done levels and
 * counters, open the menu and pick a level with action 0. Some then play the round through update
 * and paint. Results are read from the dog's fields and from the last message in Game.messages'
 * queue.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * The training menu (LevelMenu, Game.questPanel) and the training round (SignChaseState, Game.trainingRound).
 */
public class TrainingTest {
    @Before
    public void setUp() {
        TestGame.start();
    }

    /** Opens the menu; select (action 0) picks the cell under the cursor, first level 0. */
    private static LevelMenu menu() {
        // start is called again on each use, so every call re-runs the menu's setup against the
        // dog's current state.
        LevelMenu menu = (LevelMenu) Game.questPanel;
        menu.start(120, 320);
        return menu;
    }

    static String lastPosted() {
        // Reads the newest entry, at index size - 1 of the queue.
        return Game.messages.queue.values()[Game.messages.queue.size - 1].toString();
    }

    @Test
    public void doneLevelsUnlockTheNextOnes() {
        // The same array reference is kept across menu() calls, so the checks rely on the menu
        // updating it in place. Levels 0 and 1 done leave level 3 locked; adding 2 opens 3 and 4;
        // adding 3 and 4 opens 5.
        boolean[] locked = Game.dog.locked;
        Game.dog.levelDone[0] = Game.dog.levelDone[1] = true;
        menu();
        assertTrue(locked[3]);
        Game.dog.levelDone[2] = true;
        menu();
        assertFalse(locked[3] || locked[4]);
        assertTrue(locked[5]);
        Game.dog.levelDone[3] = Game.dog.levelDone[4] = true;
        menu();
        assertFalse(locked[5]);
    }

    @Test
    public void learnedTrickIsQueuedAndRewardedUpToTwentyTimes() {
        Game.dog.levelDone[0] = true;
        // Starting at 19, one pick raises dayPlays to 20 and affection by 1000. A second pick at
        // 20 changes neither.
        Game.dog.dayPlays = 19;
        int affection = Game.dog.stats.affection;
        menu().onAction(null, 0);
        assertTrue(Game.dog.nextAction instanceof Sign);
        assertEquals(20, Game.dog.dayPlays);
        assertEquals(affection + 1000, Game.dog.stats.affection);
        menu().onAction(null, 0);
        assertEquals(20, Game.dog.dayPlays);
        assertEquals(affection + 1000, Game.dog.stats.affection);
    }

    @Test
    public void tenHitsLearnTheTrickAndStartTheDayWait() {
        LevelMenu menu = menu();
        menu.onAction(null, 0);
        assertTrue(menu.finished);
        // An off-screen 240x320 image gives paint a Graphics to draw on.
        Graphics g = Image.createImage(240, 320).getGraphics();
        for (int hit = 0; hit < 10; hit++) {
            Game.trainingRound.update(40); // the sign shows; painted last, its frame is 1 + its number
            Game.trainingRound.paint(g);
            // KEY_NUM0 to KEY_NUM9 are consecutive codes, so frame 4, sign number 3, presses
            // KEY_NUM3.
            InputState.setKeyState(Canvas.KEY_NUM0 + Game.sprite.frame - 1, true);
            Game.trainingRound.update(40);
        }
        // One more update after the tenth hit lets the round reach finished.
        Game.trainingRound.update(40);
        assertTrue(Game.trainingRound.finished);
        assertTrue(Game.dog.levelDone[0]);
        // A learned trick leaves bonusTimer at 0; a failed round, as in the next test, leaves it
        // at -1.
        assertEquals(0, Game.dog.bonusTimer);
        assertEquals(Message.fromText(GameConstants.TEXT_TRAINING_SUCCESS).toString(), lastPosted());
        menu = menu();
        // Level 1 is picked right after level 0 was learned, so the menu posts TEXT_LEVEL_BUSY and
        // the round stays finished.
        InputState.rightHeld = true; // the cursor to level 1
        menu.update(40);
        menu.onAction(null, 0);
        assertTrue(Game.trainingRound.finished);
        assertEquals(Message.fromText(GameConstants.TEXT_LEVEL_BUSY).toString(), lastPosted());
    }

    @Test
    public void aSignLeftAloneEndsTheRoundWithItsMessage() {
        // Enters the round directly, without the menu, and then sends no key. The loop stops once
        // finished or after 200 frames, eight seconds.
        Game.trainingRound.enterState(1);
        for (int i = 0; i < 200 && !Game.trainingRound.finished; i++) {
            Game.trainingRound.update(40);
        }
        assertTrue(Game.trainingRound.finished);
        assertFalse(Game.dog.levelDone[1]);
        assertEquals(-1, Game.dog.bonusTimer);
        assertEquals(Message.fromText(GameConstants.TEXT_TRAINING_OVER).toString(), lastPosted());
    }
}
