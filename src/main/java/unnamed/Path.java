package unnamed;

/**
 * A shortest walk over the grid of the start's map (4 neighbours, cells Game.canMove accepts).
 * nodes holds the Placements after the start up to the goal; it is empty when the goal is the
 * start cell, lies off the grid or cannot be reached. The goal cell itself may be taken by an object.
 */
public final class Path {
	public ActionList nodes = new ActionList((byte)3, (byte)5, 16);

	public Path() {
	}

	public final void find(Placement from, Placement to) {
		nodes.clear();
		if (to.map != from.map) {
			return;
		}
		boolean[][] grid = from.map == 0 ? Game.houseWalkable : Game.backyardWalkable;
		final int width = grid.length, height = grid[0].length;
		if (to.x < 0 || to.x >= width || to.row < 0 || to.row >= height) {
			return;
		}
		final int start = from.x * height + from.row,
		          goal = to.x * height + to.row;

		// Breadth first: came[cell] is the cell it was reached from, -1 while unseen.
		int[] came = new int[width * height];
		for (int i = 0; i < came.length; i++) {
			came[i] = -1;
		}
		int[] queue = new int[width * height];
		int head = 0, tail = 0;
		queue[tail++] = start;
		came[start] = start;

		Placement probe = new Placement(from.map, 0, 0);
		while (head < tail && came[goal] == -1) {
			final int cell = queue[head++];
			for (int d = 0; d < 4; d++) {
				probe.x = cell / height + (d == 0 ? -1 : d == 1 ? 1 : 0);
				probe.row = cell % height + (d == 2 ? -1 : d == 3 ? 1 : 0);
				if (probe.x < 0 || probe.x >= width || probe.row < 0 || probe.row >= height) {
					continue;
				}
				final int next = probe.x * height + probe.row;
				if (came[next] == -1 && (next == goal || Game.canMove(probe))) {
					came[next] = cell;
					queue[tail++] = next;
				}
			}
		}
		if (came[goal] == -1 || goal == start) {
			return;
		}

		// Walk back from the goal, then store the cells from the start's side.
		int length = 0;
		for (int cell = goal; cell != start; cell = came[cell]) {
			queue[length++] = cell;
		}
		for (int i = length - 1; i >= 0; i--) {
			nodes.add(new Placement(from.map, queue[i] / height, queue[i] % height));
		}
	}
}
