package phone;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.*;

/**
 * The application: builds the canvas and the game globals, keeps the game in the record store and
 * saves it on pause and exit.
 */
public final class Midlet extends MIDlet {
    /**
     * Record store of the saved game; its one record is the format byte, then the states. Format 2
     * adds what offers the minigames' bonus rounds.
     */
    private static final String STORE = "dog";
    private static final byte FORMAT = 2;

    private static Midlet instance;
    private static GameCanvas canvas;

    public Midlet() {
        instance = this;
        canvas = new GameCanvas();
    }

    protected final void startApp() {
        if (Game.scene == null) {
            startGame();
        }
        Display.getDisplay(this).setCurrent(canvas);
        canvas.start();
    }

    protected final void pauseApp() {
        canvas.stop();
        Game.scene.pause();
        save();
    }

    protected final void destroyApp(boolean unconditional) {
        canvas.stop();
        save();
    }

    /**
     * Creates every global the game reads, starts the scene and goes on with the saved game, or
     * starts a new one with the dog set-up screen. Level.bounds must be set first (GameCanvas).
     */
    public static void startGame() {
        Game.profile = new Session();
        Game.messages = new MessageQueue();
        Game.messages.finished = true;
        Game.camera = new Camera();
        Game.dogActor = new ModelSprite();
        Game.tail = new ModelSprite();
        Game.bubble = new ModelSprite();
        Game.bubbleAnchor = new ModelSprite();
        Game.hudIcon = new SpriteSheet("hud.bin", "hud.png");
        Game.uiSprite = new SpriteSheet("ui.bin", "ui.png");
        Game.houseOverlayBack = new SpriteSheet("overlay_house.bin", "overlay_house.png");
        Game.houseOverlayFront = new SpriteSheet("overlay_house.bin", "overlay_house.png");
        Game.houseOverlayFront.setFrame(1);
        Game.backyardOverlayBack = new SpriteSheet("overlay_backyard.bin", "overlay_backyard.png");
        Game.backyardOverlayFront = new SpriteSheet("overlay_backyard.bin", "overlay_backyard.png");
        Game.backyardOverlayFront.setFrame(1);
        Game.bubbleSprite = new SpriteSheet("bubble.bin", "bubble.png");
        Game.bubbleIconSprite = new SpriteSheet("bubble_icons.bin", "bubble_icons.png");
        Game.font = new SpriteSheet("font.bin", "font.png");
        Game.levelIcons = new SpriteSheet("levels.bin", "levels.png");
        Game.sprite = new SpriteSheet("sign.bin", "sign.png");
        Game.infoPanel = new SettingsScreen();
        Game.infoPanel.finished = true;
        Game.actionPanel = finishedPanel();
        Game.trainingRound = new SignChaseState();
        Game.trainingRound.finished = true;
        Game.eventPanel = Game.trainingRound;
        Game.popup = finishedPanel();
        Game.noticePopup = finishedPanel();
        Game.itemPanel = new ShopScreen();
        Game.itemPanel.finished = true;
        Game.questPanel = new LevelMenu();
        Game.questPanel.finished = true;
        Game.sidePanel = new Panel(false);
        Game.sidePanel.finished = true;
        Game.tutorial = new Panel(true);
        Game.tutorial.finished = true;
        Game.trophies = new Trophies();
        Game.streak = new Streak();
        Game.sprites = new SpriteLevel();
        Game.map = new LevelMap();
        Game.pending = new MessageFlags();
        Game.house = new House();
        Game.board = new Board();
        Game.table = new SpeedTable();
        Game.music = new SoundPlayer();
        Game.leftPet = new Pet();
        Game.rightPet = new Pet();
        Game.dog = new Dog();
        Game.scene = new GameScene();
        Game.scene.start();
        Game.player = new Player();
        Game.player.position.set(Game.backyardSpawnPlot.placement);
        Game.scene.createButtons();

        final boolean saved = load();
        Game.dog.loadSprites();
        Audio.load(GameConstants.SOUNDS_PRIMARY);
        Audio.load(GameConstants.SOUNDS_SECONDARY);
        Audio.flush();
        if (saved) {
            // The time away is caught up as offline minutes.
            Game.dog.processTimeline(System.currentTimeMillis() - Game.dog.savedAt, false);
            Game.scene.continueGame();
        } else {
            Game.scene.newGame();
        }

        // A dog not set up yet opens the set-up screen; its first action is the intro.
        if (!Game.dog.active) {
            ((SettingsScreen) Game.infoPanel).init();
            GameCanvas.introPending = true;
        }
    }

    private static Entity finishedPanel() {
        Entity panel = new Entity() {
        };
        panel.finished = true;
        return panel;
    }

    /**
     * Reads the saved game into the globals startGame() built. Returns false when there is none.
     */
    private static boolean load() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            if (data == null) {
                return false;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            byte format = in.readByte();
            Game.dog.readState(in, format);
            Game.scene.readState(in, format);
            Medals.read(in);
            Wallet.getInstance().read(in);
            if (format > 1) {
                Trophies.started = in.readBoolean();
                Streak.played = in.readBoolean();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(FORMAT);
            Game.dog.savedAt = System.currentTimeMillis();
            Game.dog.writeState(out);
            Game.scene.writeState(out);
            Medals.write(out);
            Wallet.getInstance().write(out);
            out.writeBoolean(Trophies.started);
            out.writeBoolean(Streak.played);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The scene is finished (left soft key): save and leave. */
    public static void exit() {
        canvas.stop();
        save();
        instance.notifyDestroyed();
    }

    public static void vibrate(int ms) {
        Display.getDisplay(instance).vibrate(ms);
    }

    /** Shows another screen (the name editor) until refresh() brings the game back. */
    public static void show(Displayable screen) {
        Display.getDisplay(instance).setCurrent(screen);
    }

    public static void refresh() {
        Display.getDisplay(instance).setCurrent(canvas);
        canvas.repaint();
    }
}
