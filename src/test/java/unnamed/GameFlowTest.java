package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The start, the dog set-up screen and GameScene's map states, driven through the game loop.
 */
public class GameFlowTest {
    /** GameScene numbers its states from STATE_LOADING 0: STATE_HOUSE is 1, STATE_BACKYARD 3. */
    private static final int HOUSE = 1;
    private static final int BACKYARD = 3;

    @Before
    public void setUp() {
        TestGame.start();
    }

    @Test
    public void newGameSetsUpTheDogThenEntersTheHouse() {
        assertFalse(Game.infoPanel.finished);
        GameCanvas.tick(40);
        assertEquals(0, Game.scene.state);
        Game.infoPanel.onAction(null, 3);
        assertTrue(Game.dog.active);
        TestGame.runUntil(HOUSE);
        assertEquals(HOUSE, Game.scene.state);
        assertEquals(0, Game.currentMap);
        assertTrue(Game.dog.action instanceof IntroScreen);
    }

    @Test
    public void sidePanelGoesToTheBackyardAndBack() {
        Game.infoPanel.onAction(null, 3);
        Game.dog.tutorialDone = true;
        TestGame.runUntil(HOUSE);
        InputState.setKeyState(Keys.SOFT_RIGHT, true); // key mode: presses the right HUD button
        GameCanvas.tick(40);
        assertFalse(Game.sidePanel.finished);
        Game.sidePanel.onAction(null, 0); // its first entry: the backyard
        TestGame.runUntil(BACKYARD);
        assertEquals(BACKYARD, Game.scene.state);
        assertEquals(1, Game.currentMap);
        assertEquals(1, Game.dog.placement.map); // the dog came along
        Game.scene.onAction(null, 30);
        Game.sidePanel.onAction(null, 0); // now the house
        TestGame.runUntil(HOUSE);
        assertEquals(0, Game.currentMap);
    }
}
