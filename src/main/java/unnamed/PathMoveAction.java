package unnamed;

/**
 * Walks the dog to the cell directly left or right of the unit of plot 31, then takes hold of it
 * with a bump animation.
 */
public final class PathMoveAction extends Action {
    private Plot unit;
    private PathWalker pathMover;
    private TimedAction animator;
    public PathMoveAction(Dog actor) {
        super(TYPE_PATH_MOVE, actor);
        unit = Game.scene.findObject(31);
        animator = new TimedAction(actor);
    }

    public final void tick(long elapsed) {
        if (done) {
            return;
        }
        if (state == 0) {
            // No path is planned while the unit is falling. State 1 waits and then plans again
            // from scratch.
            if (unit.falling) {
                animator.reset(dog, -1L, -1, Dog.ANIM_WAIT, -1, (byte) 0);
                state = 1;
                return;
            }
            Path path;
            int pathSize;
            Placement placement = null;
            pathSize = -1;
            // A value of -1 means that neighbour is not walkable. Otherwise the value is the found
            // path's node count.
            if (Game.canMove(placement = new Placement(unit.placement.map, unit.placement.x - 1, unit.placement.row))) {
                (path = new Path()).find(dog.placement, placement);
                pathSize = path.nodes.size;
            }
            int otherPathSize; //Path length to the other neighbouring cell
            otherPathSize = -1;
            Placement placement2 = null;
            if (Game.canMove(placement2 = new Placement(unit.placement.map, unit.placement.x + 1, unit.placement.row))) {
                (path = new Path()).find(dog.placement, placement2);
                otherPathSize = path.nodes.size;
            }
            //Compare paths.
            int selectedPathLength = pathSize;
            // Takes the shorter path. On a tie the left cell wins, because pathSize is compared
            // first below.
            if (selectedPathLength == -1) {
                selectedPathLength = otherPathSize;
            } else if (otherPathSize != -1 && selectedPathLength > otherPathSize) { //Take the shorter path.
                selectedPathLength = otherPathSize;
            }
            //Decide which path to take.
            Placement destination = null;
            if (selectedPathLength != -1) {
                if (selectedPathLength == pathSize) {
                    destination = placement;
                } else if (selectedPathLength == otherPathSize) {
                    destination = placement2;
                }
            }
            if (destination == null) {
                //Neither neighbouring cell is reachable.
                finish();
                return;
            }
            // The sub-cell offset is copied so the dog lines up with the unit inside the cell.
            destination.xFrac = unit.placement.xFrac;
            destination.yFrac = unit.placement.yFrac;
            pathMover = new PathWalker(dog, destination, dog.moodFactor());
            state = 2;
        } else if (state == 1) { // Wait until the unit stops falling
            animator.tick(elapsed);
            if (!unit.falling) {
                state = 0;
            }
        } else if (state == 2) { // Move next to the unit
            pathMover.tick(elapsed);
            if (pathMover.isDone()) {
                state = 3;
            }
        } else if (state == 3) {
            dog.plot = unit;
            // The unit is flagged as held and linked to the dog before the bump animation starts.
            unit.held = true;
            unit.sprite.setFrame(4);
            // The same direction is also handed to the unit's animator.
            byte dir = (byte)(dog.placement.x >= unit.placement.x ? 0 : 2); //Unit is directly left or right
            animator.reset(dog, -1L, 1, Dog.ANIM_BUMP_START, Dog.ANIM_BUMP_END, dir);
            unit.sprite.transform = dir;
            state = 4;
        } else if (state == 4) { // Wait for the animation to end
            animator.tick(elapsed);
						if(animator.isDone()) {
							finish();
						}
        }
    }
}
