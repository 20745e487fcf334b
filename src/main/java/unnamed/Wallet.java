package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's money: one balance per currency kind (0 bills, 2 coins), saved with the game.
 * STAND-IN: requestPurchase stands in for the billing service. It never sells anything: it
 * always answers unpaid, tells the player so and charges nothing.
 */
public final class Wallet {
    /** The coins (kind 2) a new game starts with. */
    public static final int START_COINS = 100;

    private static Wallet instance;

    private final int[] balance = new int[3];

    private Wallet() {
        balance[2] = START_COINS;
    }

    public static Wallet getInstance() {
        if (instance == null) {
            instance = new Wallet();
        }
        return instance;
    }

    public final boolean canAfford(int amount, int kind) {
        return balance[kind] >= amount;
    }

    public final void add(int delta, int kind) {
        balance[kind] += delta;
    }

    public final int amount(int kind) {
        return balance[kind];
    }

    /** The amount and the currency's icon: "&" + kind is that frame of currency.bin (Message). */
    public final String formatAmount(int amount, int kind) {
        return amount + " &" + kind;
    }

    /** Billing stand-in: the purchase is never made. */
    public final void requestPurchase(int amount, int kind) {
        Game.messages.post(new Message(GameConstants.TEXT_PURCHASE_UNPAID));
    }

    public final void read(DataInputStream in) throws IOException {
        for (int i = 0; i < balance.length; i++) {
            balance[i] = in.readInt();
        }
    }

    public final void write(DataOutputStream out) throws IOException {
        for (int i = 0; i < balance.length; i++) {
            out.writeInt(balance[i]);
        }
    }
}
