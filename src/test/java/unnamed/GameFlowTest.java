/*
 * Drives whole frames through GameCanvas.tick and input through InputState to take the game from
 * its start to the house and the backyard. TestGame.runUntil runs frames until the scene reaches
 * the given state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The start, the dog set-up screen and GameScene's map states, driven through the game loop, and
 * the pointer on the map.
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
        // One frame leaves the scene in its loading state 0 while the set-up panel is open.
        GameCanvas.tick(40);
        assertEquals(0, Game.scene.state);
        // Id 3 on the set-up panel finishes it and makes the dog active.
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
        // Marking the tutorial done keeps it from opening over the house.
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

    @Test
    public void theDogFollowsATouchScroll() {
        Game.infoPanel.onAction(null, 3);
        Game.dog.tutorialDone = true;
        TestGame.runUntil(HOUSE);
        // In touch mode, holding the pointer at the screen's bottom right corner for ten frames
        // scrolls the map down.
        Level.touch = true;
        int scrollY = Game.tileMap.scrollY;
        InputState.pressPointer(Level.bounds.width - 1, Level.bounds.height - 1);
        for (int i = 0; i < 10; i++) {
            GameCanvas.tick(40);
        }
        InputState.releasePointer(Level.bounds.width - 1, Level.bounds.height - 1);
        GameCanvas.tick(40);
        GameCanvas.tick(40);
        assertTrue(Game.tileMap.scrollY > scrollY);
        Placement p = Game.dog.placement;
        // The dog's world y is its row in pixels plus yFrac as a fraction of 65536 of a tile; with
        // tile size 16, yFrac 32768 adds 8 pixels.
        int worldY = p.row * Game.tileMap.tileSize + p.yFrac * Game.tileMap.tileSize / 65536;
        // The dog's screen y must be that world y less the scroll, so it moves with the map.
        assertEquals(worldY - Game.tileMap.scrollY, Game.dog.getY());
    }

    @Test
    public void aTapNothingConsumedIsGoneOnTheNextFrame() {
        // Press and release come before any gesture update: the first update raises the tap, and
        // the second drops it since nothing used it.
        InputState.pressPointer(5, 5);
        InputState.releasePointer(5, 5);
        InputState.updateGestures();
        assertTrue(InputState.tap.active);
        InputState.updateGestures();
        assertFalse(InputState.tap.active);
    }
}
