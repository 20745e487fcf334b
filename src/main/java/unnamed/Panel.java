package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An overlay menu with pages: Game.sidePanel (new Panel(false)) and Game.tutorial
 * (new Panel(true)). The side panel lists what the house offers and opens it: the other map, the
 * three dog dialogs, the Trophies and Streak menus, the shop (a second page of its categories)
 * and the training menu; Back closes it. The tutorial shows its texts page by page; after the
 * last page it sets Game.dog.tutorialDone and closes.
 */
public final class Panel extends Entity implements Updatable {
    private static final int MAP = 0, STATISTICS = 1, ICON_OPTIONS = 2, TEMPERAMENT = 3, TROPHIES = 4, STREAK = 5,
            SHOP = 6, TRAINING = 7, BACK = 8, NEXT = 9, CATEGORY = 10;
    private static final int[] PAGES = {Texts.tutorialPage1, Texts.tutorialPage2, Texts.tutorialPage3, Texts.tutorialPage4};

    private final boolean tutorial;
    private int page;
    private Menu menu;

    public Panel(boolean tutorial) {
        this.tutorial = tutorial;
        finished = true;
    }

    public final void start() {
        page = 0;
        open();
        enterState(0);
    }

    private void open() {
        if (tutorial) {
            menu = new Dialog(this, Message.fromText(Texts.tutorialTitle));
            menu.add(new Label(Message.fromText(PAGES[page]), 1));
            menu.addItem(page == PAGES.length - 1 ? Texts.okLabel : Texts.nextLabel, NEXT);
        } else if (page == 0) {
            menu = new Menu(this, Message.fromText(Texts.sidePanelTitle));
            menu.addHeader(Texts.backLabel, 43, BACK);
            menu.addItem(Game.currentMap == 0 ? Texts.backyardLabel : Texts.houseLabel, MAP);
            menu.addItem(Texts.statisticsTitle, STATISTICS);
            menu.addItem(Texts.iconOptionsTitle, ICON_OPTIONS);
            menu.addItem(Texts.temperamentTitle, TEMPERAMENT);
            menu.addItem(Texts.trophiesLabel, TROPHIES);
            menu.addItem(Texts.streakLabel, STREAK);
            menu.addItem(Texts.shopLabel, SHOP);
            menu.addItem(Texts.trainingLabel, TRAINING);
        } else {
            menu = new Menu(this, Message.fromText(Texts.shopLabel));
            menu.addHeader(Texts.backLabel, 43, BACK);
            for (int c = 0; c < 9; c++) {
                menu.addItem(GameConstants.categoryNames.lookup(c), CATEGORY + c);
            }
        }
    }

    protected final void onUpdate(long delta) {
        menu.tick(delta);
    }

    protected final void onPaint(Graphics g) {
        menu.paint(g);
    }

    public final void onAction(Object source, int id) {
        if (id == NEXT) {
            if (++page < PAGES.length) {
                open();
            } else {
                Game.dog.tutorialDone = true;
                finished = true;
            }
        } else if (id == BACK) {
            if (page == 1) {
                page = 0;
                open();
            } else {
                finished = true;
            }
        } else if (id == SHOP) {
            page = 1;
            open();
        } else {
            finished = true;
            if (id == MAP) {
                // The dog goes along: to a backyard spawn, or back to the house spawn plot (type 50).
                ActionList spawns = Game.scene.type51Spawns;
                new MoveToCellAction(Game.dog, Game.currentMap == 0 ? (Placement) spawns.values()[Game.random(spawns.size)]
                        : Game.scene.findObject(50).placement).tick(0);
                Game.scene.setState(Game.currentMap == 0 ? GameScene.STATE_BACKYARD_LOADING : GameScene.STATE_LOADING);
            } else if (id == STATISTICS) {
                Game.scene.setState(GameScene.STATE_STATISTICS);
            } else if (id == ICON_OPTIONS) {
                Game.scene.setState(GameScene.STATE_ICON_OPTIONS);
            } else if (id == TEMPERAMENT) {
                Game.scene.setState(GameScene.STATE_TEMPERAMENT);
            } else if (id == TROPHIES) {
                Game.scene.setState(GameScene.STATE_TROPHIES_MENU);
            } else if (id == STREAK) {
                Game.scene.setState(GameScene.STATE_STREAK_MENU);
            } else if (id == TRAINING) {
                ((LevelMenu) Game.questPanel).start(Level.bounds.width >> 1, Level.bounds.height);
            } else {
                ((ShopScreen) Game.itemPanel).reset(id - CATEGORY);
            }
        }
    }
}
