package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends Entity implements Updatable {
	private Menu menu;
	private Slider sliderItem;
	private TextItem textItem;
	private TextField titleItem;
	private ChoiceItem choiceItem;
	private ButtonItem buttonItem;

	public final void init() {
		// Items are added in display order: slider, name label, name field, on/off choice, confirm
		// button.
		menu = new Menu(this, Message.of(GameConstants.TEXT_SETTINGS_TITLE));

		sliderItem = new Slider(0, 1);

		Game.dog.play(Dog.ANIM_IDLE);
		Game.dog.finish();
		sliderItem.reset();

		menu.add(sliderItem);

		textItem = new TextItem(Message.of(GameConstants.TEXT_NAME), 0);

		menu.add(textItem);

		titleItem = new TextField(null, new Message(GameConstants.TEXT_DEFAULT_NAME + Game.random(10)), Message.of(GameConstants.TEXT_NAME).toString(), 8, (byte) 0, Message.of(GameConstants.TEXT_OK));

		menu.add(titleItem);

		// ON is listed first, so choice value 0 means on.
		choiceItem = new ChoiceItem(Message.of(GameConstants.TEXT_TOGGLE), new Message[] {
                    Message.of(GameConstants.TEXT_ON), Message.of(GameConstants.TEXT_OFF)
		}, Message.of(GameConstants.TEXT_OK), 0, 2);

		// Maps the flag onto the choice order: true gives 0 (ON) and false gives 1 (OFF).
		choiceItem.setValue(Game.config.on ? 0 : 1);

		menu.add(choiceItem);

		buttonItem = new ButtonItem(Message.of(GameConstants.TEXT_CONFIRM), Message.of(GameConstants.TEXT_CONFIRM_HINT), 3);

		menu.add(buttonItem);

		super.init(0);
	}

	/**
	 * Actions 0 and 1 step config.index, 2 applies the toggle and 3 confirms and closes.
	 */
	public final void onAction(Object dialog, int action) {
            if (action == 0) {
                // Cycles through 0..9 and wraps, e.g. 9 becomes 0.
                Game.config.index++;

			if (Game.config.index >= 10) {
                            Game.config.index = 0;
			}
			
			// Sounds are cleared before saving and reloaded afterwards. The slider is then reset
			// to show the new value.
			Audio.clear();
			Game.config.save();
			Audio.load(GameConstants.SOUNDS_PRIMARY);
			Audio.load(GameConstants.SOUNDS_SECONDARY);
			Audio.flush();

			sliderItem.reset();
			
                    return;
            } else if (action == 1) {
                    // Wraps the other way, e.g. 0 becomes 9.
                    Game.config.index--;

                    if (Game.config.index < 0) {
                        Game.config.index = 9;
                    }
                    
                    Audio.clear();
                    Game.config.save();
                    Audio.load(GameConstants.SOUNDS_PRIMARY);
                    Audio.load(GameConstants.SOUNDS_SECONDARY);
                    Audio.flush();
                    sliderItem.reset();
                    return;
            } else if (action == 2) {
                Game.config.on = choiceItem.getValue() == 0;

                Audio.clear();
                Game.config.save();
                Audio.load(GameConstants.SOUNDS_PRIMARY);
                Audio.load(GameConstants.SOUNDS_SECONDARY);
                Audio.flush();
                sliderItem.reset();

                return;
            } else if (action == 3) {
                // Stores the entered name, queues the confirmation message and clears both times
                // to -1. Setting done closes the screen.
                Game.config.dirty = true;
                Game.config.value = titleItem.getArg();

                Game.messages.add(new Message(GameConstants.TEXT_CONFIRMED));

                Game.config.endTime = -1;
                Game.config.startTime = -1;

                done = true;
			}
	}

	protected final void update(long delta) {
		menu.update(delta);
	}

	protected final void render(Graphics g) {
		menu.render(g);
	}
}
