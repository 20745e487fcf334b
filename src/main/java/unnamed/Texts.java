/*
 * Names the texts by integer id, consecutive from 0 to 71 and grouped by where they are shown, so
 * a Message built from an id, as TextPanel builds one, picks that row of texts.txt. Three Tables
 * map a temperament 0..3 to its title and description ids and an action kind to its name. Their
 * keys are null, so each is looked up by position, and an index outside the array throws
 * ArrayIndexOutOfBoundsException. The String arrays name resource files, mostly pairs of a .bin
 * and a .png with one base name.
 */
package unnamed;

/**
 * Text ids of Dog, GameScene and Panel (line numbers of /texts.txt), their text tables and the
 * resource lists the loading states queue. GameConstants holds the ids of the other classes; both
 * index the same texts.txt.
 */
public final class Texts {

    // Labels and titles
    public static final int okLabel = 0;
    public static final int backLabel = 1;
    public static final int closeLabel = 2;
    public static final int loadingTitle = 3;
    public static final int statisticsTitle = 4;
    public static final int iconOptionsTitle = 5;
    public static final int temperamentTitle = 6;
    public static final int purchaseTitle = 7;
    public static final int unlockTitle = 8;
    public static final int unlockPriceText = 9;
    public static final int nameLabel = 10;
    public static final int ageLabel = 11;
    public static final int ageUnitLabel = 12;
    public static final int firstStatisticsLabel = 13;
    public static final int secondStatisticsLabel = 14;
    public static final int thirdStatisticsLabel = 15;
    public static final int firstIconLabel = 16;
    public static final int secondIconLabel = 17;
    public static final int thirdIconLabel = 18;
    public static final int fourthIconLabel = 19;
    public static final int playLabel = 20;
    public static final int bonusPlayLabel = 21;

    // Price rows of the purchase dialogs (STATE_CURRENCY_ONE..SIX)
    public static final int currencyOneLabel = 22;
    /**
     * Six consecutive ids, so the price row for currency k (0 for ONE) is currencyOneLabel + k;
     * for example, k = 3 gives 25.
     */
    public static final int currencyTwoLabel = 23;
    public static final int currencyThreeLabel = 24;
    public static final int currencyFourLabel = 25;
    public static final int currencyFiveLabel = 26;
    public static final int currencySixLabel = 27;

    // Messages and hints
    public static final int temperamentChosenMessage = 28;
    public static final int introMessage = 29;
    public static final int introHint = 30;
    public static final int houseEnterHint = 31;
    public static final int extraHouseHint = 32;
    /**
     * Each hint is the id right after its message: introHint after introMessage, timeUpHint after
     * timeUpMessage and tutorialDoneHint after tutorialDoneMessage.
     */
    public static final int timeUpMessage = 33;
    public static final int timeUpHint = 34;
    public static final int tutorialStartMessage = 35;
    public static final int tutorialDoneMessage = 36;
    public static final int tutorialDoneHint = 37;

    // Temperaments 0..3 (titles, then descriptions)
    public static final int TEMPERAMENT_CALM = 38;
    /**
     * These four ids must stay in step with temperamentTitles below, which lists them by
     * temperament number 0..3.
     */
    public static final int TEMPERAMENT_PLAYFUL = 39;
    public static final int TEMPERAMENT_LOYAL = 40;
    public static final int TEMPERAMENT_CURIOUS = 41;
    /**
     * Each description sits four after its title, so TEMPERAMENT_LOYAL is 40 and
     * TEMPERAMENT_LOYAL_TEXT is 44; temperamentDescriptions keeps the same order as
     * temperamentTitles.
     */
    public static final int TEMPERAMENT_CALM_TEXT = 42;
    public static final int TEMPERAMENT_PLAYFUL_TEXT = 43;
    public static final int TEMPERAMENT_LOYAL_TEXT = 44;
    public static final int TEMPERAMENT_CURIOUS_TEXT = 45;

    // Tips, posted once each
    public static final int TIP_FLOWERS = 46;
    public static final int TIP_FENCES = 47;
    public static final int TIP_PONDS = 48;
    public static final int TIP_TREES = 49;
    public static final int TIP_ROCKS = 50;

    // Medals 0..7 (&n draws frame n of medals.bin)
    public static final int MEDAL_ENERGY = 51;
    /**
     * Medal n's text is MEDAL_ENERGY + n, so medal 1, the one Streak marks with achieved, is
     * MEDAL_STREAK, 52.
     */
    public static final int MEDAL_STREAK = 52;
    public static final int MEDAL_TROPHY = 53;
    public static final int MEDAL_COLLECTION = 54;
    public static final int MEDAL_CLOCK = 55;
    public static final int MEDAL_WEEK = 56;
    public static final int MEDAL_AGE = 57;
    public static final int MEDAL_PLAYS = 58;

    // Side panel and tutorial (Panel)
    public static final int sidePanelTitle = 59;
    public static final int backyardLabel = 60;
    public static final int houseLabel = 61;
    public static final int trophiesLabel = 62;
    public static final int streakLabel = 63;
    public static final int shopLabel = 64;
    public static final int trainingLabel = 65;
    public static final int tutorialTitle = 66;
    public static final int nextLabel = 67;
    /**
     * The four tutorial pages run consecutively from 68, so page k (1..4) is tutorialPage1 + k -
     * 1.
     */
    public static final int tutorialPage1 = 68;
    public static final int tutorialPage2 = 69;
    public static final int tutorialPage3 = 70;
    public static final int tutorialPage4 = 71;

    /** Temperament 0..3 to its title and description text ids. */
    public static final Table temperamentTitles = new Table(null, new int[] {
        TEMPERAMENT_CALM, TEMPERAMENT_PLAYFUL, TEMPERAMENT_LOYAL, TEMPERAMENT_CURIOUS
    });
    /**
     * Looked up by position through lookup; for example, lookup(2) returns 44, the loyal
     * description.
     */
    public static final Table temperamentDescriptions = new Table(null, new int[] {
        TEMPERAMENT_CALM_TEXT, TEMPERAMENT_PLAYFUL_TEXT, TEMPERAMENT_LOYAL_TEXT, TEMPERAMENT_CURIOUS_TEXT
    });

    /** Action kind 0..63 to its name, for the debug log. */
    public static final Table actionNames = new Table(null, new Object[] {
        "NONE", "WANDER", "FOLLOW", "WAIT", "PLAY", "SNIFF",
        "SCRATCH", "STRETCH", "ROLL", "DIG", "BEG", "PACE",
        "HIDE", "JUMP", "SIT", "YAWN", "LICK", "NAP",
        "SPIN", "PANT", "STAY", "TREAT", "CUDDLE", "SHAKE",
        "DASH", "BOWL", "DELAY", "GREET", "BURY", "DRINK",
        "POUNCE", "SCENT", "CHEW", "CLEAN", "HUNT", "DREAM",
        "WAG", "IDLE", "REST", "PLAIN_COMMAND", "CURRENCY", "BACKYARD_OBJECT_USE",
        "HOUSE_OBJECT_USE", "BACKYARD_OBJECT_REDRAW", "BUBBLE", "TIMED", "KIND_TIMED", "KIND_INTRO",
        "KIND_RESET", "PREPARE", "SLIDE", "TYPE_PATH_MOVE", "TYPE_SET_TARGET", "TYPE_SELECT_CELL",
        "KIND_54", "KIND_55", "KIND_56", "KIND_57", "KIND_58", "KIND_59",
        "KIND_60", "KIND_61", "KIND_62", "KIND_63"
    });

    // Files FileSystem loads with progress in the loading states
    public static final String[] commonResources = new String[] {
        "hud.bin", "hud.png", "ui.bin", "ui.png", "font.bin", "font.png",
        "bubble.bin", "bubble.png", "bubble_icons.bin", "bubble_icons.png", "levels.bin", "levels.png",
        "sign.bin", "sign.png", "currency.bin", "currency.png", "medals.bin", "medals.png",
        "statistics.bin", "statistics.png", "icons_options.bin", "icons_options.png", "temperament.bin", "temperament.png",
        "icons_shop.bin", "icons_shop.png", "ball.bin", "ball.png", "bone.bin", "bone.png",
        "duck.bin", "duck.png", "tree.bin", "tree.png", "green_lamp.bin", "green_lamp.png",
        "tv2.bin", "tv2.png", "cupboard.bin", "cupboard.png", "presents.bin", "presents.png",
        "candle.bin", "candle.png", "shapka.bin", "shapka.png", "awning.bin", "awning.png",
        "statue.bin", "statue.png", "sport.bin", "sport.png", "fountain.bin", "fountain.png",
        "dragon.bin", "dragon.png", "cat.bin", "cat.png"
    };
    /**
     * Files of the house scene: its map, the object, dirt and overlay sprites, each sprite as a
     * .bin with its .png.
     */
    public static final String[] houseResources = new String[] {
        "house.map", "house_objects.bin", "house_objects.png", "dirt.bin", "dirt.png", "overlay_house.bin",
        "overlay_house.png"
    };
    /**
     * The backyard counterpart of houseResources, with pets.bin and pets.png in place of the dirt
     * sprites.
     */
    public static final String[] backyardResources = new String[] {
        "backyard.map", "backyard_objects.bin", "backyard_objects.png", "overlay_backyard.bin", "overlay_backyard.png", "pets.bin",
        "pets.png"
    };
    /**
     * Sprite pairs of the tile minigame, one pair each for the hero, enemy, chest and bonus
     * figures.
     */
    public static final String[] trophiesResources = new String[] {
        "mini1_hero.bin", "mini1_hero.png", "mini1_enemy.bin", "mini1_enemy.png", "mini1_chest.bin", "mini1_chest.png",
        "mini1_bonus.bin", "mini1_bonus.png"
    };
    /**
     * Holds no names: Streak draws only with Graphics fills, triangles and strings, so there are
     * no files to queue for it.
     */
    public static final String[] streakResources = new String[] {
    };
}
