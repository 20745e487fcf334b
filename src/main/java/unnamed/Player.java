package unnamed;

/**
 * The figure at the backyard's type 51 plot (Game.player): where it stands and its model, which
 * the plot's transitions animate.
 */
public final class Player {
    public Placement position = new Placement();
    public ModelSprite step = new ModelSprite();

    public Player() {
        step.sheetName = "player.bin";
        step.imageName = "player.png";
    }
}
