/*
 * Makes the dog sit down once, sit 5 times, then stand up 3 times. Each state waits for its
 * TimedAction to finish before loading the next phase. Returning right after a reset lets the new
 * phase, already started by reset's own tick(0), begin counting on the next call.
 */
package unnamed;

public final class SequenceAction extends Action {
	private TimedAction step;

	public SequenceAction(Dog dog) {
            super(SIT, dog);
            step = new TimedAction(dog);
	}

	public final void tick(long time) {
		if (done) { return; }

		if (state == 0) {
                    step.reset(dog, -1, 1, Dog.ANIM_SIT_DOWN, -1, (byte)0);

                    state = 1;
		} else if (state == 1) {
                    step.tick(time);

                    if (step.isDone()) {
                        step.reset(dog, -1, 5, Dog.ANIM_SIT, -1, (byte)0);

                        state = 2;

                        return;
                    }
		} else if (state == 2) {
                    step.tick(time);

                    if (step.isDone()) {
                        step.reset(dog, -1, 3, Dog.ANIM_STAND_UP, -1, (byte)0);

                        state = 3;

                        return;
                    }
		} else if (state == 3) {
                    step.tick(time);

                    if (step.isDone()) {
                        finish();
                    }
		}
	}
}
