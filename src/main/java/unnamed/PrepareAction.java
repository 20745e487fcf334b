/*
 * Walks the dog to a free spot at or below plot 51, then plays the prepare animation once.
 * Meanwhile it gives the plot a transition that plays animation 2 once on the player's step. tick
 * runs a walk phase and then a timed animation phase. When the animation ends, the plot is freed,
 * its transition is dropped and the dog's prepareCount goes up.
 */
package unnamed;

public final class PrepareAction extends Action {
	/**
	 * Looked up when the action is constructed, so Game.scene must already exist.
	 */
	private Plot plot = Game.scene.findObject(51);
	private PathWalker walk;
	private TimedAction step;

	public PrepareAction(Dog dog) {
            super(PREPARE, dog);

            // The plot stays busy while its transition is a hold transition, until this action
            // finishes.
            if (plot.transition != null && plot.transition.kind == Transition.HOLD) {
                plot.busy = true;
            }

            Placement spot = new Placement();
            
            spot.set(this.plot.placement);
                
		// Moves the target down one row at a time until Game.canMove accepts it.
		while (!Game.canMove(spot)) {
                    spot.row++;
		}

            walk = new PathWalker(dog, spot, dog.moodFactor());
            step = new TimedAction(dog);
	}

        public final void tick(long delta) {
		if (done) {
                    return;
		}

		if (state == 0) {
                    walk.tick(delta);
			
                    if (walk.isDone()) {
                        // The plot's facing picks flags 0 or 2 for the single prepare animation.
                        step.reset(dog, -1, 1, Dog.ANIM_PREPARE, -1, plot.placement.facingLeft ? (byte)0 : (byte)2);
				// Time -1 means the transition ends only after animation 2 has played once.
				plot.transition = new TimedTransition(-1, 1, 2, Game.player.position.facingLeft ? (byte)2 : (byte)0);
				
				state = 1;
			}
		} else if (state == 1) {
                    step.tick(delta);

                    if (step.isDone()) {
                        // Frees the plot and drops its transition before counting the preparation.
                        plot.busy = false;
			plot.transition = null;
                        dog.prepareCount++;

                        finish();
                    }
		}
	}
}
