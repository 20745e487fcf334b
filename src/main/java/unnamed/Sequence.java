package unnamed;

/**
 * Runs its steps in order. A step that finishes hands over to the next on the following tick,
 * and the sequence finishes with its last step. contains and get also find its steps.
 */
public class Sequence extends Action {
	private final ActionList steps = new ActionList((byte)3, (byte)5, 4);

	public Sequence(Dog dog) {
		super(NONE, dog);
	}

	protected Sequence(byte kind, Dog dog) {
		super(kind, dog);
	}

	public final void add(Action step) {
		steps.add(step);
	}

	/**
	 * Ticks the current step (state is its index); true once every step is done.
	 */
	protected final boolean runSteps(long delta) {
		if (state < steps.size) {
			Action step = (Action) steps.values()[state];
			step.tick(delta);
			if (step.isDone()) {
				state++;
			}
		}
		return state >= steps.size;
	}

	public void tick(long delta) {
		if (done) {
			return;
		}
		if (runSteps(delta)) {
			finish();
		}
	}

	public final boolean contains(byte kind) {
		return get(kind) != null;
	}

	public final Action get(byte kind) {
		if (this.kind == kind) {
			return this;
		}
		for (int i = 0; i < steps.size; i++) {
			Action found = ((Action) steps.values()[i]).get(kind);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
