/*
 * Runs the main game screen: loading the house or backyard, play on either map, a set of modal
 * dialogs (statistics, icon options, temperament, six purchase dialogs and two unlock dialogs),
 * the trophies and streak menus, and the two mini-games those menus load. onUpdate advances
 * whichever byte state is current and onPaint draws it. On the frame a state is entered, its
 * branch builds the dialog or starts the resource load, and later frames only tick it. Dialog
 * buttons, menu entries and the soft-key buttons report back through onAction with integer ids,
 * which charge the wallet, change dog or scene flags and pick the next state. start() builds the
 * walkability grids and object lists from the two maps, drawWorld layers objects around the dog,
 * updateCamera moves the cursor and scroll, and readState/writeState persist the object lists and
 * scene flags in one fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Relies on three inherited fields: every branch of onUpdate and onPaint tests super.state, work
 * that must happen once per state is guarded by super.stateEntered, and setting super.finished
 * ends the whole scene.
 */
public final class GameScene extends Entity implements Updatable
{
    /**
     * Running counter used only by the static block to number the states; its value after the
     * block lies past the last state and is not compared anywhere in this class.
     */
    private static byte stateIdCounter;
    /**
     * Fixed at 0 by the static block. continueGame picks it when the dog is on map 0, and both
     * mini-games return to it when they finish.
     */
    public static final byte STATE_LOADING;
    /**
     * STATE_HOUSE and STATE_BACKYARD are the two play states; only in them does onUpdate run the
     * tutorial, the overlay panels and the HUD buttons, and only in them does onPaint draw the
     * overlay panels.
     */
    private static byte STATE_HOUSE;
    public static final byte STATE_BACKYARD_LOADING;
    private static byte STATE_BACKYARD;
    public static final byte STATE_STATISTICS;
    public static final byte STATE_ICON_OPTIONS;
    public static final byte STATE_TEMPERAMENT;
    public static final byte STATE_CURRENCY_ONE;
    public static final byte STATE_CURRENCY_TWO;
    public static final byte STATE_CURRENCY_THREE;
    public static final byte STATE_CURRENCY_FOUR;
    public static final byte STATE_CURRENCY_FIVE;
    public static final byte STATE_CURRENCY_SIX;
    private static byte STATE_TROPHIES_UNLOCK;
    public static final byte STATE_TROPHIES_MENU;
    private static byte STATE_TROPHIES_MENU_OPEN;
    private static byte STATE_TROPHIES_LOADING;
    private static byte STATE_TROPHIES;
    private static byte STATE_STREAK_UNLOCK;
    public static final byte STATE_STREAK_MENU;
    private static byte STATE_STREAK_MENU_OPEN;
    private static byte STATE_STREAK_LOADING;
    private static byte STATE_STREAK;
    /**
     * Counter for the action ids below. These ids share one number space and are matched in
     * onAction against the id a dialog button, menu entry or IconButton passes back.
     */
    private static int nextTouchId;
    private static int ID_STATISTICS;
    private static int ID_ICON_OPTIONS;
    private static int ID_TEMPERAMENT;
    private static int ID_TEMPERAMENT_INFO;
    private static int ID_TEMPERAMENT_OK;
    private static int ID_CURRENCY_A;
    private static int ID_CURRENCY_B;
    private static int ID_CURRENCY_C;
    private static int ID_CURRENCY_D;
    private static int ID_CURRENCY_E;
    private static int ID_CURRENCY_F;
    private static int ID_CURRENCY_G;
    private static int ID_CURRENCY_H;
    private static int ID_CURRENCY_I;
    private static int ID_CURRENCY_J;
    private static int ID_CURRENCY_K;
    private static int ID_CURRENCY_L;
    private static int ID_SUB_MENU_A;
    private static int ID_SUB_MENU_B;
    private static int ID_SUB_MENU_C;
    private static int ID_PRIZE_COUNT;
    private static int ID_PRIZE_BUTTON;
    private static int ID_SUB_MENU_D;
    private static int ID_SUB_MENU_E;
    private static int ID_SUB_MENU_F;
    private static int ID_SUB_MENU_G;
    private static int ID_SUB_MENU_H;
    private static int ID_SUB_MENU_I;
    private static int ID_PRIZE_BUTTON_TWO;
    private static int ID_SUB_MENU_J;
    private static int ID_SUB_MENU_K;
    /**
     * Last percentage read from FileSystem.progress() by the house and backyard loaders; the
     * switch to the map happens only when it equals exactly 100.
     */
    private int loadingProgress;
    /**
     * World pixel coordinates of the cursor. updateCamera keeps each between 0 and the map size in
     * pixels minus one, and onPaint subtracts the tile map scroll to place the cursor on screen:
     * cameraX 500 with scrollX 320 draws at x 180.
     */
    public int cameraX = 0;
    public int cameraY = 0;
    /**
     * Cleared at the start of each drawWorld and set there if any plot of the current map reports
     * isHovered; onPaint reads it right after drawWorld to pick cursor frame 50 instead of 49.
     */
    private boolean hasActiveObject = false;
    /**
     * Tested and cleared by both the house and the backyard loader, so only the first map to
     * finish loading after construction scrolls to the dog.
     */
    private boolean isFirstBackyardEntry = true;
    /**
     * When set, the next completed house load shows Texts.extraHouseHint after the regular enter
     * hint and then clears the flag.
     */
    public boolean extraHouseHintPending = false;
    /**
     * Keyboard scroll steps, one per direction. While a key is held the step grows by one per
     * frame up to magnitude 17 and is then held at 16; a frame without the key resets it to
     * magnitude 4 (see updateCamera).
     */
    private int accelXNeg = 4;
    private int accelXPos = 4;
    private int accelYNeg = 4;
    private int accelYPos = 4;
    /**
     * Touch scroll ramps: rampXCount and rampYCount grow while the pointer is right of or below
     * the cursor, rampX and rampY while it is left of or above it. Each frame the map scrolls by
     * count minus ramp on each axis, and a drag end resets all four to 0.
     */
    private int rampX = 4;
    private int rampXCount = 4;
    private int rampY = 4;
    private int rampYCount = 4;
    /**
     * Time of the last frame in which a drag was active, from System.currentTimeMillis; compared
     * on drag end against a 250 ms window.
     */
    private long lastDragTime;
    /**
     * Positions of every type 50 object in house.map, collected by start(); the one type 50 plot
     * kept in houseObjects is moved to a random entry of this list.
     */
    private ActionList type50Spawns = new ActionList((byte) 3, (byte) 5, 10);
    /**
     * Positions of every type 51 object in backyard.map, collected by start(); only the first such
     * object stays in backyardObjects.
     */
    public ActionList type51Spawns = new ActionList((byte) 3, (byte) 5, 10);
    /**
     * One list per type 46 to 49, holding the positions of those objects in house.map with kind
     * set to their sprite frame. start() leaves these objects out of houseObjects and records them
     * here instead.
     */
    public ActionList type46Items = new ActionList((byte) 3, (byte) 5, 10);
    public ActionList type47Items = new ActionList((byte) 3, (byte) 5, 10);
    public ActionList type48Items = new ActionList((byte) 3, (byte) 5, 10);
    public ActionList type49Items = new ActionList((byte) 3, (byte) 5, 10);
    /**
     * Trophies menu, rebuilt on each entry to STATE_TROPHIES_MENU and then ticked and painted only
     * in STATE_TROPHIES_MENU_OPEN.
     */
    private Menu statusPanel = null;
    /**
     * Streak menu, handled the same way through STATE_STREAK_MENU and STATE_STREAK_MENU_OPEN.
     */
    private Menu menuPanel = null;
    /**
     * House plots. start() fills it from house.map with placement.map 0, readState replaces it,
     * and removeHouseObject removes from it. findObject searches this list before backyardObjects.
     */
    public ActionList houseObjects = new ActionList((byte) 3, (byte) 5, 10);
    /**
     * Backyard plots, filled by start() from backyard.map with placement.map 1, or by readState.
     */
    private ActionList backyardObjects = new ActionList((byte) 3, (byte) 5, 10);
    /**
     * Every field from here through streakBonusBought is written by writeState and read back by
     * readState in declaration order, so adding one here means adding it at the matching place in
     * both methods.
     */
    private boolean tutorialStartPending = true;
    /**
     * Cleared after the tutorial done message and hint are shown once Game.dog.tutorialDone is
     * true; tutorialStartPending likewise lets the start message be posted only once per saved
     * game.
     */
    private boolean tutorialDonePending = true;
    public boolean allowHouseEdit = true;
    public boolean showAlerts = true;
    /**
     * STATE_HOUSE posts the intro message and hint only while both showIntroHint and
     * introHintPending are true; afterwards only showIntroHint is cleared.
     */
    public boolean showIntroHint = true;
    public boolean introHintPending = false;
    public boolean allowTouch = true;
    public boolean showTutorial = true;
    public boolean allowDrag = true;
    public boolean forceQuit = false;
    public boolean showRewards = true;
    private boolean hasRoomUnlocked = true;
    private boolean hasBackyardUnlocked = true;
    private boolean isNewGame = true;
    /**
     * Lets the temperament confirmation message appear only on the first OK in the temperament
     * dialog.
     */
    private boolean temperamentMessagePending = true;
    /**
     * One-hour countdown (3,600,000 ms) run by onUpdate in every state while timerRunning holds.
     * Nothing in this class sets timerRunning back to true except readState, and the backyard
     * loader clears it.
     */
    private boolean timerRunning = true;
    private long timeLeftMs = 3600000L;
    public boolean allowSave = true;
    public boolean allowLoad = true;
    private boolean isRaining = false;
    private boolean hasAnimals = true;
    private boolean hasGuests = true;
    public boolean hasFlowers = true;
    public boolean hasFences = true;
    public boolean hasPonds = true;
    public boolean hasTrees = true;
    public boolean hasRocks = true;
    public boolean hasBenches = true;
    public boolean hasLamps = true;
    public boolean hasSigns = true;
    public boolean hasStatues = true;
    public boolean hasFountains = true;
    public boolean hasGates = true;
    public boolean hasPaths = true;
    public boolean hasSheds = true;
    public boolean hasPlanters = true;
    public int objectCounter = 0;
    public boolean hasDiscounts = true;
    /**
     * Set after paying 99 in the trophies unlock dialog; from then on the trophies menu offers
     * bonus play instead of the unlock entry. streakBonusBought does the same for the streak menu.
     */
    public boolean trophiesBonusBought;
    public boolean streakBonusBought;
    /**
     * One-shot hints of the training menu and the shop, true until shown. They are not saved.
     */
    public boolean menuHintPending = true;
    /**
     * firstVisit and the two hint flags below are not in readState or writeState either, so they
     * are true again in every new GameScene.
     */
    public boolean firstVisit = true;
    public boolean foodHintPending = true;
    public boolean waterHintPending = true;
    /**
     * Soft-key buttons built by createButtons, which must run before the first house or backyard
     * frame, since onUpdate and drawWorld use them without a null check.
     */
    private IconButton exitButton;
    private IconButton menuButton;

    /**
     * Handles every action id of this scene. The close and back ids handled here set STATE_HOUSE;
     * purchase ids check the wallet first and, when the price cannot be met, call requestPurchase
     * and leave the current dialog open; play entries set the mini-game flags and start that
     * game's loader.
     */
    public final void onAction(Object source, int id)
    {
        if (id == ID_STATISTICS)
        {
            this.setState(STATE_HOUSE);
        }
        else if (id == ID_ICON_OPTIONS)
        {
            this.setState(STATE_HOUSE);
        }
        else if (id == ID_TEMPERAMENT)
        {
            this.setState(STATE_HOUSE);
        }
        else if (id == ID_TEMPERAMENT_INFO)
        {
            // The selector is created with this id, and the temperament dialog builder also calls
            // it once directly, so the title and description always follow the selector index.
            int selected = Game.temperamentSelector.getCurrent();
            Game.temperamentLabel.text = Message.fromText(Texts.temperamentTitles.elementAt(selected));
            Game.temperamentText.setText(Message.fromText(Texts.temperamentDescriptions.elementAt(selected)));
            Game.temperamentDialog.layout();
        }
        else if (id == ID_TEMPERAMENT_OK)
        {
            // Indexes 0 to 3 map to Stats(300) through Stats(303): index 2 applies Stats(302). Any
            // other index leaves the temperament as it was but still closes the dialog.
            int selected = Game.temperamentSelector.getCurrent();
            if (selected == 0)
            {
                Game.dog.stats.setTemperament(new Stats(300));
            }
            else if (selected == 1)
            {
                Game.dog.stats.setTemperament(new Stats(301));
            }
            else if (selected == 2)
            {
                Game.dog.stats.setTemperament(new Stats(302));
            }
            else if (selected == 3)
            {
                Game.dog.stats.setTemperament(new Stats(303));
            }

            if (this.temperamentMessagePending)
            {
                this.temperamentMessagePending = false;
                Game.messages.post(new Message(Texts.temperamentChosenMessage));
            }

            this.setState(STATE_HOUSE);
        }
        else if (id == ID_CURRENCY_A)
        {
            this.setState(STATE_HOUSE);
        }
        else if (id == ID_CURRENCY_B)
        {
            // The type 11 object is looked up before the price check and must exist when the
            // player can pay, since done is cleared on it. The charge of 1 in currency 2 matches
            // the amount STATE_CURRENCY_ONE displays.
            Plot plot = Game.scene.findObject(11);
            // Pay, then apply: add(-1, 2) runs only after canAfford passes, and the early return
            // keeps requestPurchase from running as well.
            if (Wallet.getInstance().canAfford(1, 2))
            {
                Wallet.getInstance().add(-1, 2);
                plot.done = false;
                this.setState(STATE_HOUSE);
                return;
            }

            // Reached only when the player cannot pay; the state is unchanged, so the purchase
            // dialog stays up.
            Wallet.getInstance().requestPurchase(1, 2);
        }
        else if (id == ID_CURRENCY_K)
        {
            this.setState(STATE_HOUSE);
        }
        else if (id == ID_CURRENCY_L)
        {
            // Only dirt plots of type 47, 48 or 49 can be cleared here; any other selected type
            // throws before money is taken. The 1 charged matches the price STATE_CURRENCY_SIX
            // shows.
            if (Game.selectedPlot.type != 47 && Game.selectedPlot.type != 48 && Game.selectedPlot.type != 49)
            {
                throw new RuntimeException("Unknown dirt type.");
            }

            if (!Wallet.getInstance().canAfford(1, 2))
            {
                Wallet.getInstance().requestPurchase(1, 2);
                return;
            }

            Wallet.getInstance().add(-1, 2);
            // Removes the selected plot by identity from houseObjects, so it is no longer updated
            // or drawn.
            this.removeHouseObject(Game.selectedPlot);
            this.setState(STATE_HOUSE);
        }
        else if (id == ID_CURRENCY_C)
        {
            this.setState(STATE_HOUSE);
        }
        else if (id == ID_CURRENCY_D)
        {
            // The 90 charged here matches formatAmount(90, 2) in STATE_CURRENCY_TWO.
            if (!Wallet.getInstance().canAfford(90, 2))
            {
                Wallet.getInstance().requestPurchase(90, 2);
                return;
            }

            Wallet.getInstance().add(-90, 2);
            // Resets the dog's cooldown to -1 and sets bond to 50000, which the statistics dialog
            // shows as 50 because it divides by 1000.
            Game.dog.cooldown = -1L;
            Game.dog.stats.bond = 50000;
            // The revived dog wakes with the reset text and the sleep scene (ResetScreen).
            Game.dog.action = new ResetScreen(Game.dog);
            // Returns to the play state of the map the dog is on; for any map other than 0 or 1
            // the state is left as it is.
            if (Game.dog.placement.map == 0)
            {
                this.setState(STATE_HOUSE);
            }
            else if (Game.dog.placement.map == 1)
            {
                this.setState(STATE_BACKYARD);
            }
        }
        else if (id == ID_SUB_MENU_B)
        {
            // Game.trophies.start() runs only when the loader reaches 100, at least one frame
            // later, so both static flags are set before the game starts.
            this.setState(STATE_TROPHIES_LOADING);
            Trophies.bonusRound = true;
            Trophies.started = true;
        }
        else if (id == ID_SUB_MENU_C)
        {
            // Opens the unlock dialog, whose OK button is ID_PRIZE_BUTTON.
            this.setState(STATE_TROPHIES_UNLOCK);
        }
        else if (id == ID_PRIZE_COUNT)
        {
            // Closing the unlock dialog goes to the house, not back to the trophies menu.
            this.setState(STATE_HOUSE);
        }
        else if (id == ID_PRIZE_BUTTON)
        {
            // The 99 charged here must match the "99" shown in STATE_TROPHIES_UNLOCK.
            if (!Wallet.getInstance().canAfford(99, 2))
            {
                Wallet.getInstance().requestPurchase(99, 2);
                return;
            }

            Wallet.getInstance().add(-99, 2);
            // Going back through STATE_TROPHIES_MENU rebuilds the menu, so the bonus play entry
            // replaces the unlock entry at once.
            this.trophiesBonusBought = true;
            this.setState(STATE_TROPHIES_MENU);
        }
        else if (id == ID_SUB_MENU_A)
        {
            // Normal round: same loader path as ID_SUB_MENU_B, with bonusRound cleared.
            this.setState(STATE_TROPHIES_LOADING);
            Trophies.bonusRound = false;
            Trophies.started = true;
        }
        else if (id == ID_SUB_MENU_D)
        {
            this.setState(STATE_HOUSE);
        }
        else if (id == ID_SUB_MENU_F)
        {
            // Streak bonus round; unlike the trophies handlers, no started flag is set here.
            this.setState(STATE_STREAK_LOADING);
            Streak.bonusRound = true;
        }
        else if (id == ID_SUB_MENU_E)
        {
            this.setState(STATE_STREAK_LOADING);
            Streak.bonusRound = false;
        }
        else if (id == ID_SUB_MENU_G)
        {
            this.setState(STATE_HOUSE);
        }
        else if (id == ID_SUB_MENU_H)
        {
            // Opens the streak unlock dialog, whose OK button is ID_PRIZE_BUTTON_TWO.
            this.setState(STATE_STREAK_UNLOCK);
        }
        else if (id == ID_SUB_MENU_I)
        {
            // Closing the streak unlock dialog goes to the house.
            this.setState(STATE_HOUSE);
        }
        else if (id == ID_PRIZE_BUTTON_TWO)
        {
            if (!Wallet.getInstance().canAfford(99, 2))
            {
                Wallet.getInstance().requestPurchase(99, 2);
                return;
            }

            // Same pairing as ID_PRIZE_BUTTON: the 99 must match STATE_STREAK_UNLOCK, and
            // streakBonusBought switches the streak menu to bonus play.
            Wallet.getInstance().add(-99, 2);
            this.streakBonusBought = true;
            this.setState(STATE_STREAK_MENU);
        }
        else if (id == ID_SUB_MENU_J)
        {
            // Bound to exitButton (left soft key). It marks the whole scene as finished.
            super.finished = true;
        }
        else if (id == ID_SUB_MENU_K)
        {
            // Bound to menuButton (right soft key). While the side panel is open, onUpdate
            // hands it the frame.
            Game.sidePanel.start();
        }
    }

    /**
     * Removes the first entry that is the same object as plot (compared with ==) and stops there;
     * if no entry matches, the list is left unchanged.
     */
    public final void removeHouseObject(Plot plot)
    {
        for (int i = 0; i < this.houseObjects.size; ++i)
        {
            if (this.houseObjects.values()[i] == plot)
            {
                this.houseObjects.removeAt(i);
                break;
            }
        }

    }

    /**
     * Reports whether any house plot has the given type and a placement that matches item. An
     * entry that throws during the check, such as one that is not a Plot, is printed and skipped
     * so the scan goes on; found is never set, so a full scan without a match returns false.
     */
    public final boolean hasHouseObject(int type, DirtItem item)
    {
        boolean found = false;

        for (int i = 0; i < this.houseObjects.size; ++i)
        {
            try
            {
                Plot plot;
                if ((plot = (Plot) this.houseObjects.values()[i]).type == type && plot.placement.matches(item))
                {
                    return true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                System.out.println(this.houseObjects.values()[i]);
            }
        }

        return found;
    }

    /**
     * Returns the first object of the given type, searching houseObjects before backyardObjects,
     * or null if neither list has one. A type present on both maps therefore always resolves to
     * the house copy.
     */
    public final Plot findObject(int type)
    {
        Plot found = null;

        for (int i = 0; i < this.houseObjects.size; ++i)
        {
            Plot plot;
            if ((plot = (Plot) this.houseObjects.values()[i]).type == type)
            {
                found = plot;
                break;
            }
        }

        if (found == null)
        {
            for (int i = 0; i < this.backyardObjects.size; ++i)
            {
                Plot plot;
                if ((plot = (Plot) this.backyardObjects.values()[i]).type == type)
                {
                    return plot;
                }
            }
        }

        return found;
    }

    /**
     * Builds the level data: the house and backyard walkability grids, then both object lists from
     * house.map and backyard.map. Game.tileMap is left holding backyard.map afterwards, so the
     * loaders reload the right map before play. house.map must contain at least one type 50
     * object, and Game.dog must exist.
     */
    public final void start()
    {
        Game.tileMap = new TileMap(new int[]{32}, 0, 0, Level.bounds.width, Level.bounds.height, (byte) 0);
        // House grid, indexed [x][y] with 33 columns and 20 rows; every cell starts blocked.
        Game.houseWalkable = new boolean[33][20];

        for (int x = 0; x < 33; ++x)
        {
            for (int y = 0; y < 20; ++y)
            {
                Game.houseWalkable[x][y] = false;
            }
        }

        // Rows 7–8 and 17–18 are opened across the full width as two corridors; cells (17, 6) and
        // (17, 16) open one extra cell above each corridor at column 17.
        for (int x = 0; x < 33; ++x)
        {
            Game.houseWalkable[x][7] = true;
            Game.houseWalkable[x][8] = true;
            Game.houseWalkable[x][17] = true;
            Game.houseWalkable[x][18] = true;
        }

        Game.houseWalkable[17][6] = true;
        Game.houseWalkable[17][16] = true;
        // Backyard grid, [x][y] with 43 columns and 13 rows. Rows 0 to 5 and columns 0 and 42 stay
        // blocked; rows 6 to 12 are opened by the inclusive x ranges below, so row 9, for example,
        // is open from x 1 to 37.
        Game.backyardWalkable = new boolean[43][13];

        for (int x = 0; x < 43; ++x)
        {
            for (int y = 0; y < 13; ++y)
            {
                Game.backyardWalkable[x][y] = false;
            }
        }

        for (int x = 1; x <= 4; ++x)
        {
            Game.backyardWalkable[x][6] = true;
        }

        for (int x = 16; x <= 17; ++x)
        {
            Game.backyardWalkable[x][6] = true;
        }

        for (int x = 24; x <= 25; ++x)
        {
            Game.backyardWalkable[x][6] = true;
        }

        for (int x = 32; x <= 39; ++x)
        {
            Game.backyardWalkable[x][6] = true;
        }

        for (int x = 1; x <= 4; ++x)
        {
            Game.backyardWalkable[x][7] = true;
        }

        for (int x = 12; x <= 26; ++x)
        {
            Game.backyardWalkable[x][7] = true;
        }

        for (int x = 32; x <= 40; ++x)
        {
            Game.backyardWalkable[x][7] = true;
        }

        for (int x = 1; x <= 6; ++x)
        {
            Game.backyardWalkable[x][8] = true;
        }

        for (int x = 12; x <= 17; ++x)
        {
            Game.backyardWalkable[x][8] = true;
        }

        for (int x = 25; x <= 40; ++x)
        {
            Game.backyardWalkable[x][8] = true;
        }

        for (int x = 1; x <= 37; ++x)
        {
            Game.backyardWalkable[x][9] = true;
        }

        for (int x = 1; x <= 13; ++x)
        {
            Game.backyardWalkable[x][10] = true;
        }

        for (int x = 17; x <= 34; ++x)
        {
            Game.backyardWalkable[x][10] = true;
        }

        for (int x = 1; x <= 13; ++x)
        {
            Game.backyardWalkable[x][11] = true;
        }

        for (int x = 17; x <= 22; ++x)
        {
            Game.backyardWalkable[x][11] = true;
        }

        for (int x = 31; x <= 34; ++x)
        {
            Game.backyardWalkable[x][11] = true;
        }

        for (int x = 1; x <= 22; ++x)
        {
            Game.backyardWalkable[x][12] = true;
        }

        for (int x = 31; x <= 41; ++x)
        {
            Game.backyardWalkable[x][12] = true;
        }

        Game.tileMap.load("house.map");

        // only the first type 50 object is kept; every type 50 position becomes a spawn point
        int firstSpawn = 1;
        this.houseObjects.clear();

        // Each key of tileMap.objects is a sprite file name and each value a list of int[] entries
        // for that sprite.
        for (int i = 0; i < Game.tileMap.objects.size; ++i)
        {
            String file = (String) Game.tileMap.objects.keys()[i];
            ActionList entries = (ActionList) Game.tileMap.objects.values()[i];

            for (int j = 0; j < entries.size; ++j)
            {
                // entry[0] is the sprite frame and entry[1], entry[2] the position; this pass
                // reads no transform from the entry, while the backyard pass does.
                int[] entry = (int[]) entries.values()[j];
                SpriteSheet sprite;
                (sprite = new SpriteSheet(file, (String) GameConstants.resources.load(file))).setFrame(entry[0]);
                sprite.refresh();
                sprite.position.x = entry[1];
                sprite.position.y = entry[2];
                Plot plot;
                (plot = new Plot(sprite)).placement.map = 0;
                // keep decides whether the plot goes into houseObjects; each special type below
                // may clear it.
                int keep = 1;
                if (plot.type == 50)
                {
                    keep = firstSpawn;
                    firstSpawn = 0;
                    DirtItem spawn;
                    (spawn = new DirtItem()).copyFrom(plot.placement);
                    // The spawn records the position through copyFrom, plus mirroring (sprite
                    // transform 2) and the sprite depth.
                    spawn.mirrored = sprite.transform == 2;
                    spawn.depth = sprite.depth;
                    this.type50Spawns.add(spawn);
                }

                if (plot.type == 46)
                {
                    keep = 0;
                    DirtItem item;
                    (item = new DirtItem()).copyFrom(plot.placement);
                    item.mirrored = sprite.transform == 2;
                    item.depth = sprite.depth;
                    // kind holds the sprite frame, entry[0], of the dirt object.
                    item.kind = entry[0];
                    this.type46Items.add(item);
                }

                if (plot.type == 47)
                {
                    keep = 0;
                    DirtItem item;
                    (item = new DirtItem()).copyFrom(plot.placement);
                    item.mirrored = sprite.transform == 2;
                    item.depth = sprite.depth;
                    item.kind = entry[0];
                    this.type47Items.add(item);
                }

                if (plot.type == 48)
                {
                    keep = 0;
                    DirtItem item;
                    (item = new DirtItem()).copyFrom(plot.placement);
                    item.mirrored = sprite.transform == 2;
                    item.depth = sprite.depth;
                    item.kind = entry[0];
                    this.type48Items.add(item);
                }

                if (plot.type == 49)
                {
                    keep = 0;
                    DirtItem item;
                    (item = new DirtItem()).copyFrom(plot.placement);
                    item.mirrored = sprite.transform == 2;
                    item.depth = sprite.depth;
                    item.kind = entry[0];
                    this.type49Items.add(item);
                }

                if (keep != 0)
                {
                    this.houseObjects.add(plot);
                }
            }
        }

        // Moves the one kept type 50 plot to a randomly chosen recorded spawn; findObject returns
        // null here if house.map has no type 50 object.
        this.findObject(50).placement.setItem((DirtItem) this.type50Spawns.values()[Game.random(this.type50Spawns.size)]);
        // Backyard pass: same entry layout, with entry[3] giving the sprite transform. Only the
        // first type 51 object is kept, while every type 51 position is collected.
        Game.tileMap.load("backyard.map");
        int firstBackyardSpawn = 1;
        this.backyardObjects.clear();

        for (int i = 0; i < Game.tileMap.objects.size; ++i)
        {
            String file = (String) Game.tileMap.objects.keys()[i];
            ActionList entries = (ActionList) Game.tileMap.objects.values()[i];

            for (int j = 0; j < entries.size; ++j)
            {
                int[] entry = (int[]) entries.values()[j];
                SpriteSheet sprite;
                (sprite = new SpriteSheet(file, (String) GameConstants.resources.load(file))).setFrame(entry[0]);
                sprite.refresh();
                sprite.position.x = entry[1];
                sprite.position.y = entry[2];
                sprite.transform = (byte) entry[3];
                Plot plot;
                (plot = new Plot(sprite)).placement.map = 1;
                int keep = 1;
                if (plot.type == 51)
                {
                    keep = firstBackyardSpawn;
                    firstBackyardSpawn = 0;
                    DirtItem spawn;
                    (spawn = new DirtItem()).copyFrom(plot.placement);
                    spawn.mirrored = sprite.transform == 2;
                    spawn.depth = sprite.depth;
                    this.type51Spawns.add(spawn);
                }

                if (keep != 0)
                {
                    this.backyardObjects.add(plot);
                }
            }
        }

        // findObject checks houseObjects first, so this finds the backyard type 51 plot as long as
        // the house list holds none of that type.
        Game.backyardSpawnPlot = this.findObject(51);
        // Centres the view on the dog's placement, which is why Game.dog must exist before start()
        // runs.
        Game.centerOn(Game.dog.placement);
    }

    /**
     * Creates the two HUD buttons from frames 46 and 51 of Game.uiSprite. On a 240×320 screen with
     * a 24 px icon, the exit button sits at (3, 293) and the menu button at (213, 293).
     */
    public final void createButtons()
    {
        this.exitButton = new IconButton(Game.uiSprite, 46, this, ID_SUB_MENU_J);
        // Both buttons sit 3 px in from the bottom corners. The right one is placed using
        // exitButton's size, so the two icons are assumed to be the same size.
        this.exitButton.setPosition(3, Level.bounds.height - this.exitButton.bounds.height - 3);
        this.menuButton = new IconButton(Game.uiSprite, 51, this, ID_SUB_MENU_K);
        this.menuButton.setPosition(Level.bounds.width - this.exitButton.bounds.width - 3, Level.bounds.height - this.exitButton.bounds.height - 3);
    }

    /**
     * Replaces Game.dog with a new Dog and then continues as for a loaded game, so the loader is
     * chosen from the new dog's map.
     */
    public final void newGame()
    {
        Game.dog = new Dog();
        this.continueGame();
    }

    /**
     * Enters the loader for the map in Game.dog.placement: 0 for the house, 1 for the backyard;
     * any other value throws.
     */
    public final void continueGame()
    {
        if (Game.dog.placement.map == 0)
        {
            this.enterState(STATE_LOADING);
        }
        else if (Game.dog.placement.map == 1)
        {
            this.enterState(STATE_BACKYARD_LOADING);
        }
        else
        {
            throw new RuntimeException("continueGame() failed.");
        }
    }

    /**
     * Runs one frame. The timer goes first, then the message box, which blocks everything else
     * while shown; then, on the two play maps, the tutorial and the overlay panels, each of which
     * takes the whole frame while open; then the branch of the current state.
     */
    public final void onUpdate(long delta)
    {
        if (this.timerRunning)
        {
            // With 40 ms frames and 100 ms left, three frames bring it to -20; the fourth frame
            // finds no time left, stops the timer and posts the message and hint.
            if (this.timeLeftMs > 0L)
            {
                this.timeLeftMs -= delta;
            }
            else
            {
                Game.scene.timerRunning = false;
                Game.messages.post(new Message(Texts.timeUpMessage));
                Game.showHint(Texts.timeUpHint);
            }
        }

        // While a message is shown only it advances; the map, dialogs and mini-games all wait.
        if (!Game.messages.finished)
        {
            Game.messages.update(delta);
            return;
        }

        // Starts the next queued message; the rest of this frame still runs.
        if (Game.messages.queue.size > 0)
        {
            Game.messages.start();
        }

        if (super.state == STATE_HOUSE || super.state == STATE_BACKYARD)
        {
            // An unfinished tutorial takes the whole frame on the play maps.
            if (!Game.tutorial.finished)
            {
                Game.tutorial.update(delta);
                return;
            }

            // Until the dog has done the tutorial, it is started again on every frame it is found
            // finished; tutorialStartPending keeps the start message to a single post.
            if (!Game.dog.tutorialDone)
            {
                if (Game.scene.tutorialStartPending)
                {
                    Game.scene.tutorialStartPending = false;
                    Game.messages.post(new Message(Texts.tutorialStartMessage));
                }

                Game.tutorial.start();
            }
            else if (Game.scene.tutorialDonePending)
            {
                Game.scene.tutorialDonePending = false;
                Game.messages.post(new Message(Texts.tutorialDoneMessage));
                Game.showHint(Texts.tutorialDoneHint);
            }

            // Overlay panels in priority order: the first one still open is updated and ends the
            // frame, so any panel after it waits.
            if (!Game.infoPanel.finished)
            {
                Game.infoPanel.update(delta);
                return;
            }

            if (!Game.actionPanel.finished)
            {
                Game.actionPanel.update(delta);
                return;
            }

            if (!Game.eventPanel.finished)
            {
                Game.eventPanel.update(delta);
                return;
            }

            if (!Game.popup.finished)
            {
                Game.popup.update(delta);
                return;
            }

            if (!Game.noticePopup.finished)
            {
                Game.noticePopup.update(delta);
                return;
            }

            if (!Game.itemPanel.finished)
            {
                Game.itemPanel.update(delta);
                return;
            }

            if (!Game.questPanel.finished)
            {
                Game.questPanel.update(delta);
                return;
            }

            if (!Game.sidePanel.finished)
            {
                Game.sidePanel.update(delta);
                return;
            }

            // The tutorial or the message box may have been started earlier in this same frame;
            // rechecking every finished flag keeps the HUD buttons idle until they close.
            // drawWorld paints the buttons under the same checks.
            if (Game.infoPanel.finished && Game.actionPanel.finished && Game.eventPanel.finished && Game.popup.finished
                    && Game.itemPanel.finished && Game.noticePopup.finished && Game.questPanel.finished
                    && Game.sidePanel.finished && Game.tutorial.finished && Game.messages.finished)
            {
                this.exitButton.tick(delta);
                this.menuButton.tick(delta);
                // Soft keys are polled only when Level.touch is false, and resetKeys runs before
                // press, so the action starts from cleared key state.
                if (!Level.touch)
                {
                    if (InputState.softLeftHeld)
                    {
                        InputState.resetKeys();
                        this.exitButton.press();
                    }

                    if (InputState.softRightHeld)
                    {
                        InputState.resetKeys();
                        this.menuButton.press();
                    }
                }
            }
        }

        if (super.state == STATE_LOADING)
        {
            // Entry frame: restarts the resource queue with the common and house sets, stops the
            // dog's actions and shows a progress dialog, then returns so polling begins next
            // frame.
            if (super.stateEntered)
            {
                FileSystem.reset();
                Game.dog.stopActions();
                FileSystem.enqueue(Texts.commonResources);
                FileSystem.enqueue(Texts.houseResources);
                Game.loadingDialog = new Dialog(this, Message.fromText(Texts.loadingTitle));
                Game.loadingBar = new ProgressBar(0);
                Game.loadingDialog.add(Game.loadingBar);
                Game.loadingDialog.show();
                return;
            }

            this.loadingProgress = FileSystem.progress();
            Game.loadingBar.value = this.loadingProgress;
            Game.loadingDialog.tick(delta);
            if (this.loadingProgress == 100)
            {
                // Map 0 makes drawWorld use the house lists and draw order.
                Game.currentMap = 0;
                Game.tileMap.load("house.map");
                Game.tileMap.tick(0L);
                this.setState(STATE_HOUSE);
                // Shown on every completed house load, including returns from the mini-games.
                Game.showHint(Texts.houseEnterHint);
                if (this.isFirstBackyardEntry)
                {
                    Game.scrollTo(Game.dog.placement);
                    this.isFirstBackyardEntry = false;
                }

                if (this.extraHouseHintPending)
                {
                    Game.showHint(Texts.extraHouseHint);
                    this.extraHouseHintPending = false;
                }
            }
        }
        else if (super.state == STATE_HOUSE)
        {
            if (this.showIntroHint && this.introHintPending)
            {
                this.showIntroHint = false;
                Game.messages.post(new Message(Texts.introMessage));
                Game.showHint(Texts.introHint);
            }

            this.updateCamera(delta, false);
            Game.dog.update(delta);

            // Both object lists are updated from the last index down on either map, so backyard
            // plots keep changing while the house is shown, and the other way round.
            for (int i = this.houseObjects.size - 1; i >= 0; --i)
            {
                ((Plot) this.houseObjects.values()[i]).update(delta);
            }

            for (int i = this.backyardObjects.size - 1; i >= 0; --i)
            {
                ((Plot) this.backyardObjects.values()[i]).update(delta);
            }

            // The drag reading is consumed after updateCamera has used it, so each drag event
            // moves the view in one frame only.
            if (InputState.drag.active)
            {
                InputState.drag.clear();
            }
        }
        else if (super.state == STATE_BACKYARD_LOADING)
        {
            if (super.stateEntered)
            {
                FileSystem.reset();
                Game.dog.stopActions();
                FileSystem.enqueue(Texts.commonResources);
                FileSystem.enqueue(Texts.backyardResources);
                if (super.stateEntered)
                {
                    Game.loadingDialog = new Dialog(this, Message.fromText(Texts.loadingTitle));
                    Game.loadingBar = new ProgressBar(0);
                    Game.loadingDialog.add(Game.loadingBar);
                    Game.loadingDialog.show();
                }

                return;
            }

            // Entering the backyard loader stops the countdown.
            if (Game.scene.timerRunning)
            {
                Game.scene.timerRunning = false;
            }

            this.loadingProgress = FileSystem.progress();
            Game.loadingBar.value = this.loadingProgress;
            Game.loadingDialog.tick(delta);
            if (this.loadingProgress == 100)
            {
                // Map 1 switches drawWorld to the backyard lists and the row-based draw order.
                Game.currentMap = 1;
                Game.tileMap.load("backyard.map");
                Game.tileMap.tick(0L);
                this.setState(STATE_BACKYARD);
                if (this.isFirstBackyardEntry)
                {
                    Game.scrollTo(Game.dog.placement);
                    this.isFirstBackyardEntry = false;
                }
            }
        }
        else if (super.state == STATE_BACKYARD)
        {
            this.updateCamera(delta, false);
            Game.dog.update(delta);

            for (int i = this.houseObjects.size - 1; i >= 0; --i)
            {
                ((Plot) this.houseObjects.values()[i]).update(delta);
            }

            for (int i = this.backyardObjects.size - 1; i >= 0; --i)
            {
                ((Plot) this.backyardObjects.values()[i]).update(delta);
            }

            if (InputState.drag.active)
            {
                InputState.drag.clear();
            }
        }
        else if (super.state == STATE_STATISTICS)
        {
            // The dialog is built once on entry, so the values are a snapshot that does not change
            // while it stays open. Stats are divided by 1000 with integer truncation: a bond of
            // 50000 shows as 50, a bond of 999 as 0.
            if (super.stateEntered)
            {
                (Game.statisticsDialog = new Dialog(this, Message.fromText(Texts.statisticsTitle))).addCloseButton(Texts.closeLabel, 42, ID_STATISTICS);
                Message nameText;
                (nameText = new Message("")).append(Message.fromText(Texts.nameLabel));
                nameText.append(new Message(" "));
                nameText.appendText(Game.dog.name);
                Game.nameLabel = new Label(nameText, 0);
                Game.statisticsDialog.add(Game.nameLabel);
                Message ageTitle;
                (ageTitle = new Message("")).append(Message.fromText(Texts.ageLabel));
                ageTitle.append(new Message(":"));
                Message ageValue;
                (ageValue = new Message("")).appendText(Long.toString(Game.dog.ageDays()));
                ageValue.append(new Message(" "));
                ageValue.append(Message.fromText(Texts.ageUnitLabel));
                Game.ageRow = new StatTextRow("statistics.bin", 2, ageTitle, ageValue, 1);
                Game.statisticsDialog.add(Game.ageRow);
                Message firstTitle;
                (firstTitle = new Message("")).append(Message.fromText(Texts.firstStatisticsLabel));
                firstTitle.append(new Message(":"));
                Game.firstStatisticsRow = new StatRow("statistics.bin", 1, firstTitle, Game.dog.stats.bond / 1000, 1);
                Game.statisticsDialog.add(Game.firstStatisticsRow);
                Message secondTitle;
                (secondTitle = new Message("")).append(Message.fromText(Texts.secondStatisticsLabel));
                secondTitle.append(new Message(":"));
                Game.secondStatisticsRow = new StatRow("statistics.bin", 3, secondTitle, Game.dog.stats.affection / 1000, 1);
                Game.statisticsDialog.add(Game.secondStatisticsRow);
                Message thirdTitle;
                (thirdTitle = new Message("")).append(Message.fromText(Texts.thirdStatisticsLabel));
                thirdTitle.append(new Message(":"));
                Game.thirdStatisticsRow = new StatRow("statistics.bin", 0, thirdTitle, Game.dog.stats.comfort / 1000, 1);
                Game.statisticsDialog.add(Game.thirdStatisticsRow);
            }

            Game.statisticsDialog.tick(delta);
        }
        else if (super.state == STATE_ICON_OPTIONS)
        {
            // Same snapshot pattern with energy, health, totalNeeds() and fatigue, each divided by
            // 1000.
            if (super.stateEntered)
            {
                (Game.iconOptionsDialog = new Dialog(this, Message.fromText(Texts.iconOptionsTitle))).addCloseButton(Texts.closeLabel, 42, ID_ICON_OPTIONS);
                Message firstTitle;
                (firstTitle = new Message("")).append(Message.fromText(Texts.firstIconLabel));
                firstTitle.append(new Message(":"));
                Game.firstIconRow = new StatRow("icons_options.bin", 0, firstTitle, Game.dog.stats.energy / 1000, 1);
                Game.iconOptionsDialog.add(Game.firstIconRow);
                Message secondTitle;
                (secondTitle = new Message("")).append(Message.fromText(Texts.secondIconLabel));
                secondTitle.append(new Message(":"));
                Game.secondIconRow = new StatRow("icons_options.bin", 1, secondTitle, Game.dog.stats.health / 1000, 1);
                Game.iconOptionsDialog.add(Game.secondIconRow);
                Message thirdTitle;
                (thirdTitle = new Message("")).append(Message.fromText(Texts.thirdIconLabel));
                thirdTitle.append(new Message(":"));
                Game.thirdIconRow = new StatRow("icons_options.bin", 2, thirdTitle, Game.dog.stats.totalNeeds() / 1000, 1);
                Game.iconOptionsDialog.add(Game.thirdIconRow);
                Message fourthTitle;
                (fourthTitle = new Message("")).append(Message.fromText(Texts.fourthIconLabel));
                fourthTitle.append(new Message(":"));
                Game.fourthIconRow = new StatRow("icons_options.bin", 3, fourthTitle, Game.dog.stats.fatigue / 1000, 1);
                Game.iconOptionsDialog.add(Game.fourthIconRow);
            }

            Game.iconOptionsDialog.tick(delta);
        }
        else if (super.state == STATE_TEMPERAMENT)
        {
            // Builds a four-entry selector from frames 0 to 3 of temperament.bin and opens it on
            // the index given by dog.stats.mood.
            if (super.stateEntered)
            {
                (Game.temperamentDialog = new Dialog(this, Message.fromText(Texts.temperamentTitle))).addCloseButton(Texts.closeLabel, 42, ID_TEMPERAMENT);
                Game.temperamentSelector = new ItemSelector(ID_TEMPERAMENT_INFO);
                SpriteAnimation icon;
                (icon = new SpriteAnimation("temperament.bin", (String) GameConstants.resources.load("temperament.bin"))).frame = 0;
                Game.temperamentSelector.addItem(icon, true);
                (icon = new SpriteAnimation("temperament.bin", (String) GameConstants.resources.load("temperament.bin"))).frame = 1;
                Game.temperamentSelector.addItem(icon, true);
                (icon = new SpriteAnimation("temperament.bin", (String) GameConstants.resources.load("temperament.bin"))).frame = 2;
                Game.temperamentSelector.addItem(icon, true);
                (icon = new SpriteAnimation("temperament.bin", (String) GameConstants.resources.load("temperament.bin"))).frame = 3;
                Game.temperamentSelector.addItem(icon, true);
                Game.temperamentSelector.setCurrent(Game.dog.stats.mood);
                Game.temperamentDialog.add(Game.temperamentSelector);
                Game.temperamentLabel = new Label(new Message(""), 0);
                Game.temperamentDialog.add(Game.temperamentLabel);
                Game.temperamentText = new HintField(new Message(""), 5, 1);
                Game.temperamentDialog.add(Game.temperamentText);
                // OK confirms the selection through ID_TEMPERAMENT_OK, which also leaves the
                // dialog.
                Game.temperamentButton = new TextButton(Message.fromText(Texts.okLabel), Message.fromText(Texts.okLabel), ID_TEMPERAMENT_OK);
                Game.temperamentDialog.add(Game.temperamentButton);
                // Called directly rather than through the selector, so the label and description
                // are filled before the dialog's first tick.
                this.onAction(null, ID_TEMPERAMENT_INFO);
            }

            Game.temperamentDialog.tick(delta);
        }
        else if (super.state == STATE_CURRENCY_ONE)
        {
            // All purchase dialogs share Game.purchaseDialog, priceLabel and purchaseButton; each
            // currency state builds its own on entry with its own close and OK ids. The shown
            // price must equal what the OK handler charges: here 1, charged by ID_CURRENCY_B.
            if (super.stateEntered)
            {
                (Game.purchaseDialog = new Dialog(this, Message.fromText(Texts.purchaseTitle))).addCloseButton(Texts.closeLabel, 42, ID_CURRENCY_A);
                Message priceText;
                (priceText = new Message("", "currency.bin")).append(Message.fromText(Texts.currencyOneLabel));
                priceText.appendText(": ");
                priceText.appendText(Wallet.getInstance().formatAmount(1, 2));
                Game.priceLabel = new Label(priceText, 1);
                Game.purchaseDialog.add(Game.priceLabel);
                Game.purchaseButton = new TextButton(Message.fromText(Texts.okLabel), Message.fromText(Texts.okLabel), ID_CURRENCY_B);
                Game.purchaseDialog.add(Game.purchaseButton);
            }

            Game.purchaseDialog.tick(delta);
        }
        else if (super.state == STATE_CURRENCY_TWO)
        {
            // Shows 90, the amount ID_CURRENCY_D charges.
            if (super.stateEntered)
            {
                (Game.purchaseDialog = new Dialog(this, Message.fromText(Texts.purchaseTitle))).addCloseButton(Texts.closeLabel, 42, ID_CURRENCY_C);
                Message priceText;
                (priceText = new Message("", "currency.bin")).append(Message.fromText(Texts.currencyTwoLabel));
                priceText.appendText(": ");
                priceText.appendText(Wallet.getInstance().formatAmount(90, 2));
                Game.priceLabel = new Label(priceText, 1);
                Game.purchaseDialog.add(Game.priceLabel);
                Game.purchaseButton = new TextButton(Message.fromText(Texts.okLabel), Message.fromText(Texts.okLabel), ID_CURRENCY_D);
                Game.purchaseDialog.add(Game.purchaseButton);
            }

            Game.purchaseDialog.tick(delta);
        }
        else if (super.state == STATE_CURRENCY_THREE)
        {
            if (super.stateEntered)
            {
                (Game.purchaseDialog = new Dialog(this, Message.fromText(Texts.purchaseTitle))).addCloseButton(Texts.closeLabel, 42, ID_CURRENCY_E);
                Message priceText;
                (priceText = new Message("", "currency.bin")).append(Message.fromText(Texts.currencyThreeLabel));
                priceText.appendText(": ");
                priceText.appendText(Wallet.getInstance().formatAmount(1, 2));
                Game.priceLabel = new Label(priceText, 1);
                Game.purchaseDialog.add(Game.priceLabel);
                Game.purchaseButton = new TextButton(Message.fromText(Texts.okLabel), Message.fromText(Texts.okLabel), ID_CURRENCY_F);
                Game.purchaseDialog.add(Game.purchaseButton);
            }

            Game.purchaseDialog.tick(delta);
        }
        else if (super.state == GameScene.STATE_CURRENCY_FOUR)
        {
            if (super.stateEntered)
            {
                (Game.purchaseDialog = new Dialog(this, Message.fromText(Texts.purchaseTitle))).addCloseButton(Texts.closeLabel, 42, ID_CURRENCY_G);
                Message priceText;
                (priceText = new Message("", "currency.bin")).append(Message.fromText(Texts.currencyFourLabel));
                priceText.appendText(": ");
                priceText.appendText(Wallet.getInstance().formatAmount(1, 2));
                Game.priceLabel = new Label(priceText, 1);
                Game.purchaseDialog.add(Game.priceLabel);
                Game.purchaseButton = new TextButton(Message.fromText(Texts.okLabel), Message.fromText(Texts.okLabel), ID_CURRENCY_H);
                Game.purchaseDialog.add(Game.purchaseButton);
            }

            Game.purchaseDialog.tick(delta);
        }
        else if (super.state == STATE_CURRENCY_FIVE)
        {
            if (super.stateEntered)
            {
                (Game.purchaseDialog = new Dialog(this, Message.fromText(Texts.purchaseTitle))).addCloseButton(Texts.closeLabel, 42, ID_CURRENCY_I);
                Message priceText;
                (priceText = new Message("", "currency.bin")).append(Message.fromText(Texts.currencyFiveLabel));
                priceText.appendText(": ");
                priceText.appendText(Wallet.getInstance().formatAmount(1, 2));
                Game.priceLabel = new Label(priceText, 1);
                Game.purchaseDialog.add(Game.priceLabel);
                Game.purchaseButton = new TextButton(Message.fromText(Texts.okLabel), Message.fromText(Texts.okLabel), ID_CURRENCY_J);
                Game.purchaseDialog.add(Game.purchaseButton);
            }

            Game.purchaseDialog.tick(delta);
        }
        else if (super.state == STATE_CURRENCY_SIX)
        {
            // Price 1, charged by ID_CURRENCY_L, which also needs Game.selectedPlot to be dirt of
            // type 47 to 49.
            if (super.stateEntered)
            {
                (Game.purchaseDialog = new Dialog(this, Message.fromText(Texts.purchaseTitle))).addCloseButton(Texts.closeLabel, 42, ID_CURRENCY_K);
                Message priceText;
                (priceText = new Message("", "currency.bin")).append(Message.fromText(Texts.currencySixLabel));
                priceText.appendText(": ");
                priceText.appendText(Wallet.getInstance().formatAmount(1, 2));
                Game.priceLabel = new Label(priceText, 1);
                Game.purchaseDialog.add(Game.priceLabel);
                Game.purchaseButton = new TextButton(Message.fromText(Texts.okLabel), Message.fromText(Texts.okLabel), ID_CURRENCY_L);
                Game.purchaseDialog.add(Game.purchaseButton);
            }

            Game.purchaseDialog.tick(delta);
        }
        else if (super.state == STATE_TROPHIES_UNLOCK)
        {
            // The unlock dialog reuses the shared purchase fields; close goes to ID_PRIZE_COUNT
            // and OK to ID_PRIZE_BUTTON.
            if (super.stateEntered)
            {
                (Game.purchaseDialog = new Dialog(this, Message.fromText(Texts.unlockTitle))).addCloseButton(Texts.closeLabel, 42, ID_PRIZE_COUNT);
                Message priceText;
                (priceText = new Message(Texts.unlockPriceText, "currency.bin")).appendText(new StringBuffer().append(String.valueOf(99)).append(" &2").toString());
                Game.priceLabel = new Label(priceText, 1);
                Game.purchaseDialog.add(Game.priceLabel);
                Game.purchaseButton = new TextButton(Message.fromText(Texts.okLabel), Message.fromText(Texts.okLabel), ID_PRIZE_BUTTON);
                Game.purchaseDialog.add(Game.purchaseButton);
            }

            Game.purchaseDialog.tick(delta);
        }
        else if (super.state == STATE_TROPHIES_MENU)
        {
            // A transient state: the menu is built once and the scene moves on to
            // STATE_TROPHIES_MENU_OPEN in the same frame. Re-entering this state rebuilds the menu
            // from the current trophiesBonusBought.
            this.statusPanel = new Menu(this);
            this.statusPanel.addHeader(Texts.backLabel, 43, ID_SUB_MENU_D);
            // prepareMenu is called before Trophies.bonusAvailable is read below.
            Game.trophies.prepareMenu();
            this.statusPanel.addItem(Texts.playLabel, ID_SUB_MENU_A);
            // The extra entry appears only when a bonus round is available. It is bonus play once
            // bought, and otherwise the unlock entry that leads to STATE_TROPHIES_UNLOCK.
            if (Trophies.bonusAvailable)
            {
                if (this.trophiesBonusBought)
                {
                    this.statusPanel.addItem(Texts.bonusPlayLabel, ID_SUB_MENU_B);
                }
                else
                {
                    this.statusPanel.addItem(Texts.unlockTitle, ID_SUB_MENU_C);
                }
            }

            this.setState(STATE_TROPHIES_MENU_OPEN);
        }
        else if (super.state == STATE_TROPHIES_MENU_OPEN)
        {
            this.statusPanel.tick(delta);
        }
        else if (super.state == STATE_TROPHIES_LOADING)
        {
            // Entry frame: queues the common and trophies resources and builds the progress
            // dialog; polling waits for the next frame through the else branch.
            if (super.stateEntered)
            {
                FileSystem.reset();
                Game.dog.stopActions();
                FileSystem.enqueue(Texts.commonResources);
                FileSystem.enqueue(Texts.trophiesResources);
                Game.loadingDialog = new Dialog(this, Message.fromText(Texts.loadingTitle));
                Game.loadingBar = new ProgressBar(0);
                Game.loadingDialog.add(Game.loadingBar);
            }
            else
            {
                int progress = FileSystem.progress();
                Game.loadingBar.value = progress;
                Game.loadingDialog.tick(delta);
                if (progress == 100)
                {
                    // Runs once, on the first frame progress reads 100, right before the state
                    // changes.
                    Game.trophies.start();
                    this.setState(STATE_TROPHIES);
                }
            }
        }
        else if (super.state == STATE_TROPHIES)
        {
            Game.trophies.update(delta);
            // A finished trophies game goes through STATE_LOADING, which queues the common and
            // house resources again, since this game's loader reset the file system queue.
            if (Game.trophies.finished)
            {
                this.setState(STATE_LOADING);
            }
        }
        else if (super.state == STATE_STREAK_UNLOCK)
        {
            // Streak unlock: close goes to ID_SUB_MENU_I, OK to ID_PRIZE_BUTTON_TWO.
            if (super.stateEntered)
            {
                (Game.purchaseDialog = new Dialog(this, Message.fromText(Texts.unlockTitle))).addCloseButton(Texts.closeLabel, 42, ID_SUB_MENU_I);
                Message priceText;
                (priceText = new Message(Texts.unlockPriceText, "currency.bin")).appendText(new StringBuffer().append(String.valueOf(99)).append(" &2").toString());
                Game.priceLabel = new Label(priceText, 1);
                Game.purchaseDialog.add(Game.priceLabel);
                Game.purchaseButton = new TextButton(Message.fromText(Texts.okLabel), Message.fromText(Texts.okLabel), ID_PRIZE_BUTTON_TWO);
                Game.purchaseDialog.add(Game.purchaseButton);
            }

            Game.purchaseDialog.tick(delta);
        }
        else if (super.state == STATE_STREAK_MENU)
        {
            // Same transient pattern as STATE_TROPHIES_MENU, driven by streakBonusBought and the
            // streak menu.
            this.menuPanel = new Menu(this);
            this.menuPanel.addHeader(Texts.backLabel, 43, ID_SUB_MENU_G);
            Game.streak.prepareMenu();
            this.menuPanel.addItem(Texts.playLabel, ID_SUB_MENU_E);
            if (Streak.bonusAvailable)
            {
                if (this.streakBonusBought)
                {
                    this.menuPanel.addItem(Texts.bonusPlayLabel, ID_SUB_MENU_F);
                }
                else
                {
                    this.menuPanel.addItem(Texts.unlockTitle, ID_SUB_MENU_H);
                }
            }

            this.setState(STATE_STREAK_MENU_OPEN);
        }
        else if (super.state == STATE_STREAK_MENU_OPEN)
        {
            this.menuPanel.tick(delta);
        }
        else if (super.state == STATE_STREAK_LOADING)
        {
            // Same loader as STATE_TROPHIES_LOADING with the streak resources; Game.streak.start()
            // runs once progress reaches 100.
            if (super.stateEntered)
            {
                FileSystem.reset();
                Game.dog.stopActions();
                FileSystem.enqueue(Texts.commonResources);
                FileSystem.enqueue(Texts.streakResources);
                Game.loadingDialog = new Dialog(this, Message.fromText(Texts.loadingTitle));
                Game.loadingBar = new ProgressBar(0);
                Game.loadingDialog.add(Game.loadingBar);
            }
            else
            {
                int progress = FileSystem.progress();
                Game.loadingBar.value = progress;
                Game.loadingDialog.tick(delta);
                if (progress == 100)
                {
                    Game.streak.start();
                    this.setState(STATE_STREAK);
                }
            }
        }
        else if (super.state == STATE_STREAK)
        {
            Game.streak.update(delta);
            // A finished streak game also returns to the house through STATE_LOADING.
            if (Game.streak.finished)
            {
                this.setState(STATE_LOADING);
            }
        }
    }

    /**
     * Draws the current state; then, on the play maps, any open overlay panels in a fixed order so
     * later ones paint on top; then the tutorial and message box in every state, above everything
     * else.
     */
    protected final void onPaint(Graphics graphics)
    {
        if (super.state == STATE_LOADING)
        {
            Background.draw(graphics);
            // loadingDialog is null until the first loader has built one.
            if (Game.loadingDialog != null)
            {
                Game.loadingDialog.paint(graphics);
            }
        }
        else if (super.state == STATE_HOUSE)
        {
            this.drawWorld(graphics);
            // The cursor is hidden while the info, action, event or item panel, the popup or the
            // notice popup is open; the quest and side panels do not hide it.
            boolean showCursor = true;
            if (!Game.infoPanel.finished || !Game.actionPanel.finished || !Game.eventPanel.finished || !Game.popup.finished)
            {
                showCursor = false;
            }

            if (!Game.itemPanel.finished || !Game.noticePopup.finished)
            {
                showCursor = false;
            }

            if (showCursor)
            {
                // Frame 50 when a plot is hovered, 49 otherwise. transform is reset because
                // Game.uiSprite is shared with the HUD buttons.
                Game.uiSprite.frame = this.hasActiveObject ? 50 : 49;
                Game.uiSprite.position.x = this.cameraX - Game.tileMap.scrollX;
                Game.uiSprite.position.y = this.cameraY - Game.tileMap.scrollY;
                Game.uiSprite.transform = 0;
                Game.uiSprite.draw(graphics);
            }
        }
        else if (super.state == STATE_BACKYARD_LOADING)
        {
            Background.draw(graphics);
            if (Game.loadingDialog != null)
            {
                Game.loadingDialog.paint(graphics);
            }
        }
        else if (super.state == STATE_BACKYARD)
        {
            this.drawWorld(graphics);
            // In the backyard only the info and action panels hide the cursor.
            if (Game.infoPanel.finished && Game.actionPanel.finished)
            {
                Game.uiSprite.frame = this.hasActiveObject ? 50 : 49;
                Game.uiSprite.position.x = this.cameraX - Game.tileMap.scrollX;
                Game.uiSprite.position.y = this.cameraY - Game.tileMap.scrollY;
                Game.uiSprite.transform = 0;
                Game.uiSprite.draw(graphics);
            }
        }
        else if (super.state == STATE_STATISTICS)
        {
            // Dialog states draw the world under the dialog; the unlock and menu states draw
            // Background instead, and the mini-games paint themselves.
            this.drawWorld(graphics);
            Game.statisticsDialog.paint(graphics);
        }
        else if (super.state == STATE_ICON_OPTIONS)
        {
            this.drawWorld(graphics);
            Game.iconOptionsDialog.paint(graphics);
        }
        else if (super.state == STATE_TEMPERAMENT)
        {
            this.drawWorld(graphics);
            Game.temperamentDialog.paint(graphics);
        }
        else if (super.state == STATE_CURRENCY_ONE)
        {
            this.drawWorld(graphics);
            Game.purchaseDialog.paint(graphics);
        }
        else if (super.state == STATE_CURRENCY_TWO)
        {
            this.drawWorld(graphics);
            Game.purchaseDialog.paint(graphics);
        }
        else if (super.state == STATE_CURRENCY_THREE)
        {
            this.drawWorld(graphics);
            Game.purchaseDialog.paint(graphics);
        }
        else if (super.state == GameScene.STATE_CURRENCY_FOUR)
        {
            this.drawWorld(graphics);
            Game.purchaseDialog.paint(graphics);
        }
        else if (super.state == STATE_CURRENCY_FIVE)
        {
            this.drawWorld(graphics);
            Game.purchaseDialog.paint(graphics);
        }
        else if (super.state == STATE_CURRENCY_SIX)
        {
            this.drawWorld(graphics);
            Game.purchaseDialog.paint(graphics);
        }
        else if (super.state == STATE_TROPHIES_UNLOCK)
        {
            Background.draw(graphics);
            Game.purchaseDialog.paint(graphics);
        }
        else if (super.state == STATE_TROPHIES_MENU_OPEN)
        {
            Background.draw(graphics);
            this.statusPanel.paint(graphics);
        }
        else if (super.state == STATE_TROPHIES_LOADING)
        {
            // Nothing is drawn until the loader has built its dialog on the entry frame.
            if (Game.loadingDialog != null)
            {
                Background.draw(graphics);
                Game.loadingDialog.paint(graphics);
            }
        }
        else if (super.state == STATE_TROPHIES)
        {
            Game.trophies.paint(graphics);
        }
        else if (super.state == STATE_STREAK_UNLOCK)
        {
            Background.draw(graphics);
            Game.purchaseDialog.paint(graphics);
        }
        else if (super.state == STATE_STREAK_MENU_OPEN)
        {
            Background.draw(graphics);
            this.menuPanel.paint(graphics);
        }
        else if (super.state == STATE_STREAK_LOADING)
        {
            if (Game.loadingDialog != null)
            {
                Background.draw(graphics);
                Game.loadingDialog.paint(graphics);
            }
        }
        else if (super.state == STATE_STREAK)
        {
            Game.streak.paint(graphics);
        }

        if (super.state == STATE_HOUSE || super.state == STATE_BACKYARD)
        {
            if (!Game.infoPanel.finished)
            {
                Game.infoPanel.paint(graphics);
            }

            if (!Game.actionPanel.finished)
            {
                Game.actionPanel.paint(graphics);
            }

            if (!Game.eventPanel.finished)
            {
                Game.eventPanel.paint(graphics);
            }

            if (!Game.popup.finished)
            {
                Game.popup.paint(graphics);
            }

            if (!Game.itemPanel.finished)
            {
                Game.itemPanel.paint(graphics);
            }

            if (!Game.noticePopup.finished)
            {
                Game.noticePopup.paint(graphics);
            }

            if (!Game.questPanel.finished)
            {
                Game.questPanel.paint(graphics);
            }

            if (!Game.sidePanel.finished)
            {
                Game.sidePanel.paint(graphics);
            }
        }

        if (!Game.tutorial.finished)
        {
            Game.tutorial.paint(graphics);
        }

        if (!Game.messages.finished)
        {
            Game.messages.paint(graphics);
        }

    }

    /**
     * Paints the map and its objects in depth order around the dog. On the house map: non-dirt
     * plots, then dirt, then the dog. On the backyard map each plot is painted by exactly one of
     * three passes: before the dog, after it, or in a last pass above the overlays. Action
     * overlays bracket the dog with a back and a front half, and the HUD buttons come last.
     */
    private void drawWorld(Graphics graphics)
    {
        Game.tileMap.draw(graphics);
        // Reset each frame and set again by the hover check of whichever map is current.
        this.hasActiveObject = false;
        if (Game.currentMap == 0)
        {
            for (int i = 0; i < this.houseObjects.size; ++i)
            {
                Plot plot;
                if ((plot = (Plot) this.houseObjects.values()[i]).isHovered())
                {
                    this.hasActiveObject = true;
                }

                // dirt is drawn after the other house objects
                if (plot.type != 46 && plot.type != 47 && plot.type != 48 && plot.type != 49)
                {
                    plot.paint(graphics);
                }
            }
        }
        else if (Game.currentMap == 1)
        {
            // drawing backyard plots that stand behind the dog
            for (int i = 0; i < this.backyardObjects.size; ++i)
            {
                Plot plot;
                if ((plot = (Plot) this.backyardObjects.values()[i]).isHovered())
                {
                    this.hasActiveObject = true;
                }

                // Types 53 and 65 (row 8), 39, 40 and 56 (row 9), 54 and 55 (row 10) and 37 (row
                // 7) are painted here only when the dog's row is at or past that threshold;
                // otherwise the after-dog pass paints them. A type 40 plot with the dog on row 8
                // is skipped here and drawn in front of the dog.
                if ((plot.type != 53 || Game.dog.placement.row >= 8) && (plot.type != 54 || Game.dog.placement.row >= 10)
                        && (plot.type != 55 || Game.dog.placement.row >= 10) && (plot.type != 40 || Game.dog.placement.row >= 9)
                        && (plot.type != 39 || Game.dog.placement.row >= 9) && (plot.type != 56 || Game.dog.placement.row >= 9)
                        && (plot.type != 65 || Game.dog.placement.row >= 8) && (plot.type != 37 || Game.dog.placement.row >= 7) && plot.type != 51
                        && (plot.type != 41 || plot.placement.row <= 8) && (plot.type != 36 || plot.placement.row <= 8))
                {
                    plot.paint(graphics);
                }
            }
        }

        if (Game.currentMap == 0)
        {
            for (int i = 0; i < this.houseObjects.size; ++i)
            {
                Plot plot;
                // Dirt is painted after the other house plots but before the dog, so the dog
                // stands over it.
                if ((plot = (Plot) this.houseObjects.values()[i]).type == 46 || plot.type == 47 || plot.type == 48 || plot.type == 49)
                {
                    plot.paint(graphics);
                }
            }
        }

        // The back half of the overlay for object 40 (backyard) or object 20 (house) is drawn
        // under the dog at that object's sprite position, and the front half follows after the
        // dog. Those objects must exist while their actions run, since findObject's result is used
        // directly.
        if (Game.dog.action != null)
        {
            if (Game.dog.action.contains(Action.BACKYARD_OBJECT_USE) && Game.dog.action.get(Action.BACKYARD_OBJECT_USE).active)
            {
                Plot plot = Game.scene.findObject(40);
                Game.backyardOverlayBack.position.x = plot.sprite.position.x;
                Game.backyardOverlayBack.position.y = plot.sprite.position.y;
                Game.backyardOverlayBack.draw(graphics);
            }

            if (Game.dog.action.contains(Action.HOUSE_OBJECT_USE))
            {
                Plot plot = Game.scene.findObject(20);
                Game.houseOverlayBack.position.x = plot.sprite.position.x;
                Game.houseOverlayBack.position.y = plot.sprite.position.y;
                Game.houseOverlayBack.draw(graphics);
            }
        }

        // The dog is painted between the back and front halves and between the backyard passes,
        // which is what places it among the objects.
        Game.dog.paint(graphics);
        if (Game.currentMap == 1)
        {
            // backyard plots in front of the dog
            for (int i = 0; i < this.backyardObjects.size; ++i)
            {
                Plot plot;
                // Exact complement of the first backyard test for the eight row-dependent types,
                // so each is drawn once per frame.
                if ((plot = (Plot) this.backyardObjects.values()[i]).type == 53 && Game.dog.placement.row < 8 || plot.type == 54 && Game.dog.placement.row < 10
                        || plot.type == 55 && Game.dog.placement.row < 10 || plot.type == 40 && Game.dog.placement.row < 9
                        || plot.type == 39 && Game.dog.placement.row < 9 || plot.type == 56 && Game.dog.placement.row < 9
                        || plot.type == 65 && Game.dog.placement.row < 8 || plot.type == 37 && Game.dog.placement.row < 7)
                {
                    plot.paint(graphics);
                }
            }
        }

        if (Game.dog.action != null)
        {
            if (Game.dog.action.contains(Action.BACKYARD_OBJECT_USE) && Game.dog.action.get(Action.BACKYARD_OBJECT_USE).active)
            {
                Plot plot = Game.scene.findObject(40);
                Game.backyardOverlayFront.position.x = plot.sprite.position.x;
                Game.backyardOverlayFront.position.y = plot.sprite.position.y;
                Game.backyardOverlayFront.draw(graphics);
            }

            if (Game.dog.action.contains(Action.HOUSE_OBJECT_USE))
            {
                Plot plot = Game.scene.findObject(20);
                Game.houseOverlayFront.position.x = plot.sprite.position.x;
                Game.houseOverlayFront.position.y = plot.sprite.position.y;
                Game.houseOverlayFront.draw(graphics);
            }

            // Once the redraw action is done, object 55 is painted again, over the front overlays.
            if (Game.dog.action.contains(Action.BACKYARD_OBJECT_REDRAW) && Game.dog.action.get(Action.BACKYARD_OBJECT_REDRAW).done)
            {
                Game.scene.findObject(55).paint(graphics);
            }

            // The speech bubble sits 64 px above its anchor, and the icon is drawn at the same
            // point on top of it.
            if (Game.dog.action.contains(Action.BUBBLE))
            {
                Game.bubbleSprite.position.x = Game.bubbleAnchor.position.x;
                Game.bubbleSprite.position.y = Game.bubbleAnchor.position.y - 64;
                Game.bubbleSprite.draw(graphics);
                Game.bubbleIconSprite.position.x = Game.bubbleSprite.position.x;
                Game.bubbleIconSprite.position.y = Game.bubbleSprite.position.y;
                Game.bubbleIconSprite.draw(graphics);
            }
        }

        // Last pass, above the dog, the overlays and the bubble: every type 51 plot, and types 41
        // and 36 whose own row is past 8.
        if (Game.currentMap == 1)
        {
            for (int i = 0; i < this.backyardObjects.size; ++i)
            {
                Plot plot;
                if ((plot = (Plot) this.backyardObjects.values()[i]).type == 51 || plot.type == 41 && plot.placement.row > 8 || plot.type == 36 && plot.placement.row > 8)
                {
                    plot.paint(graphics);
                }
            }
        }

        // hud buttons
        if ((super.state == STATE_HOUSE || super.state == STATE_BACKYARD) && Game.infoPanel.finished && Game.actionPanel.finished
                && Game.eventPanel.finished && Game.popup.finished && Game.itemPanel.finished && Game.noticePopup.finished
                && Game.questPanel.finished && Game.sidePanel.finished && Game.tutorial.finished
                && Game.messages.finished)
        {
            // Uses the same checks as the button tick in onUpdate; keep the two in step.
            this.exitButton.paint(graphics);
            this.menuButton.paint(graphics);
        }

    }

    /**
     * Moves the cursor and the map scroll for one frame, then ticks the tile map. Touch scrolls
     * the map by a ramping amount and puts the cursor under the pointer; held direction keys move
     * the cursor with acceleration and let Game.updateScroll follow it.
     */
    private void updateCamera(long delta, boolean immediate)
    {
        int dx = 0;
        int dy = 0;
        if (Level.touch)
        {
            // the map scrolls faster the longer the pointer stays on one side of the cursor
            if (InputState.longPress.active)
            {
                int step;
                // Pointer right of the cursor: rampXCount climbs by one per frame and rampX drops
                // to 0. Once the count passes 16 it is set back to 16, so from 0 it runs 1, 2, 3,
                // … 16, 17, 16, 17.
                if (Game.tileMap.scrollX + InputState.longPress.position.x > this.cameraX)
                {
                    if (this.rampXCount > 16)
                    {
                        step = 16;
                    }
                    else
                    {
                        step = this.rampXCount + 1;
                    }

                    this.rampXCount = step;
                    this.rampX = 0;
                }
                else if (Game.tileMap.scrollX + InputState.longPress.position.x < this.cameraX)
                {
                    this.rampXCount = 0;
                    if (this.rampX > 16)
                    {
                        step = 16;
                    }
                    else
                    {
                        step = this.rampX + 1;
                    }

                    this.rampX = step;
                }

                if (Game.tileMap.scrollY + InputState.longPress.position.y > this.cameraY)
                {
                    ++this.rampYCount;
                    if (this.rampYCount > 16)
                    {
                        step = 16;
                    }
                    else
                    {
                        step = this.rampYCount + 1;
                    }

                    this.rampYCount = step;
                    this.rampY = 0;
                }
                else if (Game.tileMap.scrollY + InputState.longPress.position.y < this.cameraY)
                {
                    this.rampYCount = 0;
                    if (this.rampY > 16)
                    {
                        step = 16;
                    }
                    else
                    {
                        step = this.rampY + 1;
                    }

                    this.rampY = step;
                }

                Game.tileMap.scrollBy(this.rampXCount - this.rampX, this.rampYCount - this.rampY);
            }

            // A drag applies the same ramp rules as a long press; when both are active in one
            // frame, the map scrolls twice.
            if (InputState.drag.active)
            {
                int step;
                if (Game.tileMap.scrollX + InputState.drag.position.x > this.cameraX)
                {
                    if (this.rampXCount > 16)
                    {
                        step = 16;
                    }
                    else
                    {
                        step = this.rampXCount + 1;
                    }

                    this.rampXCount = step;
                    this.rampX = 0;
                }
                else if (Game.tileMap.scrollX + InputState.drag.position.x < this.cameraX)
                {
                    this.rampXCount = 0;
                    if (this.rampX > 16)
                    {
                        step = 16;
                    }
                    else
                    {
                        step = this.rampX + 1;
                    }

                    this.rampX = step;
                }

                if (Game.tileMap.scrollY + InputState.drag.position.y > this.cameraY)
                {
                    ++this.rampYCount;
                    if (this.rampYCount > 16)
                    {
                        step = 16;
                    }
                    else
                    {
                        step = this.rampYCount + 1;
                    }

                    this.rampYCount = step;
                    this.rampY = 0;
                }
                else if (Game.tileMap.scrollY + InputState.drag.position.y < this.cameraY)
                {
                    this.rampYCount = 0;
                    if (this.rampY > 16)
                    {
                        step = 16;
                    }
                    else
                    {
                        step = this.rampY + 1;
                    }

                    this.rampY = step;
                }

                Game.tileMap.scrollBy(this.rampXCount - this.rampX, this.rampYCount - this.rampY);
            }

            // Recorded on every frame a drag is active, so the tap window is measured from the
            // last drag frame, not from the start of the drag.
            if (InputState.drag.active)
            {
                this.lastDragTime = System.currentTimeMillis();
            }

            if (InputState.dragEnd.active)
            {
                // a release shortly after the last drag counts as a tap
                if (System.currentTimeMillis() - this.lastDragTime < 250L)
                {
                    InputState.tap.active = true;
                }

                // A release also ends the long press and resets all ramps, so the next gesture
                // starts scrolling slowly again.
                InputState.longPress.clear();
                InputState.dragEnd.clear();
                this.rampX = this.rampY = 0;
                this.rampXCount = this.rampYCount = 0;
            }

            // Puts the cursor at the pointer's world position, clamped to 0 … width × tileSize −
            // 1; with 20 tiles of 16 px the range is 0 to 319.
            if (InputState.longPress.active)
            {
                if (Game.tileMap.scrollX + InputState.longPress.position.x <= 0)
                {
                    this.cameraX = 0;
                }
                else if (Game.tileMap.scrollX + InputState.longPress.position.x >= Game.tileMap.width * Game.tileMap.tileSize - 1)
                {
                    this.cameraX = Game.tileMap.width * Game.tileMap.tileSize - 1;
                }
                else
                {
                    this.cameraX = Game.tileMap.scrollX + InputState.longPress.position.x;
                }

                if (Game.tileMap.scrollY + InputState.longPress.position.y <= 0)
                {
                    this.cameraY = 0;
                }
                else if (Game.tileMap.scrollY + InputState.longPress.position.y >= Game.tileMap.height * Game.tileMap.tileSize - 1)
                {
                    this.cameraY = Game.tileMap.height * Game.tileMap.tileSize - 1;
                }
                else
                {
                    this.cameraY = Game.tileMap.scrollY + InputState.longPress.position.y;
                }
            }

            // A drag overrides the long-press cursor position set just above.
            if (InputState.drag.active)
            {
                if (Game.tileMap.scrollX + InputState.drag.position.x <= 0)
                {
                    this.cameraX = 0;
                }
                else if (Game.tileMap.scrollX + InputState.drag.position.x >= Game.tileMap.width * Game.tileMap.tileSize - 1)
                {
                    this.cameraX = Game.tileMap.width * Game.tileMap.tileSize - 1;
                }
                else
                {
                    this.cameraX = Game.tileMap.scrollX + InputState.drag.position.x;
                }

                if (Game.tileMap.scrollY + InputState.drag.position.y <= 0)
                {
                    this.cameraY = 0;
                }
                else if (Game.tileMap.scrollY + InputState.drag.position.y >= Game.tileMap.height * Game.tileMap.tileSize - 1)
                {
                    this.cameraY = Game.tileMap.height * Game.tileMap.tileSize - 1;
                }
                else
                {
                    this.cameraY = Game.tileMap.scrollY + InputState.drag.position.y;
                }
            }
        }

        // Keys are read even on touch devices. A frame without a key resets its step to magnitude
        // 4; while held, the step moves one further per frame, so left gives -5, -6, … -17 and
        // then -16 on every further frame. If opposite keys are both held, right or down wins,
        // since its step is assigned last.
        int step;
        if (InputState.leftHeld)
        {
            if (this.accelXNeg < -16)
            {
                step = -16;
            }
            else
            {
                this.accelXNeg = step = this.accelXNeg - 1;
            }

            dx = step;
        }
        else
        {
            this.accelXNeg = -4;
        }

        if (InputState.rightHeld)
        {
            if (this.accelXPos > 16)
            {
                step = 16;
            }
            else
            {
                this.accelXPos = step = this.accelXPos + 1;
            }

            dx = step;
        }
        else
        {
            this.accelXPos = 4;
        }

        if (InputState.upHeld)
        {
            if (this.accelYNeg < -16)
            {
                step = -16;
            }
            else
            {
                this.accelYNeg = step = this.accelYNeg - 1;
            }

            dy = step;
        }
        else
        {
            this.accelYNeg = -4;
        }

        if (InputState.downHeld)
        {
            if (this.accelYPos > 16)
            {
                step = 16;
            }
            else
            {
                this.accelYPos = step = this.accelYPos + 1;
            }

            dy = step;
        }
        else
        {
            this.accelYPos = 4;
        }

        // Key moves are clamped to the map's pixel range, and Game.updateScroll runs only when a
        // key moved the cursor.
        if (dx != 0 || dy != 0)
        {
            if (this.cameraX + dx < 0)
            {
                this.cameraX = 0;
            }
            else if (this.cameraX + dx >= Game.tileMap.width * Game.tileMap.tileSize - 1)
            {
                this.cameraX = Game.tileMap.width * Game.tileMap.tileSize - 1;
            }
            else
            {
                this.cameraX += dx;
            }

            if (this.cameraY + dy < 0)
            {
                this.cameraY = 0;
            }
            else if (this.cameraY + dy >= Game.tileMap.height * Game.tileMap.tileSize - 1)
            {
                this.cameraY = Game.tileMap.height * Game.tileMap.tileSize - 1;
            }
            else
            {
                this.cameraY += dy;
            }

            Game.updateScroll();
        }

        // The tile map is ticked every frame, whether or not anything moved.
        Game.tileMap.tick(delta);
    }

    /**
     * Forwards a pause only to a running mini-game; in any other state nothing happens.
     */
    public final void pause()
    {
        if (super.state == STATE_TROPHIES)
        {
            Game.trophies.pause();
        }

        if (super.state == STATE_STREAK)
        {
            Game.streak.pause();
        }

    }

    /**
     * Reads, in writeState's order: the house plot count and plots, the backyard count and plots,
     * sixteen booleans, the remaining time as a long, nineteen booleans, objectCounter as an int
     * and three more booleans. version is passed only to Plot.read, so the scene fields are read
     * the same way for every version. Both lists are cleared first, so anything start() put there
     * is replaced.
     */
    public final void readState(DataInputStream stream, byte version) throws IOException
    {
        this.houseObjects.clear();
        int count = stream.readInt();
        System.out.println(new StringBuffer().append("houseObjectsCount = ").append(count).toString());

        int i;
        Plot plot;
        for (i = 0; i < count; ++i)
        {
            (plot = new Plot()).read(stream, version);
            this.houseObjects.add(plot);
        }

        this.backyardObjects.clear();
        count = stream.readInt();
        System.out.println(new StringBuffer().append("backyardObjectsCount = ").append(count).toString());

        for (i = 0; i < count; ++i)
        {
            (plot = new Plot()).read(stream, version);
            this.backyardObjects.add(plot);
        }

        this.tutorialStartPending = stream.readBoolean();
        this.tutorialDonePending = stream.readBoolean();
        this.allowHouseEdit = stream.readBoolean();
        this.showAlerts = stream.readBoolean();
        this.showIntroHint = stream.readBoolean();
        this.introHintPending = stream.readBoolean();
        this.allowTouch = stream.readBoolean();
        this.showTutorial = stream.readBoolean();
        this.allowDrag = stream.readBoolean();
        this.forceQuit = stream.readBoolean();
        this.showRewards = stream.readBoolean();
        this.hasRoomUnlocked = stream.readBoolean();
        this.hasBackyardUnlocked = stream.readBoolean();
        this.isNewGame = stream.readBoolean();
        this.temperamentMessagePending = stream.readBoolean();
        this.timerRunning = stream.readBoolean();
        this.timeLeftMs = stream.readLong();
        this.allowSave = stream.readBoolean();
        this.allowLoad = stream.readBoolean();
        this.isRaining = stream.readBoolean();
        this.hasAnimals = stream.readBoolean();
        this.hasGuests = stream.readBoolean();
        this.hasFlowers = stream.readBoolean();
        this.hasFences = stream.readBoolean();
        this.hasPonds = stream.readBoolean();
        this.hasTrees = stream.readBoolean();
        this.hasRocks = stream.readBoolean();
        this.hasBenches = stream.readBoolean();
        this.hasLamps = stream.readBoolean();
        this.hasSigns = stream.readBoolean();
        this.hasStatues = stream.readBoolean();
        this.hasFountains = stream.readBoolean();
        this.hasGates = stream.readBoolean();
        this.hasPaths = stream.readBoolean();
        this.hasSheds = stream.readBoolean();
        this.hasPlanters = stream.readBoolean();
        this.objectCounter = stream.readInt();
        this.hasDiscounts = stream.readBoolean();
        this.trophiesBonusBought = stream.readBoolean();
        this.streakBonusBought = stream.readBoolean();
    }

    /**
     * Writes the layout readState expects; a field added to one method must be added at the same
     * place in the other, or every later value is read from the wrong bytes.
     */
    public final void writeState(DataOutputStream stream) throws IOException
    {
        // Each list is written as an int count followed by that many Plot records.
        stream.writeInt(this.houseObjects.size);
        System.out.println(new StringBuffer().append("houseObjects.sizeCurrent = ").append(this.houseObjects.size).toString());

        int i;
        for (i = 0; i < this.houseObjects.size; ++i)
        {
            ((Plot) this.houseObjects.values()[i]).write(stream);
        }

        stream.writeInt(this.backyardObjects.size);
        System.out.println(new StringBuffer().append("backyardObjects.sizeCurrent = ").append(this.backyardObjects.size).toString());

        for (i = 0; i < this.backyardObjects.size; ++i)
        {
            ((Plot) this.backyardObjects.values()[i]).write(stream);
        }

        stream.writeBoolean(this.tutorialStartPending);
        stream.writeBoolean(this.tutorialDonePending);
        stream.writeBoolean(this.allowHouseEdit);
        stream.writeBoolean(this.showAlerts);
        stream.writeBoolean(this.showIntroHint);
        stream.writeBoolean(this.introHintPending);
        stream.writeBoolean(this.allowTouch);
        stream.writeBoolean(this.showTutorial);
        stream.writeBoolean(this.allowDrag);
        stream.writeBoolean(this.forceQuit);
        stream.writeBoolean(this.showRewards);
        stream.writeBoolean(this.hasRoomUnlocked);
        stream.writeBoolean(this.hasBackyardUnlocked);
        stream.writeBoolean(this.isNewGame);
        stream.writeBoolean(this.temperamentMessagePending);
        stream.writeBoolean(this.timerRunning);
        stream.writeLong(this.timeLeftMs);
        stream.writeBoolean(this.allowSave);
        stream.writeBoolean(this.allowLoad);
        stream.writeBoolean(this.isRaining);
        stream.writeBoolean(this.hasAnimals);
        stream.writeBoolean(this.hasGuests);
        stream.writeBoolean(this.hasFlowers);
        stream.writeBoolean(this.hasFences);
        stream.writeBoolean(this.hasPonds);
        stream.writeBoolean(this.hasTrees);
        stream.writeBoolean(this.hasRocks);
        stream.writeBoolean(this.hasBenches);
        stream.writeBoolean(this.hasLamps);
        stream.writeBoolean(this.hasSigns);
        stream.writeBoolean(this.hasStatues);
        stream.writeBoolean(this.hasFountains);
        stream.writeBoolean(this.hasGates);
        stream.writeBoolean(this.hasPaths);
        stream.writeBoolean(this.hasSheds);
        stream.writeBoolean(this.hasPlanters);
        stream.writeInt(this.objectCounter);
        stream.writeBoolean(this.hasDiscounts);
        stream.writeBoolean(this.trophiesBonusBought);
        stream.writeBoolean(this.streakBonusBought);
    }

    /**
     * State and action ids come from running counters. STATE_LOADING is 0 and counting resumes at
     * 1, so STATE_HOUSE is 1 and STATE_STREAK is 22. In the same way, ID_STATISTICS is 0 and
     * ID_SUB_MENU_K is 30. onUpdate, onPaint and onAction compare ids only by equality, so each id
     * must stay distinct within its group, and inserting a line shifts every later value.
     */
    static
    {
        stateIdCounter = 0;
        stateIdCounter = (byte) (0 + 1);
        STATE_LOADING = 0;
        STATE_HOUSE = stateIdCounter++;
        STATE_BACKYARD_LOADING = stateIdCounter++;
        STATE_BACKYARD = stateIdCounter++;
        STATE_STATISTICS = stateIdCounter++;
        STATE_ICON_OPTIONS = stateIdCounter++;
        STATE_TEMPERAMENT = stateIdCounter++;
        STATE_CURRENCY_ONE = stateIdCounter++;
        STATE_CURRENCY_TWO = stateIdCounter++;
        STATE_CURRENCY_THREE = stateIdCounter++;
        STATE_CURRENCY_FOUR = stateIdCounter++;
        STATE_CURRENCY_FIVE = stateIdCounter++;
        STATE_CURRENCY_SIX = stateIdCounter++;
        STATE_TROPHIES_UNLOCK = stateIdCounter++;
        STATE_TROPHIES_MENU = stateIdCounter++;
        STATE_TROPHIES_MENU_OPEN = stateIdCounter++;
        STATE_TROPHIES_LOADING = stateIdCounter++;
        STATE_TROPHIES = stateIdCounter++;
        STATE_STREAK_UNLOCK = stateIdCounter++;
        STATE_STREAK_MENU = stateIdCounter++;
        STATE_STREAK_MENU_OPEN = stateIdCounter++;
        STATE_STREAK_LOADING = stateIdCounter++;
        STATE_STREAK = stateIdCounter++;
        stateIdCounter = (byte) (++stateIdCounter + 1);
        nextTouchId = 0;
        nextTouchId = 0 + 1;
        ID_STATISTICS = 0;
        ID_ICON_OPTIONS = nextTouchId++;
        ID_TEMPERAMENT = nextTouchId++;
        ID_TEMPERAMENT_INFO = nextTouchId++;
        ID_TEMPERAMENT_OK = nextTouchId++;
        ID_CURRENCY_A = nextTouchId++;
        ID_CURRENCY_B = nextTouchId++;
        ID_CURRENCY_C = nextTouchId++;
        ID_CURRENCY_D = nextTouchId++;
        ID_CURRENCY_E = nextTouchId++;
        ID_CURRENCY_F = nextTouchId++;
        ID_CURRENCY_G = nextTouchId++;
        ID_CURRENCY_H = nextTouchId++;
        ID_CURRENCY_I = nextTouchId++;
        ID_CURRENCY_J = nextTouchId++;
        ID_CURRENCY_K = nextTouchId++;
        ID_CURRENCY_L = nextTouchId++;
        ID_SUB_MENU_A = nextTouchId++;
        ID_SUB_MENU_B = nextTouchId++;
        ID_SUB_MENU_C = nextTouchId++;
        ID_PRIZE_COUNT = nextTouchId++;
        ID_PRIZE_BUTTON = nextTouchId++;
        ID_SUB_MENU_D = nextTouchId++;
        ID_SUB_MENU_E = nextTouchId++;
        ID_SUB_MENU_F = nextTouchId++;
        ID_SUB_MENU_G = nextTouchId++;
        ID_SUB_MENU_H = nextTouchId++;
        ID_SUB_MENU_I = nextTouchId++;
        ID_PRIZE_BUTTON_TWO = nextTouchId++;
        ID_SUB_MENU_J = nextTouchId++;
        ID_SUB_MENU_K = nextTouchId++;
    }
}
