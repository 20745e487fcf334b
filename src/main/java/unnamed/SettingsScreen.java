/*
 * Settings screen that builds a menu with a slider, a name label and field, a gender choice and a
 * confirm button, then forwards update and paint to the menu. onAction applies each item's effect
 * to Game.dog. A variant or gender change reloads the dog's sprites and both sound sets.
 * Confirming stores the name, posts a confirmation message, sets both profile times to -1 and
 * marks the screen finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends Entity implements Updatable {
	private Menu menu;
	private Slider sliderItem;
	private Label textItem;
	private TextField nameField;
	private ChoiceItem choiceItem;
	private TextButton buttonItem;

	public final void init() {
		menu = new Menu(this, Message.fromText(GameConstants.TEXT_SETTINGS_TITLE));

		sliderItem = new Slider(0, 1);

		// Puts the dog actor in its idle animation before the slider is reset.
		Game.dogActor.play(Dog.ANIM_IDLE);
		Game.dogActor.finish();
		sliderItem.reset();

		menu.add(sliderItem);

		textItem = new Label(Message.fromText(GameConstants.TEXT_NAME), 0);

		menu.add(textItem);

		// The default name is GameConstants.TEXT_DEFAULT_NAME followed by Game.random(10).
		nameField = new TextField(null, new Message(GameConstants.TEXT_DEFAULT_NAME + Game.random(10)), Message.fromText(GameConstants.TEXT_NAME).toString(), 8, (byte) 0, Message.fromText(Texts.okLabel));

		menu.add(nameField);

		// Male is listed first, so choice value 0 means male.
		choiceItem = new ChoiceItem(Message.fromText(GameConstants.TEXT_GENDER), new Message[] {
                    Message.fromText(GameConstants.TEXT_MALE), Message.fromText(GameConstants.TEXT_FEMALE)
		}, Message.fromText(Texts.okLabel), 0, 2);

		// Maps the flag onto the choice order: true gives 0 (male) and false gives 1 (female).
		choiceItem.setValue(Game.dog.male ? 0 : 1);

		menu.add(choiceItem);

		buttonItem = new TextButton(Message.fromText(GameConstants.TEXT_CONFIRM), Message.fromText(GameConstants.TEXT_CONFIRM_HINT), 3);

		menu.add(buttonItem);

		// The state is entered only after every item is in the menu.
		super.enterState(0);
	}

	/**
	 * Actions 0 and 1 step the dog variant, 2 applies the gender and 3 confirms and closes.
	 */
	public final void onAction(Object dialog, int action) {
            if (action == 0) {
                Game.dog.variant++;

			// The variant wraps within 0 to 9, e.g. 9 plus 1 becomes 0 and, below, 0 minus 1
			// becomes 9.
			if (Game.dog.variant >= 10) {
                            Game.dog.variant = 0;
			}
			
			// Sounds are cleared before the sprites reload, then both sound sets are loaded and
			// flushed again.
			Audio.clear();
			Game.dog.loadSprites();
			Audio.load(GameConstants.SOUNDS_PRIMARY);
			Audio.load(GameConstants.SOUNDS_SECONDARY);
			Audio.flush();

			sliderItem.reset();
			
                    return;
            } else if (action == 1) {
                    Game.dog.variant--;

                    if (Game.dog.variant < 0) {
                        Game.dog.variant = 9;
                    }
                    
                    Audio.clear();
                    Game.dog.loadSprites();
                    Audio.load(GameConstants.SOUNDS_PRIMARY);
                    Audio.load(GameConstants.SOUNDS_SECONDARY);
                    Audio.flush();
                    sliderItem.reset();
                    return;
            } else if (action == 2) {
                // Choice value 0 sets male to true; any other value sets it to false.
                Game.dog.male = choiceItem.getValue() == 0;

                Audio.clear();
                Game.dog.loadSprites();
                Audio.load(GameConstants.SOUNDS_PRIMARY);
                Audio.load(GameConstants.SOUNDS_SECONDARY);
                Audio.flush();
                sliderItem.reset();

                return;
            } else if (action == 3) {
                Game.dog.active = true;
                Game.dog.name = nameField.getValue();

                Game.messages.post(new Message(GameConstants.TEXT_CONFIRMED));

                // Both profile times are set to -1 before the screen is marked finished.
                Game.profile.endTime = -1;
                Game.profile.startTime = -1;

                finished = true;
			}
	}

	protected final void update(long delta) {
		menu.tick(delta);
	}

	protected final void paint(Graphics g) {
		menu.paint(g);
	}
}
