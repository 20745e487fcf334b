/*
 * Shows a 3×2 grid of level icons and turns a key, softkey or tap choice into a level action.
 * start must run first: it resets the cursor and selection, builds the softkey Menu whose actions
 * come back through onAction, unlocks slots from Game.dog progress and places the grid on screen.
 * Each update moves the keyboard cursor or hit-tests a tap. That path, like onAction, ends in
 * activateSelected, which queues a replay action on Game.dog, starts a training round or posts a
 * busy message. Setting finished closes the menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LevelMenu extends Entity implements Updatable {
    /**
     * Maps a grid index, col + row * 3, to a level slot. update, paint and onAction all read it,
     * so the icons can be rearranged here alone; the identity order puts slots 0 to 2 on the top
     * row.
     */
    private static byte[] cellOrder = new byte[]{0, 1, 2, 3, 4, 5};
    private Vec2 origin = new Vec2();
    private Vec2 cellSize = new Vec2();
    private Vec2 cursor = new Vec2();
    /**
     * Slot waiting for activateSelected, or -1 for none; activateSelected always puts it back to
     * -1.
     */
    private int selected = -1;
    private Menu menu;

    public final void start(int x, int y) {
        cursor.x = 0;
        cursor.y = 0;
        selected = -1;
        // Menu action 0 is select and 1 is back; both reach onAction as its data argument.
        menu = new Menu(this);
        menu.setLeft(Message.fromText(GameConstants.TEXT_SELECT), 0);
        menu.setRight(Message.fromText(Texts.backLabel), 1);
        // The hint is posted once, because the pending flag is cleared before posting and a later
        // start then skips it.
        if (Game.scene.menuHintPending) {
            Game.scene.menuHintPending = false;
            if (Level.touch) {
                Game.messages.post(new Message(GameConstants.TEXT_LEVEL_MENU_HINT_TOUCH));
            } else {
                Game.messages.post(new Message(GameConstants.TEXT_LEVEL_MENU_HINT_KEYS));
            }
        }
        // Progress unlocks in tiers: finishing slots 0, 1 and 2 opens 3 and 4, and finishing 3 and
        // 4 opens slot 5.
        if (Game.dog.levelDone[0] && Game.dog.levelDone[1] && Game.dog.levelDone[2]) {
            Game.dog.locked[3] = false;
            Game.dog.locked[4] = false;
        }
        if (Game.dog.levelDone[3] && Game.dog.levelDone[4]) {
            Game.dog.locked[5] = false; // bonus level unlocked
        }
        // Every cell gets the size of icon frame 0.
        cellSize.x = Game.levelIcons.getBounds(0).width;
        cellSize.y = Game.levelIcons.getBounds(0).height;
        // Centres the grid horizontally on x. Example: x = 100 with 48-pixel cells gives origin.x
        // = 100 - 144 / 2 = 28.
        origin.x = x - (cellSize.x * 3) / 2;
        origin.y = (y - (cellSize.y << 1) / 2) - 0x80;
        int menuW = cellSize.x * 3;
        int menuH = cellSize.y << 1;
        int left = origin.x;
        int top = origin.y;
        // The four checks push the grid back inside Level.bounds, measuring from the unshifted
        // left and top. Example: screen width 240, 48-pixel cells and x = 230 give left = 158 and
        // a right edge of 301 > 239, so origin.x moves left by 62 to 96 and the grid ends at pixel
        // 239.
        if (left < 0) {
            origin.x = origin.x - left;
        }
        if (top < 0) {
            origin.y = origin.y - top;
        }

        if (left + menuW - 1 > Level.bounds.width - 1) { // right
            origin.x = origin.x - ((left + menuW - 1) - (Level.bounds.width - 1));
        }
        if (top + menuH - 1 > Level.bounds.height - 1) { // bottom
            origin.y = origin.y - ((top + menuH - 1) - (Level.bounds.height - 1));
        }
        super.enterState(0);
    }

    /**
     * Runs key input first, then taps, then any pending selection, so a tapped cell is acted on in
     * the same frame.
     */
    protected final void update(long elapsed) {
        // Keyboard navigation exists only when touch is off; a tap is still hit-tested below in
        // either mode.
        if (!Level.touch) {
            if (InputState.leftHeld) {
                InputState.resetKeys();
                cursor.x -= 1;
            } else if (InputState.rightHeld) {
                InputState.resetKeys();
                cursor.x += 1;
            }
            if (InputState.upHeld) {
                InputState.resetKeys();
                cursor.y -= 1;
            } else if (InputState.downHeld) {
                InputState.resetKeys();
                cursor.y += 1;
            }

            // Stepping past a row end wraps to the other end of the neighbouring row, and rows
            // then wrap top to bottom. Example: from (2,1) pressing right gives (3,1), then (0,2),
            // then (0,0); from (0,0) pressing left gives (2,-1), then (2,1).
            while (cursor.x < 0) {
                cursor.x += 3;
                cursor.y -= 1;
            }
            while (cursor.x > 2) {
                cursor.x -= 3;
                cursor.y += 1;
            }

            while (cursor.y < 0) {
                cursor.y += 2;
            }
            while (cursor.y > 1) {
                cursor.y -= 2;
            }
            menu.updateCursor();
        }

        // Cells are hit-tested with half-open ranges, so a point on a shared edge belongs only to
        // the right or lower cell.
        if (InputState.tap.active) {
            Vec2 touched = InputState.tap.position;
            int touchedCol = 0;
            int touchedRow = 0;
            boolean touchedCell = false;
            for (int c = 0; c < 3; c += 1) {
                for (int r = 0; r < 2; r += 1) {
                    int cellX = origin.x + cellSize.x * c;
                    int cellY = origin.y + cellSize.y * r;
                    if (touched.x >= cellX && touched.x < cellX + cellSize.x && touched.y >= cellY && touched.y < cellY + cellSize.y) {
                        touchedCell = true;
                        touchedCol = c;
                        touchedRow = r;
                        selected = cellOrder[touchedCol + touchedRow * 3];
                    }
                }
            }
            // A tap outside the grid closes the menu without choosing a level.
            if (!touchedCell) {
                finished = true;
            }
            // The tap is consumed here whether or not it hit a cell.
            InputState.tap.clear();
        }

        if (selected != -1) {
            activateSelected();
        }
    }

    /**
     * Each cell gets its icon and then at most one overlay: the lock, frame 10, wins over the
     * not-done mark, frame 9, and done levels get none.
     */
    protected final void paint(Graphics g) {
        for (int c = 0; c < 3; c += 1) {
            for (int r = 0; r < 2; r += 1) {
                byte icon = cellOrder[c + r * 3];
                byte imageFrame = icon;
                // Slot 5 shows the learned bonus trick's frame once bonusLevel is set, and its own
                // frame 5 while bonusLevel is -1.
                if (icon == 5 && Game.dog.bonusLevel != -1) {
                    imageFrame = Game.dog.bonusLevel;
                }
                Game.levelIcons.frame = imageFrame;
                Game.levelIcons.position.x = origin.x + cellSize.x * c;
                Game.levelIcons.position.y = origin.y + cellSize.y * r;
                Game.levelIcons.draw(g);
                if (Game.dog.locked[icon]) {
                    Game.levelIcons.frame = 10;
                    Game.levelIcons.draw(g);
                } else if (!Game.dog.levelDone[icon]) {
                    Game.levelIcons.frame = 9;
                    Game.levelIcons.draw(g);
                }

                if (!Level.touch && cursor.x == c && cursor.y == r) { // it is not "else if"!
                    FocusFrame.draw(g, 0, Game.levelIcons.position.x, Game.levelIcons.position.y, cellSize.x, cellSize.y);
                }
            }
        }
        // The softkey menu is drawn only in key mode, like the cursor frame.
        if (!Level.touch) {
            menu.paint(g);
        }
    }

    /**
     * Softkey callback from the Menu built in start.
     */
    public final void onAction(Object src, int data) {
        if (data == 0) {
            selected = -1;
            // In touch mode the select action picks nothing, so selected stays -1 and nothing is
            // activated; choices there come from taps in update.
            if (!Level.touch) {
                int cursorIndex = cursor.x + cursor.y * 3;
                selected = cellOrder[cursorIndex];
            }
            if (selected != -1) {
                activateSelected();
            }
        } else if (data == 1) { // Closed
            InputState.resetKeys();
            finished = true;
        }
    }

    /**
     * Locked levels are ignored. Done levels are replayed. A level not yet done starts only when
     * Game.dog.bonusTimer is -1; otherwise a busy message is shown.
     */
    private void activateSelected() {
        if (!Game.dog.locked[selected]) {
            if (Game.dog.levelDone[selected]) {
                // For slot 5 this stays false unless bonusLevel is 6, 7 or 8, so no replay is
                // counted then, but the menu still closes.
                boolean somethingHappened = false;
                if (selected == 0) {
                    Game.dog.nextAction = new Sign(Game.dog, 0x2710L);
                    somethingHappened = true;
                } else if (selected == 1) {
                    Game.dog.nextAction = new Wait(Game.dog, 0x2710L);
                    somethingHappened = true;
                } else if (selected == 2) {
                    Game.dog.nextAction = new Jump(Game.dog);
                    somethingHappened = true;
                } else if (selected == 3) {
                    Game.dog.nextAction = new Shoot(Game.dog);
                    somethingHappened = true;
                } else if (selected == 4) {
                    Game.dog.nextAction = new Chase(Game.dog, 0x2710L);
                    somethingHappened = true;
                } else if (selected == 5) {
                    if (Game.dog.bonusLevel == -1) {
                        Game.music.stop();
                    } else if (Game.dog.bonusLevel == 6) {
                        Game.dog.nextAction = new Dash(Game.dog);
                        somethingHappened = true;
                    } else if (Game.dog.bonusLevel == 7) {
                        Game.dog.nextAction = new Sniff(Game.dog);
                        somethingHappened = true;
                    } else if (Game.dog.bonusLevel == 8) {
                        Game.dog.nextAction = new Shake(Game.dog);
                        somethingHappened = true;
                    }
                }
                // Each replay adds 1000 through stats.addTime, for at most 20 replays in total.
                if (somethingHappened && Game.dog.dayPlays < 20) {
                    Game.dog.dayPlays += 1;
                    Game.dog.stats.addTime(1000, false);
                }
                finished = true;
            } else {
                // Level not done yet
                if (Game.dog.bonusTimer == -1L) {
                    // The selected slot is passed on as the level to run.
                    Game.trainingRound.enterState(selected);
                    finished = true;
                } else {
                    Game.messages.post(Message.fromText(GameConstants.TEXT_LEVEL_BUSY));
                }
            }
        }
        // Reset on every path, so a locked cell or the busy message does not fire again on the
        // next update.
        selected = -1;
    }
}
