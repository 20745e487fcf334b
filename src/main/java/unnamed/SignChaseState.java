/*
 * Runs a timed reaction round in which a target object appears at a random spot and must be
 * tapped, or its digit key pressed, before its timer runs out. enterState(level) starts it by
 * storing the level slot and entering state 1, the playing state. In state 1, update moves and
 * bounces the target and, from round 7, a distractor with a different digit. Hitting the target
 * advances round, while a missed target or a hit on the distractor leads to state 2, failure.
 * After ten hits, state 3 marks the level done on Game.dog; states 2 and 3 each finish after one
 * update.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SignChaseState extends Entity {
    private int levelIndex;
    /**
     * Starts at 1 and gains 1 per target hit. Rounds 1 to 3 keep the target still, from 4 it
     * moves, from 7 the distractor can spawn, and passing 10 ends in success.
     */
    private int round;
    private boolean signObjectShown;
    /**
     * Digit the player must press for the target; paint also uses it to pick frame 1 + n.
     */
    private int signObjectGreenNumber;
    /**
     * While the target is shown, the time left before a miss; while it is hidden, the delay before
     * the next spawn.
     */
    private int signObjectTimer; //in ms.
    private Vec2 signPosition = new Vec2(); //Q24.8
    /**
     * Measured per second: update scales it by elapsed / 1000 before adding it to the position.
     */
    private Vec2 signVelocity = new Vec2(); //Q24.8
    private boolean moverObjectShown;
    private int moverObjectNumber;
    private int moverObjectTimer; //in ms.
    private Vec2 moverObjectPosition = new Vec2(); //Q24.8
    private Vec2 moverObjectVelocity = new Vec2(); //Q24.8

    /**
     * levelIndex is the slot that state 3 marks done.
     */
    public final void enterState(int level) {
        levelIndex = level;
        round = 1;
        signObjectShown = false;
        moverObjectShown = false;
        super.enterState(1);
    }

    /**
     * Handles the distractor like the target, except that hitting it fails the round and its timer
     * running out only hides it.
     */
    private void updateMoverObject(long elapsed) {
        if (moverObjectShown) {
            moverObjectTimer -= elapsed;
            if (moverObjectTimer < 0L) {
                moverObjectShown = false;
                moverObjectTimer = 500 + Game.random(1500);
            } else {
                // Example: vx = 2560, which is 10 pixels per second in Q24.8, with elapsed = 50 ms
                // adds 128, half a pixel.
                moverObjectPosition.x += (moverObjectVelocity.x * elapsed / 1000L);
                moverObjectPosition.y += (moverObjectVelocity.y * elapsed / 1000L);
                Bounds bounds = Game.sprite.getBounds(1);
                // Each edge check reflects the sprite's box back inside the level and flips that
                // velocity component. Example on the left with bounds.x = -8 and pixel x = 5: the
                // box starts at -3, so x becomes 8 + 3 = 11 and the box starts at 3. The fraction
                // bits are dropped on a bounce.
                if ((moverObjectPosition.x >> 8) + bounds.x < 0) {
                    moverObjectPosition.x = ((-bounds.x) - ((moverObjectPosition.x >> 8) + bounds.x)) << 8;
                    moverObjectVelocity.x = -moverObjectVelocity.x;
                }
                if ((moverObjectPosition.y >> 8) + bounds.y < 0) {
                    moverObjectPosition.y = ((-bounds.y) - ((moverObjectPosition.y >> 8) + bounds.y)) << 8;
                    moverObjectVelocity.y = -moverObjectVelocity.y;
                }
                // Far edges mirror across the last allowed pixel x. Example: width 240, bounds.x =
                // -8 and bounds.width = 16 give a limit of 232, so x = 235 becomes 2 * 232 - 235 =
                // 229.
                if ((moverObjectPosition.x >> 8) + bounds.x + bounds.width >= Level.bounds.width) {
                    moverObjectPosition.x = (((Level.bounds.width - bounds.x - bounds.width) << 1) - (moverObjectPosition.x >> 8)) << 8;
                    moverObjectVelocity.x = -moverObjectVelocity.x;
                }
                if ((moverObjectPosition.y >> 8) + bounds.y + bounds.height >= Level.bounds.height) {
                    moverObjectPosition.y = (((Level.bounds.height - bounds.y - bounds.height) << 1) - (moverObjectPosition.y >> 8)) << 8;
                    moverObjectVelocity.y = -moverObjectVelocity.y;
                }
                // Tapping or keying the distractor fails the round, because state 2 posts the
                // failure message and finishes on the next update.
                if (Level.touch) {
                    if (InputState.tap.active) {
                        Vec2 upPosition = InputState.tap.position;
                        if (upPosition.x >= (moverObjectPosition.x >> 8) + bounds.x && upPosition.x < (moverObjectPosition.x >> 8) + bounds.x + bounds.width &&
                            upPosition.y >= (moverObjectPosition.y >> 8) + bounds.y && upPosition.y < (moverObjectPosition.y >> 8) + bounds.y + bounds.height) {
                            setState(2);
                            InputState.tap.clear(); //Prevent inputs from passing through to other listeners.
                        }
                    }
                } else {
                    // As for the sign, Canvas.KEY_NUM0 + n is the key of the distractor's digit n.
                    if (InputState.keyPressed && InputState.lastKey == Canvas.KEY_NUM0 + moverObjectNumber) {
                        setState(2);
                        InputState.resetKeys();
                    }
                }
            }
        } else { //If the moving green object is not shown...
            moverObjectTimer -= elapsed;
            if (moverObjectTimer < 0L) {
                // The distractor spawns only from round 7; before that the timer is re-armed with
                // a delay of 500 ms plus a random part and checked again.
                if (round >= 7) {
                    moverObjectShown = true;
                    // Redraws until the digit differs from the target's, so one key never matches
                    // both.
                    do {
                        moverObjectNumber = 1 + Game.random(5);
                    } while (moverObjectNumber == signObjectGreenNumber);
                    moverObjectTimer = 2000 + Game.random(1700);
                    // The spawn point is any pixel in the level; the edge checks on the following
                    // updates reflect the box inside if it sticks out.
                    moverObjectPosition.x = Game.random(Level.bounds.width) << 8;
                    moverObjectPosition.y = Game.random(Level.bounds.height) << 8;
                    if (round < 4) {
                        moverObjectVelocity.x = 0;
                        moverObjectVelocity.y = 0;
                    } else {
                        // Random heading in whole degrees, converted to radians in MathUtil fixed
                        // point.
                        int direction = MathUtil.mul(MathUtil.toFixed(Game.random(360)), MathUtil.DEGREES_TO_RADIANS);
                        // The 0x100 factor scales Game.table.speed into Q24.8, so each velocity
                        // component is speed * 256 times the cosine or sine of the heading.
                        int speed = MathUtil.mul(MathUtil.toFixed(Game.table.speed), MathUtil.toFixed(0x100));
                        moverObjectVelocity.x = MathUtil.toInt(MathUtil.mul(MathUtil.cos(direction), speed));
                        moverObjectVelocity.y = MathUtil.toInt(MathUtil.mul(MathUtil.sin(direction), speed));
                    }
                } else {
                    moverObjectShown = false;
                    moverObjectTimer = 500 + Game.random(1500);
                }
            }
        }
    }

    /**
     * State 1 plays; states 2 and 3 each run once and set finished.
     */
    protected final void update(long elapsed) {
        if (state == 1) {
            if (debug) {
                System.out.println("currentState == STATE_SIGN_MOVE");
            }
            if (signObjectShown) {
                signObjectTimer -= elapsed;
                // A target left unhit until its timer expires fails the round.
                if (signObjectTimer < 0L) {
                    signObjectShown = false;
                    signObjectTimer = 500 + Game.random(1500);
                    setState(2);
                } else {
                    signPosition.x += (signVelocity.x * elapsed / 1000L);
                    signPosition.y += (signVelocity.y * elapsed / 1000L);
                    Bounds bounds = Game.sprite.getBounds(1);
                    if ((signPosition.x >> 8) + bounds.x < 0) {
                        signPosition.x = ((-bounds.x) - ((signPosition.x >> 8) + bounds.x)) << 8;
                        signVelocity.x = -signVelocity.x;
                    }
                    if ((signPosition.y >> 8) + bounds.y < 0) {
                        signPosition.y = ((-bounds.y) - ((signPosition.y >> 8) + bounds.y)) << 8;
                        signVelocity.y = -signVelocity.y;
                    }
                    if ((signPosition.x >> 8) + bounds.x + bounds.width >= Level.bounds.width) {
                        signPosition.x = (((Level.bounds.width - bounds.x - bounds.width) << 1) - (signPosition.x >> 8)) << 8;
                        signVelocity.x = -signVelocity.x;
                    }
                    if ((signPosition.y >> 8) + bounds.y + bounds.height >= Level.bounds.height) {
                        signPosition.y = (((Level.bounds.height - bounds.y - bounds.height) << 1) - (signPosition.y >> 8)) << 8;
                        signVelocity.y = -signVelocity.y;
                    }
                    if (Level.touch) {
                        if (InputState.tap.active) {
                            Vec2 upPosition = InputState.tap.position;
                            if (upPosition.x >= (signPosition.x >> 8) + bounds.x && upPosition.x < (signPosition.x >> 8) + bounds.x + bounds.width &&
                                upPosition.y >= (signPosition.y >> 8) + bounds.y && upPosition.y < (signPosition.y >> 8) + bounds.y + bounds.height) {
                                round++;
                                signObjectShown = false;
                                signObjectTimer = -1; //Instantly spawn the next green object after a successful hit.
                                InputState.tap.clear(); //Prevent inputs from passing through to other listeners.
                            }
                        }
                    } else {
                        if (InputState.keyPressed) {
                            System.out.println("KeyHandle.lastPressed = " + InputState.lastKey + ", Canvas.KEY_NUM0 + signGreenNumber = " + (Canvas.KEY_NUM0 + signObjectGreenNumber));
                        }
                        // Canvas.KEY_NUM0 + n is the MIDP key code of digit n, so pressing the
                        // shown digit counts as a hit.
                        if (InputState.keyPressed && InputState.lastKey == Canvas.KEY_NUM0 + signObjectGreenNumber) {
                            round++;
                            signObjectShown = false;
                            signObjectTimer = -1; //Instantly spawn the next green object after a successful hit.
                            InputState.resetKeys();
                        }
                    }
                }
            } else { //If the moving green object is not shown...
                // A spawn picks a fresh digit, a lifetime of 2000 ms plus a random part and a
                // random spot, and from round 4 on a random heading.
                signObjectTimer -= elapsed;
                if (signObjectTimer < 0L) {
                    signObjectShown = true;
                    do {
                        signObjectGreenNumber = 1 + Game.random(5);
                    } while (moverObjectNumber == signObjectGreenNumber);
                    signObjectTimer = 2000 + Game.random(1700);
                    signPosition.x = Game.random(Level.bounds.width) << 8;
                    signPosition.y = Game.random(Level.bounds.height) << 8;
                    // Rounds 1 to 3 keep the target still.
                    if (round < 4) {
                        signVelocity.x = 0;
                        signVelocity.y = 0;
                    } else {
                        int direction = MathUtil.mul(MathUtil.toFixed(Game.random(360)), MathUtil.DEGREES_TO_RADIANS);
                        int speed = MathUtil.mul(MathUtil.toFixed(Game.table.speed), MathUtil.toFixed(0x100));
                        signVelocity.x = MathUtil.toInt(MathUtil.mul(MathUtil.cos(direction), speed));
                        signVelocity.y = MathUtil.toInt(MathUtil.mul(MathUtil.sin(direction), speed));
                    }
                }
            }
            updateMoverObject(elapsed);
            InputState.tap.clear(); //Consume the pointer release so it does not reach the next state.
            // round reaches 11 after the tenth hit, which ends the game with success.
            if (round > 10) {
                setState(3);
                Game.messages.post(new Message(GameConstants.TEXT_TRAINING_SUCCESS));
            }
        } else if (state == 2) {
            if (debug) {
                System.out.println("currentState == STATE_TRAINING_OVER");
            }
            // The failure message is posted in every build, so a lost round tells the player.
            Game.messages.post(new Message(GameConstants.TEXT_TRAINING_OVER));
            finished = true;
        } else if (state == 3) {
            if (debug) {
                System.out.println("currentState == STATE_SUCCESS");
            }
            Dog save = Game.dog;
            // Marks the slot given to enterState as done, so LevelMenu then treats it as a replay.
            save.levelDone[levelIndex] = true;
            // LevelMenu starts a not-done level only while bonusTimer is -1, so after this success
            // it posts the busy message for such levels until bonusTimer is -1 again.
            save.bonusTimer = 0L;
            // Slot 5 learns one of the three bonus tricks (bonusLevel 6 Dash, 7 Sniff, 8 Shake).
            if (levelIndex == 5) {
                save.bonusLevel = (byte) (6 + Game.random(3));
            }
            finished = true;
        }
    }

    /**
     * Draws only in state 1, the distractor first, so the target lies over it where they overlap.
     */
    protected final void paint(Graphics g) {
        if (state == 1) {
            if (moverObjectShown) {
                // Touch mode uses the plain frames 0 and 1 because no digit is needed; key mode
                // shows the digit frames 6 + n for the distractor and 1 + n for the target.
                if (Level.touch) {
                    Game.sprite.frame = 0;
                } else {
                    Game.sprite.frame = 6 + moverObjectNumber;
                }
                Game.sprite.position.x = moverObjectPosition.x >> 8;
                Game.sprite.position.y = moverObjectPosition.y >> 8;
                Game.sprite.draw(g);
            }
            if (signObjectShown) {
                if (Level.touch) {
                    Game.sprite.frame = 1;
                } else {
                    Game.sprite.frame = 1 + signObjectGreenNumber;
                }
                Game.sprite.position.x = signPosition.x >> 8;
                Game.sprite.position.y = signPosition.y >> 8;
                Game.sprite.draw(g);
            }
        }
    }
}
