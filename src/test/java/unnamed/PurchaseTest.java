/*
 * Reaches the house with the tutorial done and sixty frames spent closing messages, then drives
 * the temperament dialog and paid actions and checks balances, state and the dog's stats. Coin
 * balances are set exactly before each purchase.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** GameScene's temperament dialog and coin purchases (ids: GameScene's static block). */
public class PurchaseTest {
    /**
     * Revive id 8 is the same GameScene button id DogLifeTest uses.
     */
    private static final int HOUSE = 1, ID_REVIVE = 8;
    private final Wallet wallet = Wallet.getInstance();

    @Before
    public void setUp() {
        TestGame.start();
        Game.infoPanel.onAction(null, 3);
        Game.dog.tutorialDone = true;
        TestGame.runUntil(HOUSE);
        frames(60);
    }

    /** The select key closes messages. */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Select is held only while a message is shown, so these frames close messages and
            // nothing else.
            InputState.selectHeld = !Game.messages.finished;
            GameCanvas.tick(40);
        }
    }

    /**
     * The key is left down after the frame.
     */
    private static void press() {
        InputState.setKeyState(Canvas.KEY_NUM5, true);
        GameCanvas.tick(40);
    }

    private void openRevive(int coins) {
        // Adds the difference so the coin balance becomes exactly coins; from 100, openRevive(89)
        // adds -11.
        wallet.add(coins - wallet.amount(2), 2);
        Game.dog.cooldown = 0;
        Game.scene.setState(GameScene.STATE_CURRENCY_TWO);
        GameCanvas.tick(40);
        // formatAmount writes 90 coins as "90 &2", so the revive price shown is 90.
        assertTrue(Game.priceLabel.text.toString().endsWith(" 90 &2"));
    }

    @Test
    public void temperamentChoiceAppliesItsPreset() {
        Game.scene.setState(GameScene.STATE_TEMPERAMENT);
        GameCanvas.tick(40);
        // Five frames of right move the dialog to the second temperament; down and select then
        // confirm it.
        InputState.rightHeld = true;
        frames(5);
        assertEquals(Message.fromText(Texts.temperamentTitles.elementAt(1)).toString(), Game.temperamentLabel.text.toString());
        InputState.downHeld = true;
        GameCanvas.tick(40);
        press();
        assertEquals(HOUSE, Game.scene.state);
        assertEquals(1, Game.dog.stats.mood);
        // The chosen preset's boredom must match a Stats built from 301.
        assertEquals(new Stats(301).boredom, Game.dog.stats.boredom);
    }

    @Test
    public void paidDirtRemovalAndReviveTakeEffect() {
        Plot dirt = new Plot();
        dirt.type = 47;
        dirt.sprite = new SpriteSheet("dirt.bin", "dirt.png");
        DirtItem spot = (DirtItem) Game.scene.type47Items.values()[1];
        dirt.placement.setItem(spot);
        Game.scene.houseObjects.add(dirt);
        // One coin pays for one dirt removal, so the balance must drop to 0.
        wallet.add(1 - wallet.amount(2), 2);
        Game.centerOn(dirt.placement);
        // The camera is centred on the dirt and shifted 4 pixels before select opens its dialog.
        Game.scene.cameraY -= 4;
        press(); // opens the plot's dialog
        GameCanvas.tick(40);
        press(); // OK
        assertEquals(0, wallet.amount(2));
        assertFalse(Game.scene.hasHouseObject(47, spot));

        openRevive(100);
        Game.scene.onAction(null, ID_REVIVE);
        // 100 less the 90 revive price leaves 10.
        assertEquals(10, wallet.amount(2));
        assertEquals(HOUSE, Game.scene.state);
        Action reset = Game.dog.action;
        frames(200);
        assertTrue(reset instanceof ResetScreen && reset.isDone());
        Game.dog.processTimeline(60000, true);
        assertEquals(-1, Game.dog.cooldown);
    }

    @Test
    public void reviveWithoutEnoughCoinsAnswersUnpaid() {
        // 89 coins is one short of 90: nothing is charged, the cooldown stays at 0, the dialog
        // stays open and the unpaid message is queued.
        openRevive(89);
        Game.scene.onAction(null, ID_REVIVE);
        assertEquals(89, wallet.amount(2));
        assertEquals(0, Game.dog.cooldown);
        assertEquals(GameScene.STATE_CURRENCY_TWO, Game.scene.state);
        assertTrue(ShopTest.unpaidPosted());
    }
}
