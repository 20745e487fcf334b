/*
 * Shows the reset text, then waits until the pet on plot 56 has no target. It then sets the pets'
 * animations and plays a sleep animation, with paused set meanwhile. When that animation ends, it
 * clears every listed pet's target and goal, and the action finishes.
 */
package unnamed;

public final class ResetScreen extends Action
{
  private TextPanel textPanel;
  private TimedAction animator;
  
  private Plot firstItem;
  private Plot secondItem;
  
  public ResetScreen(final Dog dog)
  {
    super(Action.KIND_RESET, dog);
    textPanel = new TextPanel(dog, GameConstants.resetText, dog.getY());
    animator = new TimedAction(dog);
    
    firstItem = Game.scene.findObject(39);
    secondItem = Game.scene.findObject(56);
    
    // Runs the first step straight away at tick zero. If plot 39 is not unlocked, the action
    // finishes at once, so every later tick returns early.
    tick(0);
    
    if (!firstItem.unlocked)
      finish();
  }
  
  public final void tick(final long tick)
  {
    if (done)
      return;
      
    if (state == 0)
    {
      textPanel.update(tick);
      if (textPanel.isFinished())
        state = 1;
    }
    else if (state == 1)
    {
      if (secondItem.pet.target == -1)
      {
        paused = true;
        Game.leftPet.setAnimation(1);
        Game.rightPet.setAnimation(2);
        firstItem.pet.setAnimation(3);
        firstItem.pet.stop();
        secondItem.pet.setAnimation(2);
        
        animator.reset(dog, -1, 1, Dog.ANIM_SLEEP, -1, (byte) 0);
        state = 2;
      }
    }
    else
    if (state == 2)
    {
      Game.leftPet.update(tick);
      Game.rightPet.update(tick);
      
      animator.tick(tick);
      if (animator.isDone())
      {
        // Setting each target and goal to -1 releases every pet touched in step 1; -1 is the same
        // value step 1 waits for on the plot 56 pet.
        paused = false;
        Game.leftPet.target = -1;
        Game.leftPet.goal = -1;
        Game.rightPet.target = -1;
        Game.rightPet.goal = -1;
        firstItem.pet.target = -1;
        firstItem.pet.goal = -1;
        secondItem.pet.target = -1;
        secondItem.pet.goal = -1;
        finish();
      }
    }
  }
}
