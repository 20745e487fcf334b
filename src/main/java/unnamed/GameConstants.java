package unnamed;

/**
 * Text ids (line numbers of /texts.txt), sound ids and the shop tables of the classes other than
 * Dog and GameScene.
 */
public final class GameConstants {

    // Dog set-up screen
    public static final int TEXT_SETTINGS_TITLE = 72;
    public static final int TEXT_NAME = 73;
    public static final int TEXT_GENDER = 74;
    public static final int TEXT_MALE = 75;
    public static final int TEXT_FEMALE = 76;
    public static final int TEXT_CONFIRM = 77;
    public static final int TEXT_CONFIRM_HINT = 78;
    public static final int TEXT_CONFIRMED = 79;

    // Training
    public static final int TEXT_SELECT = 80;
    public static final int TEXT_LEVEL_MENU_HINT_TOUCH = 81;
    public static final int TEXT_LEVEL_MENU_HINT_KEYS = 82;
    public static final int TEXT_LEVEL_BUSY = 83;
    public static final int TEXT_TRAINING_SUCCESS = 84;
    public static final int TEXT_TRAINING_OVER = 85;

    // Minigame hints
    public static final int keyMsg = 86;
    public static final int exitMsg = 87;
    public static final int doorMsg = 88;
    public static final int powerMsg = 89;

    // Action texts
    public static final int messageText = 90;
    public static final int resetText = 91;

    // Shop
    public static final int priceLabel = 92;
    public static final int countLabel = 93;
    public static final int buyLabel = 94;
    public static final int useLabel = 95;
    public static final int daysLeftLabel = 96;
    public static final int ownedLabel = 97;
    public static final int storageFullText = 98;
    public static final int unlockedMessage = 99;
    public static final int foodHint = 100;
    public static final int waterHint = 101;
    public static final int TEXT_PURCHASE_UNPAID = 102;

    // Shop category names 0..8
    public static final int CATEGORY_FOOD = 103;
    public static final int CATEGORY_TREATS = 104;
    public static final int CATEGORY_STORAGE = 105;
    public static final int CATEGORY_SERVICES = 106;
    public static final int CATEGORY_TOYS = 107;
    public static final int CATEGORY_DECOR = 108;
    public static final int CATEGORY_FURNITURE = 109;
    public static final int CATEGORY_GARDEN = 110;
    public static final int CATEGORY_PETS = 111;

    // Default dog name; the set-up screen appends a digit
    public static final String TEXT_DEFAULT_NAME = "Rex";

    // Sound ids (SoundPlayer plays them)
    public static final int SOUND_BARK = 0;
    public static final int SOUND_SATISFIED = 1;
    public static final int SOUND_HUNGRY = 2;
    public static final int soundCoin = 3;
    public static final int soundChest = 4;
    public static final int soundAlarm = 5;
    public static final int[] SOUNDS_PRIMARY = new int[] { SOUND_BARK, SOUND_SATISFIED, SOUND_HUNGRY };
    public static final int[] SOUNDS_SECONDARY = new int[] { soundCoin, soundChest, soundAlarm };

    /** Shop category 0..8 to its name text id. */
    public static final Table categoryNames = new Table(null, new int[] {
        CATEGORY_FOOD, CATEGORY_TREATS, CATEGORY_STORAGE, CATEGORY_SERVICES, CATEGORY_TOYS,
        CATEGORY_DECOR, CATEGORY_FURNITURE, CATEGORY_GARDEN, CATEGORY_PETS
    });

    /** Shop category 0..8 to its item ids. */
    public static final Table categoryItems = new Table(null, new Object[] {
        new int[] { 100, 101, 102, 103 },
        new int[] { 110, 111, 112 },
        new int[] { 200, 201, 202 },
        new int[] { 400, 401 },
        new int[] { 650, 651, 652 },
        new int[] { 500, 501 },
        new int[] { 550, 551, 552, 553, 554, 555, 556 },
        new int[] { 600, 601, 602, 603, 604, 605 },
        new int[] { 700, 701 }
    });

    /** Every shop item id; the item tables below are parallel to it. */
    private static final int[] ITEMS = new int[] {
        100, 101, 102, 103, // Food
        110, 111, 112, // Treats
        200, 201, 202, // Storage
        400, 401, // Services
        650, 651, 652, // Toys
        500, 501, // Decor
        550, 551, 552, 553, 554, 555, 556, // Furniture
        600, 601, 602, 603, 604, 605, // Garden
        700, 701 // Pets
    };

    /** Item id to its name text id. */
    public static final Table itemNames = new Table(ITEMS, new int[] {
        112, 113, 114, 115, // Food
        116, 117, 118, // Treats
        119, 120, 121, // Storage
        122, 123, // Services
        124, 125, 126, // Toys
        127, 128, // Decor
        129, 130, 131, 132, 133, 134, 135, // Furniture
        136, 137, 138, 139, 140, 141, // Garden
        142, 143 // Pets
    });

    /** Item id to its description text id. */
    public static final Table itemDescriptions = new Table(ITEMS, new int[] {
        144, 145, 146, 147, // Food
        148, 149, 150, // Treats
        151, 152, 153, // Storage
        154, 155, // Services
        156, 157, 158, // Toys
        159, 160, // Decor
        161, 162, 163, 164, 165, 166, 167, // Furniture
        168, 169, 170, 171, 172, 173, // Garden
        174, 175 // Pets
    });

    /** Item id to its price: { coins (currency 2), bills (currency 0) }, 0 for none. */
    public static final Table itemCosts = new Table(ITEMS, new Object[] {
        new int[] { 0, 0 }, // 100 Water
        new int[] { 10, 0 }, // 101 Dry food
        new int[] { 20, 0 }, // 102 Canned food
        new int[] { 40, 0 }, // 103 Steak
        new int[] { 5, 0 }, // 110 Biscuit
        new int[] { 10, 0 }, // 111 Chew stick
        new int[] { 15, 0 }, // 112 Cheese
        new int[] { 30, 0 }, // 200 Blanket
        new int[] { 40, 0 }, // 201 Pillow
        new int[] { 25, 0 }, // 202 Brush
        new int[] { 150, 0 }, // 400 Dog walker
        new int[] { 0, 5 }, // 401 Pet sitter
        new int[] { 50, 0 }, // 650 Ball
        new int[] { 60, 0 }, // 651 Bone
        new int[] { 80, 0 }, // 652 Rubber duck
        new int[] { 120, 0 }, // 500 Curtains
        new int[] { 0, 2 }, // 501 Piggy bank
        new int[] { 300, 0 }, // 550 Tree
        new int[] { 100, 0 }, // 551 Green lamp
        new int[] { 250, 0 }, // 552 TV
        new int[] { 150, 0 }, // 553 Cupboard
        new int[] { 200, 0 }, // 554 Presents
        new int[] { 80, 0 }, // 555 Candle
        new int[] { 0, 3 }, // 556 Hat
        new int[] { 200, 0 }, // 600 Awning
        new int[] { 350, 0 }, // 601 Statue
        new int[] { 150, 0 }, // 602 Hoop
        new int[] { 150, 0 }, // 603 Hurdle
        new int[] { 180, 0 }, // 604 Seesaw
        new int[] { 400, 0 }, // 605 Fountain
        new int[] { 0, 10 }, // 700 Dragon
        new int[] { 500, 0 } // 701 Cat
    });

    /** Item id to the units one purchase adds to the stock (categories 0 and 1). */
    public static final Table feedAmounts = new Table(ITEMS, new int[] {
        1, 5, 3, 1, // Food
        5, 3, 2, // Treats
        0, 0, 0, // Storage
        0, 0, // Services
        0, 0, 0, // Toys
        0, 0, // Decor
        0, 0, 0, 0, 0, 0, 0, // Furniture
        0, 0, 0, 0, 0, 0, // Garden
        0, 0 // Pets
    });

    /** Item id to the plot type it buys (categories 4..8); plot 30 holds the stock of the others. */
    public static final Table plotIds = new Table(ITEMS, new int[] {
        30, 30, 30, 30, // Food
        30, 30, 30, // Treats
        30, 30, 30, // Storage
        30, 30, // Services
        61, 63, 62, // Toys
        67, 68, // Decor
        18, 20, 69, 70, 71, 72, 73, // Furniture
        54, 74, 75, 76, 77, 40, // Garden
        11, 78 // Pets
    });

    /** Sprite sheet file to its image file. */
    public static final Table resources = new Table(new String[] {
        "currency.bin", "medals.bin", "statistics.bin", "icons_options.bin", "temperament.bin",
        "icons_shop.bin", "ball.bin", "bone.bin", "duck.bin", "tree.bin",
        "green_lamp.bin", "tv2.bin", "cupboard.bin", "presents.bin", "candle.bin",
        "shapka.bin", "awning.bin", "statue.bin", "sport.bin", "fountain.bin",
        "dragon.bin", "cat.bin", "dirt.bin", "house_objects.bin", "backyard_objects.bin",
        "mini1_hero.bin", "mini1_enemy.bin", "mini1_chest.bin", "mini1_bonus.bin"
    }, new Object[] {
        "currency.png", "medals.png", "statistics.png", "icons_options.png", "temperament.png",
        "icons_shop.png", "ball.png", "bone.png", "duck.png", "tree.png",
        "green_lamp.png", "tv2.png", "cupboard.png", "presents.png", "candle.png",
        "shapka.png", "awning.png", "statue.png", "sport.png", "fountain.png",
        "dragon.png", "cat.png", "dirt.png", "house_objects.png", "backyard_objects.png",
        "mini1_hero.png", "mini1_enemy.png", "mini1_chest.png", "mini1_bonus.png"
    });
}
