package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * The tile minigame. start() builds the round from a level file: Game.map and the SpriteActors
 * in Game.sprites. The SpriteActors play it; the round is won when every enemy is gone, lost
 * when the lives run out (SpriteActor calls Game.sprites.endRound()), and the back key quits it.
 *
 * A level file is text: width and height, then the three tile layers of LevelMap, row by row,
 * then one line "type x y" per actor (1 hero, 2 enemy, 3 chest, 4 gem, 5 bonus). Numbers are
 * separated by blanks; '#' starts a comment that runs to the end of the line.
 */
public final class Trophies extends Minigame {
    public static boolean bonusRound;
    /** A round has been started (saved with the game); the bonus level is offered from then on. */
    public static boolean started;
    public static boolean bonusAvailable;
    public static boolean earned;

    private static final int LIVES = 3;
    /** Pixels per tile, as SpriteActor paints. */
    private static final int TILE = 32;
    private static final int HUD_HEIGHT = 20;

    /** The pointer is held (touch mode) at pointer. */
    private boolean pointerHeld;
    private final Vec2 pointer = new Vec2();

    public final void prepareMenu() {
        bonusAvailable = started;
    }

    public final void start() {
        load(bonusRound ? "mini1_bonus.map" : "mini1_level.map");
        LevelStats.reset(LIVES);
        SpriteActor.powerUp = false;
        SpriteActor.powerUpTimer = 0L;
        SpriteActor.stunTimer = 0L;
        Game.map.mapY = HUD_HEIGHT;
        // A map narrower or lower than the view is centred in it.
        Game.map.viewX = Math.max(0, (Level.bounds.width - Game.map.width * TILE) / 2);
        Game.map.viewY = Math.max(0, (Level.bounds.height - HUD_HEIGHT - Game.map.height * TILE) / 2);
        paused = false;
        pointerHeld = false;
        InputState.resetKeys();
        InputState.clearAll();
        scroll();
        enterState(1);
    }

    protected final void onUpdate(long delta) {
        if (holding()) {
            return;
        }
        if (InputState.backHeld) {
            InputState.resetKeys();
            finished = true;
            return;
        }
        LevelStats.time += delta;
        updateLocks();
        Object[] actors = Game.sprites.actors.items();
        for (int i = 0; i < Game.sprites.actors.count; i++) {
            SpriteActor actor = (SpriteActor) actors[i];
            if (!actor.dead) {
                actor.update(delta);
            }
        }
        scroll();
        boolean enemiesLeft = false;
        for (int i = 0; i < Game.sprites.actors.count; i++) {
            SpriteActor actor = (SpriteActor) actors[i];
            if (actor.type == 2 && !actor.dead) {
                enemiesLeft = true;
            }
        }
        if (!enemiesLeft) {
            earned = true;
            Game.sprites.endRound();
        }
        if (Game.sprites.done) {
            finished = true;
        }
    }

    /**
     * Touch mode: while the pointer is held left, right, above or below the hero (by more than
     * half a tile, the larger distance wins), that direction is locked as if its key were held.
     */
    private void updateLocks() {
        LevelStats.leftLocked = false;
        LevelStats.rightLocked = false;
        LevelStats.upLocked = false;
        LevelStats.downLocked = false;
        if (!Level.touch) {
            return;
        }
        boolean held = InputState.anyPressed || InputState.longPress.active || InputState.tap.active;
        if (InputState.drag.active) {
            pointer.set(InputState.drag.position);
            InputState.drag.clear();
        } else if (InputState.tap.active) {
            pointer.set(InputState.tap.position);
        } else if (InputState.anyPressed && !pointerHeld) {
            pointer.set(InputState.pointerDown);
        } else if (InputState.longPress.active && !pointerHeld) {
            pointer.set(InputState.longPress.position);
        }
        InputState.tap.clear();
        InputState.dragEnd.clear();
        pointerHeld = held;
        SpriteActor hero = hero();
        if (!held || hero == null) {
            return;
        }
        int dx = pointer.x - screenX(hero);
        int dy = pointer.y - screenY(hero);
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (dx < -TILE / 2) {
                LevelStats.leftLocked = true;
            } else if (dx > TILE / 2) {
                LevelStats.rightLocked = true;
            }
        } else {
            if (dy < -TILE / 2) {
                LevelStats.upLocked = true;
            } else if (dy > TILE / 2) {
                LevelStats.downLocked = true;
            }
        }
    }

    /** Scrolls the map so the hero is in the middle of the view, as far as the map reaches. */
    private void scroll() {
        SpriteActor hero = hero();
        if (hero == null) {
            return;
        }
        int viewWidth = Level.bounds.width;
        int viewHeight = Level.bounds.height - HUD_HEIGHT;
        int x = TILE * hero.tile.x + TILE * hero.offset.x / 0x10000 - viewWidth / 2;
        int y = TILE * hero.tile.y + TILE * hero.offset.y / 0x10000 - viewHeight / 2;
        Game.map.scrollX = Math.max(0, Math.min(x, Game.map.width * TILE - viewWidth));
        Game.map.scrollY = Math.max(0, Math.min(y, Game.map.height * TILE - viewHeight));
    }

    private static SpriteActor hero() {
        Object[] actors = Game.sprites.actors.items();
        for (int i = 0; i < Game.sprites.actors.count; i++) {
            if (((SpriteActor) actors[i]).type == 1) {
                return (SpriteActor) actors[i];
            }
        }
        return null;
    }

    private static int screenX(SpriteActor actor) {
        return Game.map.mapX + Game.map.viewX - Game.map.scrollX + TILE * actor.tile.x + TILE * actor.offset.x / 0x10000;
    }

    private static int screenY(SpriteActor actor) {
        return Game.map.mapY + Game.map.viewY - Game.map.scrollY + TILE * actor.tile.y + TILE * actor.offset.y / 0x10000;
    }

    protected final void onPaint(Graphics g) {
        int width = Level.bounds.width;
        int height = Level.bounds.height;
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setClip(0, HUD_HEIGHT, width, height - HUD_HEIGHT);
        Game.map.paint(g);
        Object[] actors = Game.sprites.actors.items();
        for (int i = 0; i < Game.sprites.actors.count; i++) {
            SpriteActor actor = (SpriteActor) actors[i];
            if (!actor.dead) {
                actor.paint(g);
            }
        }
        g.setClip(0, 0, width, height);

        // The bar: lives, enemies caught, chests and gems taken, and the power-up while it lasts.
        g.setColor(0x202020);
        g.fillRect(0, 0, width, HUD_HEIGHT);
        drawCounter(g, 4, 0xFF4040, LevelStats.remaining);
        drawCounter(g, 44, 0x40C040, LevelStats.caughtCount);
        drawCounter(g, 84, 0xC08040, LevelStats.chestCount);
        drawCounter(g, 124, 0x40C0FF, LevelStats.gemCount);
        if (SpriteActor.powerUp) {
            g.setColor(0xFFFF00);
            g.fillRect(164, 6, (int) (20000L - Math.min(SpriteActor.powerUpTimer, 20000L)) * (width - 168) / 20000, 8);
        }
        if (paused) {
            paintPause(g, width, height);
        }
    }

    private static void drawCounter(Graphics g, int x, int color, int value) {
        g.setColor(color);
        g.fillRect(x, 5, 10, 10);
        g.setColor(0xFFFFFF);
        g.drawString(String.valueOf(value), x + 13, 2, Graphics.TOP | Graphics.LEFT);
    }

    /** Reads a level file into a new Game.map and Game.sprites. */
    private static void load(String name) {
        byte[] data;
        try {
            data = SpriteSheet.readAll(name);
        } catch (IOException e) {
            throw new RuntimeException(name + ": " + e.toString());
        }
        int[] pos = new int[1];
        LevelMap map = new LevelMap();
        map.width = readInt(data, pos);
        map.height = readInt(data, pos);
        map.tiles = new int[map.width * map.height * 3];
        for (int i = 0; i < map.tiles.length; i++) {
            map.tiles[i] = readInt(data, pos);
        }
        Game.map = map;
        Game.sprites = new SpriteLevel();
        int heroes = 0;
        for (int type = readInt(data, pos); type != 0; type = readInt(data, pos)) {
            SpriteActor actor = new SpriteActor(type);
            actor.tile.x = readInt(data, pos);
            actor.tile.y = readInt(data, pos);
            actor.offset.x = 0x8000;
            actor.offset.y = 0x8000;
            if (type == 1) {
                heroes++;
            }
            // The hero goes last, so it is painted over the others.
            Game.sprites.insert(actor, type == 1 ? Game.sprites.actors.count : 0);
        }
        // The heroes' start cells are where a hero comes back after losing a life.
        Game.sprites.spawnX = new int[heroes];
        Game.sprites.spawnY = new int[heroes];
        Object[] actors = Game.sprites.actors.items();
        for (int i = 0, n = 0; i < Game.sprites.actors.count; i++) {
            SpriteActor actor = (SpriteActor) actors[i];
            if (actor.type == 1) {
                Game.sprites.spawnX[n] = actor.tile.x;
                Game.sprites.spawnY[n] = actor.tile.y;
                n++;
            }
        }
    }

    /** The next number from pos[0] on, skipping blanks and comments; 0 at the end of the data. */
    private static int readInt(byte[] data, int[] pos) {
        int i = pos[0];
        while (i < data.length && data[i] != '-' && (data[i] < '0' || data[i] > '9')) {
            if (data[i] == '#') {
                while (i < data.length && data[i] != '\n') {
                    i++;
                }
            } else {
                i++;
            }
        }
        boolean negative = i < data.length && data[i] == '-';
        if (negative) {
            i++;
        }
        int value = 0;
        while (i < data.length && data[i] >= '0' && data[i] <= '9') {
            value = value * 10 + data[i] - '0';
            i++;
        }
        pos[0] = i;
        return negative ? -value : value;
    }
}
