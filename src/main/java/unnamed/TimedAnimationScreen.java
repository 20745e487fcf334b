/*
 * On the first tick it arms the eating animation with the stored duration. Each later tick
 * advances the animation until it is done, then finishes the action, and ticks after that return
 * at once.
 */
package unnamed;

/**
 * Plays the eating animation for the given time, then finishes.
 */
public final class TimedAnimationScreen extends Action
{
  private TimedAction animator;
  private long duration;
    

  public TimedAnimationScreen(final Dog dog, final long duration)
  {
    super(Action.KIND_TIMED, dog);
    
    this.duration = duration;
    
    animator = new TimedAction(dog);
  }  
  
  public final void tick(final long tick)
  {
    if (done)
      return;
      
    if (state == 0)
    {
      animator.reset(dog, duration, -1, Dog.ANIM_EAT, -1, (byte) 0);
      state = 1;
    }
    else
    if (state == 1)
    {
      animator.tick(tick);
      if (animator.isDone())
        finish();
    }   
  }
}
