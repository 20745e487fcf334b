/*
 * Sets an exact balance, opens ShopScreen on a category and sends the buy id 1, which acts on that
 * category's first item. Checks show where each buy lands: the wallet, plot 30's stock count and
 * schedule, the house storage or plot unlocks.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The buy branches of ShopScreen (KIND_USE 1), on the first item of a category. */
public class ShopTest {
    private final ShopScreen shop = new ShopScreen();
    private final Wallet wallet = Wallet.getInstance();
    private Plot stock;

    @Before
    public void setUp() {
        TestGame.start();
        stock = Game.scene.findObject(30);
    }

    /**
     * reset selects the category; id 1 buys its first item.
     */
    private void buy(int category, int coins) {
        wallet.add(coins - wallet.amount(2), 2);
        shop.reset(category);
        shop.onAction(null, 1);
    }

    /**
     * Checks only the last queued message, so the queue must not be empty.
     */
    static boolean unpaidPosted() {
        ActionList q = Game.messages.queue;
        return q.values()[q.size - 1].toString().equals(new Message(GameConstants.TEXT_PURCHASE_UNPAID).toString());
    }

    @Test
    public void stockIsBoughtThenUsed() {
        buy(1, 5); // biscuit: 5 coins buy 5, one is put out
        assertEquals(0, wallet.amount(2));
        assertEquals(4, stock.count(110));
        assertEquals(110, stock.bonusB);
        // With bonusB cleared, a free buy takes one biscuit from stock (4 to 3) and puts it out
        // again.
        stock.bonusB = -1;
        buy(1, 0);
        assertEquals(3, stock.count(110));
        assertEquals(110, stock.bonusB);
    }

    @Test
    public void storageTakesItemsUntilFull() {
        buy(2, 30); // blanket
        assertEquals(200, ((ItemEntry) Game.house.storage.values()[0]).id);
        // Storage filled to 10000 entries refuses the next blanket and keeps the 30 coins.
        while (Game.house.storage.size < 10000) {
            Game.house.storage.add(new ItemEntry(200));
        }
        buy(2, 30);
        assertEquals(30, wallet.amount(2));
        assertEquals(10000, Game.house.storage.size);
    }

    @Test
    public void serviceIsScheduled() {
        buy(3, 150); // dog walker
        assertEquals(0, wallet.amount(2));
        // The 150-coin dog walker, id 400, lands first on plot 30's schedule.
        assertEquals(0, stock.schedule.indexOf(400));
    }

    @Test
    public void plotIsBoughtWithItsLinkedPlotOnlyWhenPaid() {
        Plot plot = Game.scene.findObject(11), linked = Game.scene.findObject(52);
        // With no bills (kind 0) the 10-bill dragon fails; adding 10 bills and buying again
        // unlocks both plots and closes the shop.
        wallet.add(-wallet.amount(0), 0);
        buy(8, 0); // dragon: 10 bills
        assertTrue(unpaidPosted());
        assertFalse(plot.unlocked || linked.unlocked || shop.finished);
        wallet.add(10, 0);
        shop.onAction(null, 1);
        assertEquals(0, wallet.amount(0));
        assertTrue(plot.unlocked && linked.unlocked && shop.finished);
    }

    @Test
    public void eachItemOfCategoriesFourToEightOwnsOnlyItsOwnPlot() {
        // Bills and coins are made ample so the first item of each category four to eight is
        // bought; only that item's plot may end unlocked.
        wallet.add(1000, 0);
        for (int c = 4; c <= 8; c++) {
            buy(c, 1000); // the category's first item
        }
        for (int c = 4; c <= 8; c++) {
            int[] items = (int[]) GameConstants.categoryItems.get(c);
            for (int i = 0; i < items.length; i++) {
                assertEquals(items[i] + " owned", i == 0, Game.scene.findObject(GameConstants.plotIds.plotOf(items[i])).unlocked);
            }
        }
    }
}
