package unnamed;

/**
 * Game.sprites: the actors of the running round and the hero's spawn cells. endRound() sets done;
 * Trophies then ends the round.
 */
public final class SpriteLevel {
    public final ActorList actors = new ActorList();
    public int[] spawnX;
    public int[] spawnY;
    public int spawnIndex;
    public boolean done;

    public final void endRound() {
        done = true;
    }

    public final void insert(Object actor, int index) {
        actors.insert(actor, index);
    }
}
