package unnamed;

/**
 * Walks the dog along a Path to a placement, playing the walk animation facing the way it goes.
 * The path is found on the first tick. Between cells the dog stands at a cell's corner (fraction
 * 0); the last cell takes the goal's fraction. speed is 16.16 cells per 64 ms (Dog.moodFactor():
 * 3276..6553, about 0.8 to 1.6 cells a second).
 */
public final class PathWalker extends Action {
	private final Placement goal = new Placement();
	private final int speed;
	private final TimedAction walk;
	private Path path;
	private int next;

	public PathWalker(Dog dog, Placement goal, int speed) {
		super(NONE, dog);
		this.goal.set(goal);
		this.speed = speed;
		walk = new TimedAction(dog);
	}

	public final void tick(long delta) {
		if (done) {
			return;
		}
		if (path == null) {
			path = new Path();
			path.find(dog.placement, goal);
		}
		if (next >= path.nodes.size) {
			finish();
			return;
		}

		final Placement node = (Placement) path.nodes.values()[next];
		final boolean last = next == path.nodes.size - 1;
		final int tx = (node.x << 16) + (last ? goal.xFrac : 0),
		          ty = (node.row << 16) + (last ? goal.yFrac : 0);
		int px = (dog.placement.x << 16) + dog.placement.xFrac,
		    py = (dog.placement.row << 16) + dog.placement.yFrac;

		// Across first, then along the rest of the step.
		int step = (int) (speed * delta / 64);
		final int dx = Math.max(-step, Math.min(step, tx - px));
		px += dx;
		step -= Math.abs(dx);
		py += Math.max(-step, Math.min(step, ty - py));

		dog.placement.x = px >> 16;
		dog.placement.xFrac = px & 0xffff;
		dog.placement.row = py >> 16;
		dog.placement.yFrac = py & 0xffff;

		// Flags 0 face left and 2 face right.
		final byte flags = dx > 0 ? (byte) 2 : dx < 0 ? (byte) 0 : Game.dogActor.flags;
		if (state == 0 || flags != Game.dogActor.flags) {
			walk.reset(dog, -1L, -1, Dog.ANIM_WALK, -1, flags);
			state = 1;
		} else {
			walk.tick(delta);
		}

		if (px == tx && py == ty) {
			next++;
			if (next >= path.nodes.size) {
				finish();
			}
		}
	}
}
