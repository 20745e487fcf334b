/*
 * Turns raw key and pointer events into per-frame input state. setKeyState maps key codes to held
 * flags. The pointer callbacks only record positions and times; updateGestures turns them into
 * tap, longPress, drag, dragEnd and swipe once per frame. Because the callbacks and updateGestures
 * share the static pointer fields, a press, its moves and a release that land between two updates
 * are judged together at the next update. Key flags stay set until a release, releaseKeys or
 * resetKeys clears them. Gestures are cleared by clearAll, by the code that consumes them, and,
 * for tap, by every updateGestures call.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class InputState {

    /**
     * Gesture slots filled by updateGestures and read by other code; each carries an active flag
     * and a position, and the drag-like ones a delta.
     */
    public static final Gesture tap = new Gesture();
    public static final Gesture longPress = new Gesture();
    public static final Gesture drag = new Gesture();
    public static final Gesture dragEnd = new Gesture();
    private static Gesture swipe = new Gesture();
    /**
     * Set by a press and cleared by updateGestures once the release or a long press has been
     * handled; held, by contrast, follows only the physical press and release.
     */
    public static boolean anyPressed = false;
    private static boolean held = false;
    private static boolean pointerReleased = false;
    private static boolean pointerMoved = false;
    /**
     * Set by every move and cleared once a dragEnd has been produced for it, so each drag ends
     * with exactly one dragEnd.
     */
    private static boolean dragPending = false;
    private static long pointerDownTime = 0;
    private static long pointerUpTime = 0;
    public static Vec2 pointerDown = new Vec2();
    private static Vec2 pointerUp = new Vec2();
    private static Vec2 pointerMove = new Vec2();
    private static Vec2 lastPointer = new Vec2();
    /**
     * Motion since the last processed move point; it is reset right after being copied into a
     * gesture.
     */
    private static Vec2 moveDelta = new Vec2();
    /**
     * Sum, through add, of every processed frame delta since the press; tap and long press both
     * require its length to be at most 100.
     */
    private static Vec2 totalMove = new Vec2();
    private static final short[][] codeTable = new short[][]{
        {57, 49, 49}, {49, 57, 57}, {48, 48, 49},
        {49, 50, 51}, {49, 51, 55, 48, 49}, {49, 51, 55, 48, 50}, {49, 51, 55, 48, 51}, {49, 51, 55, 48, 52}, {49, 51, 55, 48, 54},
        {49, 51, 55, 48, 55}, {49, 51, 55, 48, 56}, {49, 51, 55, 48, 57}, {49, 51, 55, 49, 48}, {49, 51, 55, 49, 49}, {49, 51, 55, 49, 50},
        {49, 51, 55, 49, 51}, {49, 51, 55, 49, 52}, {49, 51, 55, 49, 54}, {49, 51, 55, 49, 55}, {49, 51, 55, 49, 56}, {49, 51, 55, 49, 57},
        {49, 51, 55, 50, 48}, {49, 51, 55, 50, 49}, {49, 51, 55, 50, 50}, {49, 51, 55, 50, 51}, {49, 51, 55, 50, 52}, {49, 51, 55, 50, 54},
        {49, 51, 55, 50, 55}, {49, 51, 55, 50, 56}, {49, 51, 55, 50, 57}, {49, 51, 55, 51, 48}, {49, 51, 55, 51, 49}, {49, 51, 55, 51, 50},
        {49, 51, 55, 51, 51}, {49, 51, 55, 51, 52}, {49, 51, 55, 51, 54}, {49, 51, 55, 51, 55}, {49, 51, 55, 51, 56}, {49, 51, 55, 51, 57},
        {49, 51, 55, 52, 48}, {49, 51, 55, 52, 49}, {49, 51, 55, 52, 50}, {49, 51, 55, 52, 51}, {49, 51, 55, 52, 52}, {49, 51, 55, 52, 54},
        {49, 51, 55, 52, 55}, {49, 51, 55, 52, 56}, {49, 51, 55, 52, 57}, {49, 51, 55, 54, 48}, {49, 51, 55, 54, 49}, {49, 51, 55, 54, 50},
        {49, 51, 55, 54, 51}, {49, 51, 55, 54, 52}, {49, 51, 55, 54, 54}, {49, 51, 55, 54, 55}, {49, 51, 55, 54, 56}, {49, 51, 55, 54, 57},
        {49, 51, 55, 55, 48}, {49, 51, 55, 55, 49}, {49, 51, 55, 55, 50}, {49, 51, 55, 55, 51}, {49, 51, 55, 55, 52}, {49, 51, 55, 55, 54},
        {49, 51, 55, 55, 55}, {49, 51, 55, 55, 56}, {49, 51, 55, 55, 57}, {49, 51, 55, 56, 48},
    };
    /**
     * Used only to map key codes that match none of the fixed keys to game actions, so setCanvas
     * must run before such a key arrives.
     */
    private static GameCanvas canvas = null;

	// Direction and fire keys
    public static boolean fireHeld = false;
    public static boolean upHeld = false;
    public static boolean downHeld = false;
    public static boolean leftHeld = false;
    public static boolean rightHeld = false;

	// Soft keys, select and back
    public static boolean softLeftHeld = false;
    public static boolean softRightHeld = false;
    public static boolean selectHeld = false;
    public static boolean backHeld = false;
    /**
     * Set by any press and cleared only by releaseKeys or resetKeys, not by a key release.
     */
    public static boolean keyPressed = false;
    public static int lastKey = 0;

    /**
     * A press records the key as lastKey, then both press and release set the same flags, to true
     * or false. Fixed keypad codes are tested before game actions, so 2, 4, 5, 6 and 8 are mapped
     * by their code and never reach getGameAction. Keys 1, 3, 7 and 9 change no flag, though a
     * press of one still becomes lastKey.
     */
    public static void setKeyState(final int keyCode, final boolean pressed) {
        if (pressed) {
            lastKey = keyCode;
            keyPressed = true;
        }

        if (keyCode == Canvas.KEY_NUM5) {
            selectHeld = pressed;
            fireHeld = pressed;
        } else if (keyCode == Keys.SOFT_LEFT || keyCode == Keys.SOFT_LEFT_ALT || keyCode == Keys.SOFT_LEFT_EXTRA) {
            selectHeld = pressed;
            softLeftHeld = pressed;
        } else if (keyCode == Keys.SOFT_RIGHT || keyCode == Keys.SOFT_RIGHT_ALT) {
            backHeld = pressed;
            softRightHeld = pressed;
        } else if (keyCode == Keys.CLEAR) {
            backHeld = pressed;
        } else if (keyCode == Canvas.KEY_NUM2) {
            upHeld = pressed;
        } else if (keyCode == Canvas.KEY_NUM4) {
            leftHeld = pressed;
        } else if (keyCode == Canvas.KEY_NUM6) {
            rightHeld = pressed;
        } else if (keyCode == Canvas.KEY_NUM8) {
            downHeld = pressed;
        } else if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM9) {
            return;
        } else if (keyCode == Canvas.KEY_STAR) {
            selectHeld = pressed;
        } else if (keyCode == Canvas.KEY_POUND) {
            backHeld = pressed;
        } else {
            // Any other code goes through the canvas's game action mapping; a code with no
            // matching action changes no flag.
            final int ga = canvas.getGameAction(keyCode);

            if (ga == Canvas.UP) {
                upHeld = pressed;
            } else if (ga == Canvas.LEFT) {
                leftHeld = pressed;
            } else if (ga == Canvas.RIGHT) {
                rightHeld = pressed;
            } else if (ga == Canvas.DOWN) {
                downHeld = pressed;
            } else if (ga == Canvas.FIRE) {
                selectHeld = pressed;
                fireHeld = pressed;
            }
        }
    }
    
    public static void setCanvas(final GameCanvas c) {
        canvas = c;
    }
    
    /**
     * Releases only the last pressed key, if one was pressed since the last reset. Other held flags
     * stay set.
     */
    public static void releaseKeys() {
        keyPressed = false;
        if (lastKey != 0) {
            setKeyState(lastKey, false);
        }
    }
    
    /**
     * Clears every key flag and lastKey, so a later releaseKeys does nothing until a new press.
     * Widgets call this after acting on a key, so one press gives one step.
     */
    public static void resetKeys() {
        fireHeld = false;
        upHeld = false;
        downHeld = false;
        leftHeld = false;
        rightHeld = false;
        softLeftHeld = false;
        softRightHeld = false;
        selectHeld = false;
        backHeld = false;
        keyPressed = false;
        lastKey = 0;
    }

	/**
	 * Clears the gesture slots but not the pointer tracking, so a press in progress keeps being
	 * followed.
	 */
	public static final void clearAll() {
            tap.clear();
            longPress.clear();
            drag.clear();
            dragEnd.clear();
            swipe.clear();
	}
	
	/**
	* Captures the pointer down state to track input.
	*/
	
	public static final void pressPointer(int x, int y) {
            // Starts a new press: motion counters are reset, and lastPointer starts at the press
            // point so the first move's delta is measured from there.
            anyPressed = true;
            held = true;
	
            pointerDown.x = x;
            pointerDown.y = y;

            pointerDownTime = System.currentTimeMillis();

            lastPointer.set(pointerDown);

            moveDelta.reset();

            totalMove.reset();
	}
	
	/**
	 * Keeps only the newest position, so several moves before one update collapse into a single
	 * delta from lastPointer to the last point.
	 */
	public static final void movePointer(int x, int y) {
            pointerMoved = true;
            dragPending = true;

            pointerMove.x = x;
            pointerMove.y = y;
	}

	
	/**
	* Captures the pointer release.
	*/
	
	public static final void releasePointer(int x, int y) {
            // The release is only recorded here; tap, swipe and dragEnd are decided at the next
            // updateGestures call.
            pointerReleased = true;
            held = false;

            pointerUp.x = x;
            pointerUp.y = y;

            pointerUpTime = System.currentTimeMillis();
	}
	
	/**
	 * Must run once per frame after the input callbacks. The order matters: tap is cleared first,
	 * then the pending move is processed, then the hold state, then the long-press timer, and the
	 * release last.
	 */
	public static final void updateGestures() {
            long time = System.currentTimeMillis();
            // A tap lives for the frame it was made in: one that nothing consumed is gone.
            tap.clear();
            
            if (pointerMoved) {
                pointerMoved = false;

                // Delta from the last processed point, e.g. last (10,10) and move (25,4) give
                // (15,-6); lastPointer then becomes (25,4) for the next move.
                moveDelta.x += pointerMove.x - lastPointer.x;
                moveDelta.y += pointerMove.y - lastPointer.y;
                totalMove.add(moveDelta);
                lastPointer.set(pointerMove);

                // When the release arrives in the same frame as the move, the motion becomes a
                // dragEnd instead of a drag. Clearing dragPending keeps the release branch below
                // from emitting a second dragEnd.
                if (pointerReleased) {
                    dragPending = false;

                    dragEnd.active = true;

                    dragEnd.position.set(pointerMove);

                    dragEnd.delta.set(moveDelta);

                    moveDelta.reset();
                } else {
                    drag.active = true;

                    drag.position.set(pointerMove);

                    drag.delta.set(moveDelta);

                    moveDelta.reset();
                }
            }

            // GameScene reads longPress as the pointer held until release (at the release point on
            // the release frame); the frame after, it is cleared and dragEnd ends the gesture.
            if (held || pointerReleased) {
                longPress.active = true;
                longPress.position.set(held ? lastPointer : pointerUp);
            } else if (longPress.active) {
                longPress.clear();
                dragEnd.active = true;
            }

            // A press held at least 1000 ms with a net move of at most 100 becomes a long press at
            // the down point, overriding the position set above. Clearing anyPressed makes it fire
            // once per press. Clearing pointerReleased means a release in this same frame yields
            // no tap, swipe or dragEnd. held stays set, so the block above keeps longPress active
            // until release.
            if (anyPressed && (time - pointerDownTime) >= 1000 && totalMove.length() <= 100) {
                longPress.active = true;

                longPress.position.set(pointerDown);
                
                anyPressed = false;
                pointerReleased = false;
                pointerDownTime = 0;
                pointerUpTime = 0;
                pointerDown.reset();
                pointerUp.reset();
                totalMove.reset();
            }
            
            if (pointerReleased) {
                // A tap needs a short, nearly still press, e.g. down at 1000 ms and up at 1250 ms
                // gives 250, a tap if the net move is at most 100; up at 1350 ms is no tap but
                // still a swipe.
                if ((pointerUpTime - pointerDownTime) <= 300 && totalMove.length() <= 100) {
                    tap.active = true;
                    
                    tap.position.set(pointerUp);
                }
                
                // A swipe has no distance limit; its delta runs from the down to the up point,
                // e.g. (10,10) to (90,10) gives (80,0).
                if ((pointerUpTime - pointerDownTime) <= 400) {
                    swipe.active = true;
                    
                    swipe.position.set(pointerDown);
                    
                    swipe.delta.x = pointerUp.x - pointerDown.x;
                    swipe.delta.y = pointerUp.y - pointerDown.y;
                }
                
                // A drag whose last move was processed in an earlier frame ends here, carrying the
                // remaining motion from the last processed point to the release point.
                if (dragPending) {
                    dragPending = false;
                    
                    moveDelta.x = pointerUp.x - lastPointer.x;
                    moveDelta.y = pointerUp.y - lastPointer.y;
                    
                    dragEnd.active = true;
                    
                    dragEnd.position.set(pointerUp);
                    
                    dragEnd.delta.set(moveDelta);
                    
                    moveDelta.reset();
                }
                
                // Ends the press; totalMove is kept until the next pressPointer resets it.
                anyPressed = false;
                pointerReleased = false;
                pointerDownTime = 0;
                pointerUpTime = 0;
                pointerDown.reset();
                pointerUp.reset();
            }
            
	}
}
