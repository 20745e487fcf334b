/*
 * Runs the intro as a four-step state machine, one step per tick: it arms a walking animation,
 * shows the message text until its panel finishes, plays the animation until it is done, and then
 * finishes the action.
 */
package unnamed;

public final class IntroScreen extends Action
{
  private TextPanel textPanel;
  private TimedAction animator;  
  

  public IntroScreen(final Dog dog)
  {
    super(Action.KIND_INTRO, dog);
    
    textPanel = new TextPanel(dog, GameConstants.messageText, dog.getY());
    animator = new TimedAction(dog);
  }
  
  public final void tick(final long tick)
  {
    if (done)
      return;
      
    if (state == 0)
    {
      animator.reset(dog, -1, 2, Dog.ANIM_WALK, -1, (byte) 0);
      state = 1;
    }
    else
    if (state == 1)
    {
      textPanel.update(tick);
      if (textPanel.isFinished())
        state = 2;
    }
    else
    if (state == 2)
    {
      animator.tick(tick);
      if (animator.isDone())
        state = 3;
    }
    else
    if (state == 3)
    {
      finish();
    }
  }
}
