package unnamed;

import java.util.Random;

/**
 * The game's globals and shared helpers. phone.Midlet creates the objects.
 */
public final class Game {
    private static final Random randomizer = new Random();

    // The dog, its scene and its model layers
    public static Dog dog;
    public static GameScene scene;
    public static ModelSprite dogActor;
    public static ModelSprite tail;
    public static ModelSprite bubble;
    public static ModelSprite bubbleAnchor;
    public static Player player;
    public static Session profile;
    public static MessageQueue messages;

    // House and backyard
    public static int currentMap;
    public static TileMap tileMap;
    public static Camera camera;
    public static boolean[][] houseWalkable;
    public static boolean[][] backyardWalkable;
    public static Plot selectedPlot;
    public static Plot backyardSpawnPlot;
    public static Pet leftPet;
    public static Pet rightPet;
    public static House house;

    // Sprites
    public static SpriteSheet hudIcon;
    public static SpriteSheet uiSprite;
    public static SpriteSheet houseOverlayBack;
    public static SpriteSheet houseOverlayFront;
    public static SpriteSheet backyardOverlayBack;
    public static SpriteSheet backyardOverlayFront;
    public static SpriteSheet bubbleSprite;
    public static SpriteSheet bubbleIconSprite;
    public static SpriteSheet levelIcons;
    public static SpriteSheet sprite;
    public static SpriteSheet font;

    // Overlay screens
    public static Entity infoPanel;
    public static Entity actionPanel;
    public static Entity eventPanel;
    public static Entity popup;
    public static Entity noticePopup;
    public static Entity itemPanel;
    public static Entity questPanel;
    public static Panel tutorial;
    public static Panel sidePanel;

    // Dialog parts
    public static Dialog loadingDialog;
    public static Dialog purchaseDialog;
    public static Dialog statisticsDialog;
    public static Dialog iconOptionsDialog;
    public static Dialog temperamentDialog;
    public static ProgressBar loadingBar;
    public static Label priceLabel;
    public static Label nameLabel;
    public static Label temperamentLabel;
    public static TextButton purchaseButton;
    public static TextButton temperamentButton;
    public static StatTextRow ageRow;
    public static StatRow firstStatisticsRow;
    public static StatRow secondStatisticsRow;
    public static StatRow thirdStatisticsRow;
    public static StatRow firstIconRow;
    public static StatRow secondIconRow;
    public static StatRow thirdIconRow;
    public static StatRow fourthIconRow;
    public static ItemSelector temperamentSelector;
    public static HintField temperamentText;

    // Minigames and training
    public static Trophies trophies;
    public static Streak streak;
    public static SpriteLevel sprites;
    public static LevelMap map;
    public static MessageFlags pending;
    public static SignChaseState trainingRound;
    public static Board board;
    public static SpeedTable table;
    public static SoundPlayer music;

    /** The hint line painted over the scene while hintTime runs. */
    public static Message hint;
    public static long hintTime;

    /** 0 .. n-1, and 0 when n is 0 or less. */
    public static int random(int n) {
        if (n <= 0) {
            return 0;
        }
        return (randomizer.nextInt() & 0x7fffffff) % n;
    }

    /** The placement's cell is walkable on its map; cells outside the grid are not. */
    public static boolean canMove(Placement p) {
        boolean[][] grid = p.map == 0 ? houseWalkable : backyardWalkable;
        if (grid == null || p.x < 0 || p.x >= grid.length || p.row < 0 || p.row >= grid[0].length) {
            return false;
        }
        return grid[p.x][p.row];
    }

    /**
     * Pads s with c to length, on the left or the right; with cut, a longer s is cut to length.
     */
    public static String pad(String s, boolean left, boolean cut, int length, char c) {
        StringBuffer b = new StringBuffer(s);
        while (b.length() < length) {
            if (left) {
                b.insert(0, c);
            } else {
                b.append(c);
            }
        }
        if (cut && b.length() > length) {
            b.setLength(length);
        }
        return b.toString();
    }

    public static void showHint(int textId) {
        hint = Message.fromText(textId);
        hintTime = 3000;
    }

    public static void onItemUsed(int textId) {
        showHint(textId);
    }

    /** Puts the map cursor on the placement. */
    public static void centerOn(Placement p) {
        scene.cameraX = p.x * tileMap.tileSize + p.xFrac * tileMap.tileSize / 65536;
        scene.cameraY = p.row * tileMap.tileSize + p.yFrac * tileMap.tileSize / 65536;
    }

    /** Puts the cursor on the placement and scrolls the map to it. */
    public static void scrollTo(Placement p) {
        centerOn(p);
        updateScroll();
    }

    /**
     * Scrolls the map so the cursor is centred, as far as the map reaches.
     */
    public static void updateScroll() {
        tileMap.scrollBy(scene.cameraX - Level.bounds.width / 2 - tileMap.scrollX,
                scene.cameraY - Level.bounds.height / 2 - tileMap.scrollY);
    }
}
