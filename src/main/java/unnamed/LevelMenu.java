package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A 3 by 2 grid of level icons. cellOrder maps the grid index col + row * 3 to a level index,
 * which is currently the identity.
 */
public final class LevelMenu extends Entity implements Updatable {
    private static byte[] cellOrder = new byte[]{0, 1, 2, 3, 4, 5};
    private Vec2 origin = new Vec2();
    private Vec2 cellSize = new Vec2();
    private Vec2 cursor = new Vec2();
    private int selected = -1;
    private Menu menu;

    public final void start(int x, int y) {
        cursor.x = 0;
        cursor.y = 0;
        selected = -1;
        menu = new Menu(this);
        menu.setLeft(Message.text(GameConstants.TEXT_SELECT), 0);
        menu.setRight(Message.text(GameConstants.TEXT_BACK), 1);
        if (Game.map.menuHintPending) {
            Game.map.menuHintPending = false;
            if (Level.touch) {
                Game.messages.show(new Message(GameConstants.TEXT_LEVEL_MENU_HINT_TOUCH));
            } else {
                Game.messages.show(new Message(GameConstants.TEXT_LEVEL_MENU_HINT_KEYS));
            }
        }
        // Finishing levels 0, 1 and 2 unlocks 3 and 4. Finishing 3 and 4 unlocks 5.
        if (Game.save.levelDone[0] && Game.save.levelDone[1] && Game.save.levelDone[2]) {
            Game.save.locked[3] = false;
            Game.save.locked[4] = false;
        }
        if (Game.save.levelDone[3] && Game.save.levelDone[4]) {
            Game.save.locked[5] = false; // bonus level unlocked
        }
        cellSize.x = Game.levelIcons.getBounds(0).width;
        cellSize.y = Game.levelIcons.getBounds(0).height;
        // The grid is centred on x and y, then raised by 0x80 px. With 48 by 40 cells, x 120 and y
        // 200, the origin is (48, 32).
        origin.x = x - (cellSize.x * 3) / 2;
        origin.y = (y - (cellSize.y << 1) / 2) - 0x80;
        int menuW = cellSize.x * 3;
        int menuH = cellSize.y << 1;
        int left = origin.x;
        int top = origin.y;
        // The clamps test the unclamped left and top. If the grid is larger than the level, the
        // right and bottom shifts apply last.
        if (left < 0) {
            origin.x = origin.x - left;
        }
        if (top < 0) {
            origin.y = origin.y - top;
        }

        // With width 240, left 200 and menuW 144, the overflow is 104, so origin.x becomes 96.
        if (left + menuW - 1 > Level.bounds.width - 1) { // right
            origin.x = origin.x - ((left + menuW - 1) - (Level.bounds.width - 1));
        }
        if (top + menuH - 1 > Level.bounds.height - 1) { // bottom
            origin.y = origin.y - ((top + menuH - 1) - (Level.bounds.height - 1));
        }
        super.enterState(0);
    }

    protected final void update(long elapsed) {
        if (!Level.touch) {
            if (InputState.leftKey) {
                InputState.resetKeys();
                cursor.x -= 1;
            } else if (InputState.rightKey) {
                InputState.resetKeys();
                cursor.x += 1;
            }
            if (InputState.upKey) {
                InputState.resetKeys();
                cursor.y -= 1;
            } else if (InputState.downKey) {
                InputState.resetKeys();
                cursor.y += 1;
            }

            // Moving past a column end wraps into the previous or next row, then rows wrap within
            // 0..1. For example, left from (0,0) gives (2,1).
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

        // A release outside every cell closes the menu. A release on a cell selects it, and it is
        // activated this same frame.
        if (InputState.upButton.pressed) {
            Vec2 touched = InputState.upButton.position;
            int touchedCol = 0;
            int touchedRow = 0;
            boolean touchedCc = false;
            for (int c = 0; c < 3; c += 1) {
                for (int r = 0; r < 2; r += 1) {
                    int cellX = origin.x + cellSize.x * c;
                    int cellY = origin.y + cellSize.y * r;
                    if (touched.x >= cellX && touched.x < cellX + cellSize.x && touched.y >= cellY && touched.y < cellY + cellSize.y) {
                        touchedCc = true;
                        touchedCol = c;
                        touchedRow = r;
                        selected = cellOrder[touchedCol + touchedRow * 3];
                    }
                }
            }
            if (!touchedCc) {
                finished = true;
            }
            InputState.upButton.release();
        }

        if (selected != -1) {
            activateSelected();
        }
    }

    protected final void paint(Graphics g) {
        for (int c = 0; c < 3; c += 1) {
            for (int r = 0; r < 2; r += 1) {
                byte icon = cellOrder[c + r * 3];
                byte imageFrame = icon;
                // Slot 5 shows the icon of the chosen bonus level once one is set.
                if (icon == 5 && Game.save.bonusLevel != -1) {
                    imageFrame = Game.save.bonusLevel;
                }
                Game.levelIcons.frame = imageFrame;
                Game.levelIcons.pos.x = origin.x + cellSize.x * c;
                Game.levelIcons.pos.y = origin.y + cellSize.y * r;
                Game.levelIcons.paint(g);
                // Overlay frame 10 marks a locked level and frame 9 marks one not yet done.
                if (Game.save.locked[icon]) {
                    Game.levelIcons.frame = 10;
                    Game.levelIcons.paint(g);
                } else if (!Game.save.levelDone[icon]) {
                    Game.levelIcons.frame = 9;
                    Game.levelIcons.paint(g);
                }

                if (!Level.touch && cursor.x == c && cursor.y == r) { // it is not "else if"!
                    Highlight.draw(g, 0, Game.levelIcons.pos.x, Game.levelIcons.pos.y, cellSize.x, cellSize.y);
                }
            }
        }
        if (!Level.touch) {
            menu.paint(g);
        }
    }

    /**
     * The data values match the ids passed to setLeft (0, select) and setRight (1, back) in start.
     */
    public final void onCallback(Object src, int data) {
        if (data == 0) {
            selected = -1;
            // In touch mode the select key does nothing, because touch picks act directly in
            // update.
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
     * save.elapsed is -1; otherwise a busy message is shown.
     */
    private void activateSelected() {
        if (!Game.save.locked[selected]) {
            if (Game.save.levelDone[selected]) {
                boolean somethingHappened = false;
                if (selected == 0) {
                    Game.save.currentLevel = new Sign(Game.save, 0x2710L);
                    somethingHappened = true;
                } else if (selected == 1) {
                    Game.save.currentLevel = new Wait(Game.save, 0x2710L);
                    somethingHappened = true;
                } else if (selected == 2) {
                    Game.save.currentLevel = new Jump(Game.save);
                    somethingHappened = true;
                } else if (selected == 3) {
                    Game.save.currentLevel = new Shoot(Game.save);
                    somethingHappened = true;
                } else if (selected == 4) {
                    Game.save.currentLevel = new Chase(Game.save, 0x2710L);
                    somethingHappened = true;
                } else if (selected == 5) {
                    // With no bonus level set, this only stops the music. No replay bonus is
                    // given, but the menu still closes.
                    if (Game.save.bonusLevel == -1) {
                        Game.music.stop();
                    } else if (Game.save.bonusLevel == 6) {
                        Game.save.currentLevel = new Dash(Game.save);
                        somethingHappened = true;
                    } else if (Game.save.bonusLevel == 7) {
                        Game.save.currentLevel = new Sniff(Game.save);
                        somethingHappened = true;
                    } else if (Game.save.bonusLevel == 8) {
                        Game.save.currentLevel = new Shake(Game.save);
                        somethingHappened = true;
                    }
                }
                // Each replay adds 1000 through timer.addTime, for at most 20 replays in total.
                if (somethingHappened && Game.save.replayCount < 20) {
                    Game.save.replayCount += 1;
                    Game.save.timer.addTime(1000, false);
                }
                finished = true;
            } else {
                // Level not done yet
                if (Game.save.elapsed == -1L) {
                    Game.levels.start(selected);
                    finished = true;
                } else {
                    Game.messages.show(Message.text(GameConstants.TEXT_LEVEL_BUSY));
                }
            }
        }
        // Cleared on every path so each pick is handled only once.
        selected = -1;
    }
}
