/*
 * A widget that shows one of its items at a time with an arrow glyph on each side, stepping to the
 * next or previous item on a tap or a left/right key. A tap or key only sets a scroll flag.
 * animate then commits the step once more than 150 ms have built up, wraps the index and reports
 * the change through the Updatable's onAction with this selector's id. paint centers the current
 * item, marks disabled ones with a glyph, and draws arrows through the shared Game.font sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemSelector extends Widget {
	/**
	 * Bounds of font glyph 33, fetched by the first selector constructed and shared by all; only
	 * its height is used, to size the widget.
	 */
	private static Bounds arrow = null;

	/**
	 * Passed back to onAction so a listener can tell selectors apart.
	 */
	private int id = 0;
        /**
         * items and enabled are parallel arrays indexed alike; only the first itemCount entries
         * are used.
         */
        private SpriteAnimation[] items = null;
        private boolean[] enabled = null;
        /**
         * Index painted by paint, so it has to stay within 0 to itemCount - 1 whenever itemCount
         * is positive.
         */
        private int current = 0;
        private int itemCount = 0;
	private boolean scrollingLeft = false;
	private boolean scrollingRight = false;
	/**
	 * Milliseconds accumulated since the current scroll began; restarted at 0 by each new scroll.
	 */
	private long animTime = 0;

	/**
	 * Starts hidden with room for 10 items; addItem makes the selector visible.
	 */
	public ItemSelector(int id) {
            super(null);

            this.id = id;

            this.items = new SpriteAnimation[10];
            this.enabled = new boolean[10];
            this.visible = false;

            if (arrow == null) {
                arrow = Game.font.getBounds(33);
            }
	}

        public final void addItem(SpriteAnimation item, boolean enabled) {
            // When both arrays are full they grow by 10 together, e.g. from 10 to 20 slots,
            // keeping their entries.
            if (itemCount == items.length) {
                int newCap = items.length + 10;

                SpriteAnimation[] newList = new SpriteAnimation[newCap];
                boolean[] newEnabled = new boolean[newCap];

                if (newList.length > this.items.length) {
                    System.arraycopy(this.items, 0, newList, 0, this.items.length);
                    System.arraycopy(this.enabled, 0, newEnabled, 0, this.enabled.length);
                } else {
                    System.arraycopy(this.items, 0, newList, 0, newList.length);
                    System.arraycopy(this.enabled, 0, newEnabled, 0, newEnabled.length);
                }
                
                this.items = newList;
                this.enabled = newEnabled;
            }

            items[itemCount] = item;
            this.enabled[itemCount] = enabled;

            Bounds b = item.getBounds(item.type);
            // Height is the larger of the tallest item plus 8 and three arrow heights, e.g. an item
            // 20 high gives 28, and an arrow 10 high gives 30, so 30.
            int h = b.height + 8;

            // The height only grows as items are added; it is never reduced.
            if (h > bounds.height) {
			bounds.height = h;
        }

            h = arrow.height * 3;

            bounds.height = Math.max(h, bounds.height);

            itemCount++;

            if (itemCount <= 0) {
                visible = false;
            } else {
                visible = true;
            }

            dirty = true;
        }

        public final int getCurrent() {
            return current;
        }
        
        /**
         * The index is not checked, so the caller must pass a valid one before the next paint.
         */
        public final void setCurrent(int current) {
            this.current = current;
        }

            public final void setWidth(int width) {
                bounds.width = width;
            }

        /**
         * Ignored while a scroll is running; Widget's handlePointer decides whether the tap
         * applies. The side is chosen by comparing the tap's x minus x against the middle of the
         * bounds, and the tap is cleared so no other widget sees it this frame.
         */
        public final void onPointer(Updatable c, int x, int y) {
            if (!scrollingLeft && !scrollingRight && handlePointer(InputState.tap, x, y) && !scrollingLeft && !scrollingRight) {
                if (InputState.tap.position.x - x > bounds.x + (bounds.width >> 1)) {
                    beginScrollRight();
                } else {
                    beginScrollLeft();
                }

                InputState.tap.clear();
            }
			
	}

            /**
             * The guard keeps repeated input from restarting the timer of a scroll already in
             * progress.
             */
            private void beginScrollLeft() {
                if (!scrollingLeft) {
                    scrollingLeft = true;
                    animTime = 0;
                }
            }
            
            private void beginScrollRight() {
                if (!scrollingRight) {
                    scrollingRight = true;
                    animTime = 0;
                }
            }
            
            /**
             * Right is checked before left. resetKeys clears all key flags, so a held key gives
             * only one step until it is pressed again.
             */
            public final void handleKeys(Updatable c) {
                if (InputState.rightHeld) {
                    beginScrollRight();
                    dirty = true;
                    InputState.resetKeys();
                } else if (InputState.leftHeld) {
                    beginScrollLeft();
                    dirty = true;
                    InputState.resetKeys();
            }
	}

            public final void animate(Updatable c, long frameMS) {
                if (!scrollingLeft && !scrollingRight) {
                    return;
                }

                animTime += frameMS;

                // The step commits on the first call where the total exceeds 150, e.g. with 50 ms
                // frames totals of 50, 100 and 150 wait and 200 commits.
                if (animTime > 150) {
            if (scrollingRight) {
                scrollingRight = false;

                // Wraps around, e.g. with 3 items right from index 2 goes to 0 and left from 0
                // goes to 2.
                current++;

                            if (current >= itemCount) {
                                current = 0;
                }
                        // The listener is told after current has changed, so getCurrent already
                        // returns the new index.
                        c.onAction(this, id);
                        dirty = true;
            } else if (scrollingLeft) {
                            scrollingLeft = false;

                current--;

                            if (current < 0) {
                                current = itemCount - 1;
                            }

                        c.onAction(this, id);

                        dirty = true;
                    }
                }
	}
	
            protected final void paint(Graphics graphics, int horizontalInset, int verticalInset) {
                if (itemCount <= 0) {
                    return;
                }

                // The insets are the parent's origin; adding the bounds origin gives this widget's
                // screen position.
                horizontalInset += bounds.x;
                verticalInset += bounds.y;

                items[current].position.x = horizontalInset + (bounds.width >> 1);
                items[current].position.y = verticalInset + (bounds.height >> 1);

                items[current].paint(graphics);

                if (!enabled[current]) { // display as greyed-out
			// Game.font is shared, so frame, transform and position are all set before each draw.
			Game.font.frame = 47;
			Game.font.transform = 0;
			Game.font.position.x = items[current].position.x;
			Game.font.position.y = items[current].position.y;

			Game.font.draw(graphics);
		}

                // Arrows appear only when there is more than one item; frame 34 marks the side
                // whose scroll is in progress, and frame 33 is drawn otherwise.
                if (itemCount > 1) {
                    if (scrollingLeft) {
                        Game.font.frame = 34;
                    } else {
                        Game.font.frame = 33;
                    }

                    Game.font.transform = 0;
                    Game.font.position.x = horizontalInset + 2;
                    Game.font.position.y = verticalInset + (bounds.height >> 1);

                    Game.font.draw(graphics);

                    if (scrollingRight) {
                        Game.font.frame = 34;
                    } else {
                        Game.font.frame = 33;
                    }

                    // The right arrow uses transform 2, sits 2 pixels inside the right edge, and
                    // keeps the left arrow's y.
                    Game.font.transform = 2;
                    Game.font.position.x = horizontalInset + bounds.width - 2;

                    Game.font.draw(graphics);
		}
	}

	final void paintFocus(Graphics g, int dx, int dy) {
		// The focus frame is drawn 1 pixel outside the bounds on every side.
		FocusFrame.draw(g, 0, dx + bounds.x - 1, dy + bounds.y - 1, bounds.width + 2, bounds.height + 2);
	}
}
