package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * An object on the house or backyard map. Its type comes from its sprite's frame, its placement
 * from the sprite's world position. A locked plot (a shop item not bought yet) is not drawn.
 *
 * Plot 30 keeps the stock of food and toy items (count/use) and the schedule. Plot 51 is where
 * Game.player stands and is drawn; plots 39 and 56 have a pet.
 */
public final class Plot {
    public int type;
    public SpriteSheet sprite;
    public Placement placement = new Placement();
    public boolean unlocked = true;
    public boolean done;
    /** The plot can be used: unlocked, and neither busy nor held. */
    public boolean ready;
    public boolean busy;
    public boolean held;
    public boolean falling;
    public Schedule schedule = new Schedule();
    public int bonusA = -1;
    public int bonusB = -1;
    public int state;
    public int count;
    /** Text shown when the plot is bought. */
    public int effect = GameConstants.messageText;
    /** -1 while not growing. */
    public long growTimer = -1;
    public long timer;
    public Transition transition;
    public Pet pet;

    /** Item id to the number in stock. */
    private Schedule stock = new Schedule();

    public Plot() {
    }

    /**
     * A map object: the sprite's frame gives the type and whether it starts locked, its position
     * (world pixels) the placement, and transform 2 faces it left.
     */
    public Plot(SpriteSheet sprite) {
        this.sprite = sprite;
        type = sprite.type;
        unlocked = !sprite.locked;
        int t = Game.tileMap.tileSize;
        placement.x = sprite.position.x / t;
        placement.row = sprite.position.y / t;
        placement.xFrac = sprite.position.x % t * 65536 / t;
        placement.yFrac = sprite.position.y % t * 65536 / t;
        placement.facingLeft = sprite.transform == 2;
        attach();
    }

    /**
     * The parts some types have: the pet of 39 and 56; on 51, where the player stands, a HOLD
     * transition that rests the player (animation 0) when no action holds it.
     */
    private void attach() {
        if ((type == 39 || type == 56) && pet == null) {
            pet = new Pet();
        }
        if (type == 51 && transition == null) {
            TimedTransition hold = new TimedTransition();
            hold.reset(Transition.HOLD);
            transition = hold;
        }
    }

    /**
     * Starts growing from the given time (a bought plot starts at 0).
     */
    public final void setTimer(long time) {
        growTimer = time;
    }

    /** Number of the item in stock. */
    public final int count(int item) {
        int index = stock.indexOf(item);
        return index < 0 ? 0 : stock.times()[index];
    }

    /**
     * Adds delta to the item's stock, or with replace makes delta the stock.
     */
    public final void use(int item, int delta, boolean replace) {
        stock.set(item, replace ? delta : count(item) + delta);
    }

    /**
     * The map cursor (world pixels) lies on the drawn frame.
     */
    public final boolean isHovered() {
        if (!unlocked || placement.map != Game.currentMap) {
            return false;
        }
        int t = Game.tileMap.tileSize;
        Bounds b = sprite.getBounds(sprite.frame);
        int x = placement.x * t + placement.xFrac * t / 65536;
        int y = placement.row * t + placement.yFrac * t / 65536;
        int left = sprite.transform == 2 ? x - b.x - b.width : x + b.x;
        int cx = Game.scene.cameraX;
        int cy = Game.scene.cameraY;
        return cx >= left && cx < left + b.width && cy >= y + b.y && cy < y + b.y + b.height;
    }

    /**
     * Runs the transition, the pet and the player. A tap on the plot, or the fire key with the
     * cursor on it, opens its purchase: the broken type 11 plot (done) its repair, dirt 47-49 its removal.
     * GameScene updates plots only in its map states.
     */
    public final void update(long delta) {
        if (type == 51) {
            attach();
            Game.player.step.update(delta);
        }
        if (transition != null) {
            transition.tick(delta);
        }
        if (pet != null) {
            pet.update(delta);
        }
        ready = unlocked && !busy && !held;

        if ((InputState.tap.active || InputState.fireHeld) && isHovered()) {
            if (type == 11 && done) {
                open(GameScene.STATE_CURRENCY_ONE);
            } else if (type == 47 || type == 48 || type == 49) {
                open(GameScene.STATE_CURRENCY_SIX);
            }
        }
    }

    private void open(int state) {
        InputState.releaseKeys();
        InputState.clearAll();
        Game.selectedPlot = this;
        Game.scene.setState(state);
    }

    /**
     * Draws the sprite at the placement's screen position, with the pet and the player on it.
     */
    public final void paint(Graphics g) {
        if (!unlocked) {
            return;
        }
        int t = Game.tileMap.tileSize;
        sprite.position.x = placement.x * t + placement.xFrac * t / 65536 - Game.tileMap.scrollX;
        sprite.position.y = placement.row * t + placement.yFrac * t / 65536 - Game.tileMap.scrollY;
        sprite.draw(g);
        if (pet != null) {
            pet.position.set(sprite.position);
            pet.paint(g);
        }
        if (type == 51) {
            Game.player.step.position.set(sprite.position);
            Game.player.step.paint(g);
        }
    }

    public final void read(DataInputStream in, byte version) throws IOException {
        type = in.readInt();
        sprite = new SpriteSheet(in.readUTF(), in.readUTF());
        sprite.setFrame(in.readInt());
        sprite.refresh();
        sprite.transform = in.readInt();
        placement.map = in.readInt();
        placement.x = in.readInt();
        placement.row = in.readInt();
        placement.xFrac = in.readInt();
        placement.yFrac = in.readInt();
        placement.facingLeft = in.readBoolean();
        unlocked = in.readBoolean();
        done = in.readBoolean();
        ready = in.readBoolean();
        busy = in.readBoolean();
        held = in.readBoolean();
        falling = in.readBoolean();
        bonusA = in.readInt();
        bonusB = in.readInt();
        state = in.readInt();
        count = in.readInt();
        effect = in.readInt();
        growTimer = in.readLong();
        timer = in.readLong();
        readValues(in, schedule);
        readValues(in, stock);
        attach();
    }

    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(type);
        out.writeUTF(sprite.file);
        out.writeUTF(sprite.imageName);
        out.writeInt(sprite.frame);
        out.writeInt(sprite.transform);
        out.writeInt(placement.map);
        out.writeInt(placement.x);
        out.writeInt(placement.row);
        out.writeInt(placement.xFrac);
        out.writeInt(placement.yFrac);
        out.writeBoolean(placement.facingLeft);
        out.writeBoolean(unlocked);
        out.writeBoolean(done);
        out.writeBoolean(ready);
        out.writeBoolean(busy);
        out.writeBoolean(held);
        out.writeBoolean(falling);
        out.writeInt(bonusA);
        out.writeInt(bonusB);
        out.writeInt(state);
        out.writeInt(count);
        out.writeInt(effect);
        out.writeLong(growTimer);
        out.writeLong(timer);
        writeValues(out, schedule);
        writeValues(out, stock);
    }

    private static void readValues(DataInputStream in, Schedule values) throws IOException {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            values.add(in.readInt(), in.readInt());
        }
    }

    private static void writeValues(DataOutputStream out, Schedule values) throws IOException {
        out.writeInt(values.size);
        for (int i = 0; i < values.size; i++) {
            out.writeInt(values.ids()[i]);
            out.writeInt(values.times()[i]);
        }
    }
}
