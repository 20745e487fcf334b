package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The message queue (Game.messages) and the first-start tutorial (Game.tutorial), in the house.
 */
public class MessagesTest {
    @Before
    public void setUp() {
        TestGame.start();
        Game.infoPanel.onAction(null, 3);
        TestGame.runUntil(1); // the house
    }

    /** One frame with the select key (5) down. */
    private static void press() {
        InputState.setKeyState(Canvas.KEY_NUM5, true);
        GameCanvas.tick(40);
        InputState.setKeyState(Canvas.KEY_NUM5, false);
    }

    @Test
    public void messagesShowOneAtATimeInOrder() {
        Game.dog.tutorialDone = true;
        GameCanvas.tick(40); // queues the tutorial's done message; it and the intro are closed first
        for (int i = 0; i < 50 && !(Game.messages.finished && Game.messages.queue.size == 0); i++) {
            press();
        }
        Message tip = new Message(Texts.TIP_FLOWERS);
        Message medal = new Message(Texts.MEDAL_STREAK, "medals.bin");
        Game.messages.post(tip);
        Game.messages.post(medal);
        GameCanvas.tick(40); // the scene opens the first
        assertFalse(Game.messages.finished);
        assertSame(medal, Game.messages.queue.values()[0]);
        GameCanvas.tick(40);
        assertEquals(1, Game.messages.queue.size); // a frame without a key keeps it
        press();
        assertEquals(0, Game.messages.queue.size);
        assertFalse(Game.messages.finished);
        press();
        assertTrue(Game.messages.finished);
    }

    @Test
    public void readingTheTutorialThroughSetsTutorialDoneOnce() {
        GameCanvas.tick(40); // the scene starts the tutorial and queues its start message
        GameCanvas.tick(40); // which shows over it
        assertFalse(Game.tutorial.finished || Game.messages.finished);
        press();
        for (int page = 0; page < 4; page++) {
            assertFalse(Game.dog.tutorialDone);
            press();
        }
        assertTrue(Game.dog.tutorialDone);
        assertTrue(Game.tutorial.finished);
        GameCanvas.tick(40); // the done message and hint
        assertEquals(Message.fromText(Texts.tutorialDoneHint).toString(), Game.hint.toString());
        for (int i = 0; i < 20; i++) {
            press();
        }
        assertTrue(Game.tutorial.finished);
    }
}
