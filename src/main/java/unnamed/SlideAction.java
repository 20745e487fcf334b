/*
 * Slides the dog 3 units left or right. The constructor picks a random side, falls back to the
 * other side when Game.canMove rejects it, and finishes at once if neither side is free, so tick
 * then does nothing. tick plays the slide animation once with a facing matching the direction.
 * Only after that animation ends does the dog's placement move by 3, and the idle animation is
 * queued.
 */
package unnamed;

public final class SlideAction extends Action {
	private TimedAction step;
	private int direction;

	public SlideAction(Dog dog) {
            super(SLIDE, dog);

            step = new TimedAction(dog);

            final Placement left, right;
            final boolean canLeft, canRight;

            left = new Placement();
            left.set(dog.placement);
            left.x -= 3;
            
            right = new Placement();
            right.set(dog.placement);
            right.x += 3;
            
            canLeft = Game.canMove(left);
            canRight = Game.canMove(right);

            // direction 0 means left and 1 means right; -1 marks a blocked pick.
            direction = Game.random(2);
            
            if (direction == 0) {
                if (!canLeft) {
                    direction = -1;
                }
            } else if (direction == 1) {
                if (!canRight) {
                    direction = -1;
                }
            }
            
            // Falls back to the free side, left first, e.g. a random 1 with right blocked and left
            // free ends as 0.
            if (direction == -1) {
                if (canLeft || canRight) {
                    if (canLeft) {
                        direction = 0;
                    } else if (canRight) {
                        direction = 1;
                    }
                }
            }
            
            if (direction == -1) {
                finish();

                return;
            }
	}

	public final void tick(long delta) {
            if (done) { return; }

            if (state == 0) {
                // Flags 0 face a left slide and 2 a right one.
                step.reset(dog, -1, 1, Dog.ANIM_SLIDE, -1, (byte)(direction == 0 ? 0 : 2));
                state = 1;
            } else if (state == 1) {
                step.tick(delta);

                if (step.isDone()) {
                    if (direction == 0) {
                        dog.placement.x -= 3;
                    } else if (direction == 1) {
                        dog.placement.x += 3;
                    }
                    
                    step.reset(dog, -1, 1, Dog.ANIM_IDLE, -1, (byte)0);
                    
                    finish();
                }
            }
	}
}
