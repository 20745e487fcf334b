/*
 * Action that on its first tick copies the target Placement into the dog's placement, then
 * finishes at once.
 */
package unnamed;

public final class MoveToCellAction extends Action {
    private Placement target;

    public MoveToCellAction(Dog actor, Placement target) {
        super(TYPE_SET_TARGET, actor);
        this.target = target;
    }

    public final void tick(long elapsed) {
        if (done) {
            return;
        }
        dog.placement.set(target);
        finish();
    }
}
