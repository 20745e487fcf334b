package unnamed;

/**
 * A small animal (pets.bin): the pet of plots 39 and 56, and Game.leftPet/rightPet. target and
 * goal are what it is heading for and what it does there, -1 for none.
 */
public final class Pet extends SpriteAnimation {
    public int target = -1;
    public int goal = -1;

    public Pet() {
        super("pets.bin", "pets.png");
    }

    public final void setAnimation(int animation) {
        play(animation);
    }

    /**
     * Stays where it is: no target, no goal.
     */
    public final void stop() {
        target = -1;
        goal = -1;
    }
}
