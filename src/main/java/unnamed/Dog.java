/*
 * Simulates the pet dog: its needs, its choice of behaviour, how it is drawn and how its state is
 * saved. Each frame `update` advances the clock through `processTimeline`, picks a new `Action`
 * when the current one is done, lets a queued command in `nextAction` interrupt it, ticks it, and
 * turns a tap on the dog into a command. `processTimeline` works in whole minutes, so offline
 * catch-up and live play share one path, with extra effects when `online` is false. `paint` places
 * the dog actor, any carried plot, the tail and the HUD icon at the same screen point. `readState`
 * and `writeState` must keep exactly the same field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class Dog extends Entity {
	// Animation ids; the counter skips some values
	private static byte nextItemId = 0;
	static {
		// Static initializers run in textual order, so each ANIM_n constant below receives the
		// value n, and these blocks move the counter past values that are left for the named
		// animations.
		nextItemId += 3;
	}
	public static final byte ANIM_3 = nextItemId++;
	public static final byte ANIM_4 = nextItemId++;
	public static final byte ANIM_5 = nextItemId++;
	public static final byte ANIM_6 = nextItemId++;
	static {
		nextItemId += 5;
	}
	public static final byte ANIM_12 = nextItemId++;
	static {
		nextItemId += 3;
	}
	public static final byte ANIM_16 = nextItemId++;
	public static final byte ANIM_17 = nextItemId++;
	public static final byte ANIM_18 = nextItemId++;
	static {
		nextItemId++;
	}
	public static final byte ANIM_20 = nextItemId++;
	public static final byte ANIM_21 = nextItemId++;
	public static final byte ANIM_22 = nextItemId++;
	public static final byte ANIM_23 = nextItemId++;
	public static final byte ANIM_24 = nextItemId++;
	static {
		nextItemId += 2;
	}
	public static final byte ANIM_27 = nextItemId++;
	public static final byte ANIM_28 = nextItemId++;
	public static final byte ANIM_29 = nextItemId++;
	public static final byte ANIM_30 = nextItemId++;
	static {
		nextItemId++;
	}
	public static final byte ANIM_32 = nextItemId++;
	public static final byte ANIM_33 = nextItemId++;
	public static final byte ANIM_34 = nextItemId++;
	static {
		nextItemId++;
	}
	public static final byte ANIM_36 = nextItemId++;
	public static final byte ANIM_37 = nextItemId++;
	public static final byte ANIM_38 = nextItemId++;
	public static final byte ANIM_39 = nextItemId++;
	public static final byte ANIM_40 = nextItemId++;
	public static final byte ANIM_41 = nextItemId++;
	static {
		nextItemId += 2;
	}
	public static final byte ANIM_44 = nextItemId++;
	public static final byte ANIM_45 = nextItemId++;
	public static final byte ANIM_46 = nextItemId++;
	public static final byte ANIM_47 = nextItemId++;
	public static final byte ANIM_48 = nextItemId++;
	public static final byte ANIM_49 = nextItemId++;
	public static final byte ANIM_50 = nextItemId++;
	public static final byte ANIM_51 = nextItemId++;
	public static final byte ANIM_52 = nextItemId++;
	
	/**
	 * These four are neither public nor final, but get their ids from the same counter as their
	 * neighbours.
	 */
	private static byte ANIM_53 = nextItemId++;
	private static byte ANIM_54 = nextItemId++;
	private static byte ANIM_55 = nextItemId++;
	private static byte ANIM_56 = nextItemId++;

	public static final byte ANIM_57 = nextItemId++;
	public static final byte ANIM_58 = nextItemId++;
	public static final byte ANIM_59 = nextItemId++;
	public static final byte ANIM_60 = nextItemId++;
	public static final byte ANIM_61 = nextItemId++;
	public static final byte ANIM_62 = nextItemId++;
	public static final byte ANIM_63 = nextItemId++;
	public static final byte ANIM_64 = nextItemId++;
	public static final byte ANIM_65 = nextItemId++;
	public static final byte ANIM_66 = nextItemId++;
	public static final byte ANIM_67 = nextItemId++;
	public static final byte ANIM_68 = nextItemId++;
	public static final byte ANIM_69 = nextItemId++;
	public static final byte ANIM_70 = nextItemId++;
	public static final byte ANIM_71 = nextItemId++;
	public static final byte ANIM_72 = nextItemId++;
	public static final byte ANIM_73 = nextItemId++;
	public static final byte ANIM_74 = nextItemId++;
	public static final byte ANIM_75 = nextItemId++;
	public static final byte ANIM_76 = nextItemId++;
	public static final byte ANIM_77 = nextItemId++;
	public static final byte ANIM_78 = nextItemId++;
	public static final byte ANIM_79 = nextItemId++;
	public static final byte ANIM_80 = nextItemId++;
	static {
		nextItemId += 2;
	}
	public static final byte ANIM_83 = nextItemId++;
	public static final byte ANIM_84 = nextItemId++;
	public static final byte ANIM_85 = nextItemId++;
	static {
		nextItemId += 2;
	}
	public static final byte ANIM_88 = nextItemId++;
	public static final byte ANIM_89 = nextItemId++;
	public static final byte ANIM_90 = nextItemId++;
	public static final byte ANIM_91 = nextItemId++;
	public static final byte ANIM_92 = nextItemId++;
	public static final byte ANIM_93 = nextItemId++;
	public static final byte ANIM_94 = nextItemId++;
	public static final byte ANIM_95 = nextItemId++;
	public static final byte ANIM_96 = nextItemId++;
	public static final byte ANIM_97 = nextItemId++;
	public static final byte ANIM_98 = nextItemId++;
	public static final byte ANIM_99 = nextItemId++;
	public static final byte ANIM_100 = nextItemId++;
	public static final byte ANIM_101 = nextItemId++;
	public static final byte ANIM_102 = nextItemId++;
	public static final byte ANIM_103 = nextItemId++;
	public static final byte ANIM_104 = nextItemId++;
	public static final byte ANIM_105 = nextItemId++;
	public static final byte ANIM_106 = nextItemId++;
	static {
		// The counter ends at 108, inside the byte range, so no constant wraps negative.
		nextItemId++;
	}

	// Named animations take ids the counter skips.
	public static final byte ANIM_IDLE = 0;
	public static final byte ANIM_WALK = 1;
	public static final byte ANIM_WAIT = 2;
	public static final byte ANIM_BUMP_START = 7;
	public static final byte ANIM_BUMP_END = 8;
	public static final byte ANIM_SIT_DOWN = 9;
	public static final byte ANIM_SIT = 10;
	public static final byte ANIM_STAND_UP = 11;
	public static final byte ANIM_SLIDE = 13;
	public static final byte ANIM_PREPARE = 14;
	public static final byte ANIM_SLEEP = 15;
	public static final byte ANIM_EAT = 19;
	public static final byte ANIM_EAT_LOOP = 25;
	public static final byte ANIM_DRINK = 26;
	public static final byte ANIM_DRINK_LOOP = 31;
	public static final byte ANIM_BARK = 35;
	public static final byte ANIM_BARK_LOOP = 42;

	/**
	 * Reused for every behaviour choice; update clears it before filling it with candidate action
	 * types.
	 */
	private ActionList actionList = new ActionList((byte)1, (byte)1, 10);
	
	/**
	 * The running behaviour; null makes update choose a new one on its next call.
	 */
	public Action action;
	/**
	 * A pending command; update only applies it while the running action is one of the
	 * interruptible kinds, and always clears it once that check runs.
	 */
	public Action nextAction;
	
	public Placement placement = new Placement(0, 25, 7);

	/**
	 * An object the dog carries; paint moves it to the dog's position and draws it over the dog.
	 */
	public Plot plot;
	
	/**
	 * Reset to -1 at the start of every update; paint draws the HUD icon only while it is not -1,
	 * so it must be set again each frame to stay visible.
	 */
	public int activeMenu;

	public boolean active = false;
	public String name = "";
	public boolean male = true;
	public int variant = 0;
	
	public long savedAt = 0;
	
	public long ageMs;
	
	/**
	 * -1 means off. While it is set, update only runs Idle, and each processed minute adds to it
	 * instead of ageing the dog or changing its stats. It becomes 0 when bond reaches 0.
	 */
	public long cooldown = -1;
	private long growthTimer = 0;
	private long energyTimer = 0;
	private long weekTimer = 0;
	private int weekActions = 0;
	private long dayTimer = 0;
	public int dayPlays = 0;
	public int dayFeeds = 0;
	/**
	 * -1 means off; counted down a minute at a time while it is 0 or more. BEG and one HIDE
	 * condition need it below 0.
	 */
	public long digTimer = -1;
	/**
	 * Same scheme as digTimer; DIG and the other HIDE condition need it below 0.
	 */
	public long scareTimer = -1;
	
	public boolean canWander = true,
	                canPlay = true;
	
	public Stats stats = new Stats(1);
	
	/**
	 * Milliseconds not yet spent as a whole minute; carried across calls and saved, so short
	 * frames add up to minute steps.
	 */
	private long minuteAccum = 0;
	
	/**
	 * -1 means off; once set it grows with elapsed time and goes back to -1 after more than one
	 * day.
	 */
	public long bonusTimer = -1;
	
	/**
	 * Resets to 0, not to the remainder, once it reaches a day, so any time beyond the day is
	 * dropped.
	 */
	private long dayElapsed;
	
	/**
	 * By default the first three levels are open and the last three locked. Save data can
	 * overwrite them.
	 */
	public boolean locked[] = new boolean[] { false, false, false, true, true, true };
	/**
	 * Six levels; medal 3 is awarded when exactly five of them are done.
	 */
	public boolean levelDone[] = new boolean[] { false, false, false, false, false, false };

	/**
	 * -1 until set. PLAY, SNIFF and SHAKE need bonusLevel 6, 7 or 8 plus levelDone[5].
	 */
	public byte bonusLevel =-1;
	
	public Dog() {		
	}
	
	/**
	 * One frame of the dog: timeline first, then actor animation, behaviour choice, command
	 * interruption, the action's tick, and finally tap handling.
	 */
	protected final void update(long elapsedTime) {
		activeMenu = -1;
		
		// Live frames pass online = true, so the offline-only catch-up effects are skipped here.
		processTimeline(elapsedTime, true);
		
		Game.dogActor.update(elapsedTime);
		Game.tail.update(elapsedTime);
		
		if (action == null || action.isDone()) {
			// While cooldown runs, a fresh Idle is made each frame and the method returns, which
			// skips the command check, the tick and tap handling for that frame.
			if (cooldown != -1) {
				action = new Idle(Game.dog);
				return;
			}
			else {
				action = null;
				byte selectedActionType = Action.NONE;
				int priority = 0;
				
				// Each rule below adds a candidate when its stat thresholds hold; the loop after
				// them keeps the one with the highest priority.
				actionList.clear();

				// Tips such as this one are shown once: the scene flag is cleared as the message
				// is posted.
				if (Game.scene.hasFlowers) {
					if (stats.affection < 30000) {
						Game.scene.hasFlowers = false;
						Game.messages.post(new Message(Texts.TIP_FLOWERS));	
					}
				}
				if (stats.social > 60000 && digTimer < 0) {
					actionList.add(Action.BEG);
				}
				if (stats.hunger > 60000 && scareTimer < 0) {
					actionList.add(Action.DIG);
				}
				Plot food = Game.scene.findObject(30);
				// && binds tighter than ||, so this holds for either the hunger group or the
				// social group; processTimeline tests the same condition offline.
				if (stats.hunger > 70000 && scareTimer < 0 && food.bonusA == -1 ||
					stats.social > 70000 && digTimer < 0 && food.bonusB == -1) {
					actionList.add(Action.HIDE);	
				}
				if (stats.clean > 90000) {
					actionList.add(Action.GREET);	
				}
				if (stats.thirst > 80000) {
					actionList.add(Action.CLEAN);
				}
				if (stats.boredom > 50000) {
					actionList.add(Action.WAG);
				}
				if (stats.boredom < 30000) {
					if (Game.scene.hasFences) {
						Game.scene.hasFences = false;
						Game.messages.post(new Message(Texts.TIP_FENCES));
					}
					actionList.add(Action.DELAY);	
				}
				Plot dream;
				if (stats.boredom < 90000 && 
						(dream = Game.scene.findObject(11)).unlocked &&
						!dream.done &&
						dream.ready) {
					actionList.add(Action.DREAM);
				}
				if (Game.scene.hasPonds) {
					if (stats.bond < 90000) {
						Game.scene.hasPonds = false;
						Game.messages.post(new Message(Texts.TIP_PONDS));
					}
				}
				if (stats.bond < 70000) {
					// The random bound shrinks as bond nears 70000: bond 50000 gives (20000 × 5) /
					// 1000 = 100, so Game.random(100); bond 69900 gives 500 / 1000 = 0.
					if (Game.random(((70000 - stats.bond) * 5) / 1000) == 0) {
						actionList.add(Action.BOWL);	
					}
				}
				if (Game.scene.findObject(61).unlocked && 
						stats.comfort < 40000 &&
						stats.affection > 70000) {
					actionList.add(Action.DASH);
				}
				if (Game.scene.findObject(62).unlocked && 
						stats.excitement < 50000 &&
						stats.affection > 80000) {
					actionList.add(Action.HUNT);
				}
				// CHEW is only offered when the dog is on map 1.
				if (Game.scene.findObject(63).unlocked && placement.map == 1 && Game.random(100) < 10 && stats.boredom > 40000) {
					actionList.add(Action.CHEW);
				}
				
				if (Game.random(100) < 20 && stats.boredom < 50000) {
					actionList.add(Action.YAWN);	
				}
				if (Game.random(100) < 20 && stats.boredom < 50000) {
					actionList.add(Action.WANDER);	
				}
				if (Game.random(100) < 10 && stats.boredom > 50000) {
					actionList.add(Action.JUMP);	
				}
				if (Game.random(100) < 10 && stats.boredom > 20000) {
					actionList.add(Action.TREAT);	
				}
				if (Game.random(100) < 20 && stats.boredom < 80000) {
					actionList.add(Action.CUDDLE);	
				}
				// The three bonus actions share one roll pattern; which one can appear depends on
				// bonusLevel being 6, 7 or 8.
				if (Game.random(100) < 30 && stats.boredom > 50000 &&
						levelDone[5] && bonusLevel == 6) {
					actionList.add(Action.PLAY);
				}
				if (Game.random(100) < 30 && stats.boredom > 50000 &&
						levelDone[5] && bonusLevel == 7) {
					actionList.add(Action.SNIFF);
				}
				if (Game.random(100) < 30 && stats.boredom > 50000 &&
						levelDone[5] && bonusLevel == 8) {
					actionList.add(Action.SHAKE);
				}

				// The comparison is strict, so on equal priority the candidate added first wins,
				// and a candidate whose priority is 0 or below never beats the starting value of
				// 0.
				for (int i = 0; i < actionList.size; i++) {
					int p = Action.priorityOf(((byte[]) actionList.items)[i]);
					if (p > priority) {
						selectedActionType = ((byte[]) actionList.items)[i];
						priority = p;
					}
				}
				
				// Reached when no rule fired or no candidate had a positive priority.
				if (selectedActionType == Action.NONE) {
					selectedActionType = Action.DELAY;	
				}
				
				setAction(selectedActionType);				
			}				
		}
		
		// Command interruption handler
		if (Dog.this.nextAction != null &&
			(Dog.this.action.kind == Action.FOLLOW ||
			Dog.this.action.kind == Action.PACE ||
			Dog.this.action.kind == Action.IDLE ||
			Dog.this.action.kind == Action.NAP ||
			Dog.this.action.kind == Action.TREAT ||
			Dog.this.action.kind == Action.CUDDLE ||
			Dog.this.action.kind == Action.REST ||
			Dog.this.action.kind == Action.DELAY ||
			Dog.this.action.kind == Action.WAG)) {			
			// A negative difference drops the command with nothing else happening; 0 to 299
			// replaces the current action with Rest and drops the command; 300 or more runs it.
			// For example, command 500 against current 150 gives 350, so the command runs.
			int priorityDiff = Dog.this.nextAction.priority() - Dog.this.action.priority();			

			System.out.println("actionCommand.type = " + 
					Texts.actionNames.get(Dog.this.nextAction.kind) + ", actionCommand.getPriority() = " + Dog.this.nextAction.priority());
			System.out.println("action.type = " + Texts.actionNames.get(Dog.this.action.kind) + ", action.getPriority() = " + Dog.this.action.priority());
			System.out.println("priorityDiff = " + priorityDiff);			
			
			if (priorityDiff >= 0) {
				if (priorityDiff < 300) {
					Dog.this.action = new Rest(Game.dog);
				}
				else {
					// Below 20000 affection the command is not run at all; only the ANIM_57 timed
					// action plays.
					if (stats.affection < 20000) {
						Dog.this.action = new TimedAction(Game.dog, -1L, 5, ANIM_57, -1, (byte)0);
					}
					else {
						// The command is wrapped as lead-in animation, command, follow-up
						// animation. These stats are compared with 50000, and a value of exactly
						// 50000 matches no branch, so that animation is skipped.
						Sequence s = new Sequence(Game.dog);
						Dog.this.action = s;
						
						if (Dog.this.nextAction.kind != Action.PLAIN_COMMAND) {
							if (Game.dog.stats.energy > 50000 && Game.dog.stats.health > 50000) {
								s.add(new TimedAction(Game.dog).resetAndReturn(Game.dog, -1L, 5, ANIM_53, -1, (byte)0));
							} else 	if (Game.dog.stats.energy > 50000 && Game.dog.stats.health < 50000) {
								s.add(new TimedAction(Game.dog).resetAndReturn(Game.dog, -1L, 5, ANIM_54, -1, (byte)0));
							} else 	if (Game.dog.stats.energy < 50000 && Game.dog.stats.health > 50000) {
								s.add(new TimedAction(Game.dog).resetAndReturn(Game.dog, -1L, 5, ANIM_52, -1, (byte)0));
							} else if (Game.dog.stats.energy < 50000 && Game.dog.stats.health < 50000) {
								s.add(new TimedAction(Game.dog).resetAndReturn(Game.dog, -1L, 1, ANIM_55, -1, (byte)0));	
							}							
						}
						
						// The command sits between its lead-in and follow-up animations; a
						// PLAIN_COMMAND gets neither.
						s.add(Dog.this.nextAction);
						
						if (Dog.this.nextAction.kind != Action.PLAIN_COMMAND) {
							if (Game.dog.stats.energy > 50000) {
								s.add(new TimedAction(Game.dog).resetAndReturn(Game.dog, -1L, 5, ANIM_54, -1, (byte)0));
							}
							else if (Game.dog.stats.energy < 50000) {
								s.add(new TimedAction(Game.dog).resetAndReturn(Game.dog, -1L, 5, ANIM_55, -1, (byte)0));
							}
							// Affection of exactly 50000 adds no closing animation, and below
							// 50000 one is only added when boredom is also below 50000, chosen
							// between ANIM_36 and ANIM_56 by Game.random(2).
							if (Game.dog.stats.affection > 50000) {
								s.add(new TimedAction(Game.dog).resetAndReturn(Game.dog, -1L, 1, ANIM_12, -1, (byte)0));
							}
							else if (Game.dog.stats.affection < 50000) {
								if (Game.dog.stats.boredom < 50000) {
									if (Game.random(2) == 0) {
										s.add(new TimedAction(Game.dog).resetAndReturn(Game.dog, -1L, 1, ANIM_36, -1, (byte)0));
									}
									else {
										s.add(new TimedAction(Game.dog).resetAndReturn(Game.dog, -1L, 1, ANIM_56, -1, (byte)0));
									}
								}
							}
						}
					}
				}
			}

			// Cleared whatever the outcome above, so a command that loses the priority check is
			// discarded, not retried.
			Dog.this.nextAction = null;
		}
		
		// Runs after the interruption check, so an action chosen or swapped in this frame is
		// ticked in the same frame.
		action.tick(elapsedTime);
		
		if (InputState.tap.active || InputState.fireHeld) {
			// xFrac is a 16.16 fraction of one position unit: x = 3, xFrac = 32768, scale = 16
			// gives 48 + 8 = 56.
			final int screenX = placement.x * Game.camera.scale + placement.xFrac * Game.camera.scale / 65536;
			final int screenY = placement.row * Game.camera.scale + placement.yFrac * Game.camera.scale / 65536;

			// tx and ty are the same point with the camera offset and trim removed, the form paint
			// uses for drawing.
			final int tx = screenX - Game.camera.offsetX - Game.camera.offsetXTrim;
			final int ty = screenY - Game.camera.offsetY - Game.camera.offsetYTrim;
			
			final Bounds b = Game.dogActor.getBounds(Game.dogActor.frame, null);
			
			final int cx = Game.scene.cameraX,
			          cy = Game.scene.cameraY;
			
			// The hit test compares the scene's camera point against the dog's frame bounds placed
			// at screenX and screenY.
			if (cx >= screenX + b.x && cx < screenX + b.x + b.width &&
				cy >= screenY + b.y && cy < screenY + b.y + b.height) {	
				// Pending input is cleared before the hit is acted on.
				InputState.releaseKeys();						
				InputState.clearAll();
				
				if (action.kind == Action.CURRENCY) {
					Game.scene.setState(GameScene.STATE_CURRENCY_TWO);
				}
				else {
					// A tap during GREET acts on cleanliness: above 30000 and below 60000 it plays
					// ANIM_52, at 30000 or less it switches to DELAY, and at 60000 or more nothing
					// changes.
					if (action.kind == Action.GREET) {
						if (stats.clean < 60000) {
							if (stats.clean > 30000) {
								action = new TimedAction(Game.dog, -1L, 1, Dog.ANIM_52, -1, (byte)0);
							}
							else {
							 	Game.dog.setAction(Action.DELAY);
							}
						}
					}
					else {
						// Queued, not started: the next update applies it only if the running
						// action is an interruptible kind and the priority check allows it.
						nextAction = new MoveTo(Game.dog, tx, ty);
					}
				}
			}			
		}
	}
	
	protected final void paint(Graphics g) {
		// Nothing is drawn while the dog is on another map.
		if (placement.map == Game.currentMap) {
			// Same fixed-point formula as in update, minus the camera offset and trim.
			Game.dogActor.position.x = 
				placement.x * Game.camera.scale + placement.xFrac * Game.camera.scale / 65536 -
				Game.camera.offsetX - Game.camera.offsetXTrim;
			Game.dogActor.position.y = 
				placement.row * Game.camera.scale + placement.yFrac * Game.camera.scale / 65536 -
				Game.camera.offsetY - Game.camera.offsetYTrim;		
			
			Game.dogActor.paint(g);
			
			// The carried plot's placement is kept equal to the dog's so its stored position
			// follows it, and it takes the dog's flip so it faces the same way.
			if (plot != null) {
				plot.placement.x = placement.x;
				plot.placement.row = placement.row;
				plot.placement.xFrac = placement.xFrac;
				plot.placement.yFrac = placement.yFrac;
				
				plot.sprite.transform = Game.dogActor.flags;
				plot.sprite.position.x = Game.dogActor.position.x;
				plot.sprite.position.y = Game.dogActor.position.y;
				plot.sprite.draw(g);
			}
			
			// Drawn after the body and any carried plot, so the tail appears on top of them.
			Game.tail.position.x = Game.dogActor.position.x;
			Game.tail.position.y = Game.dogActor.position.y;
			Game.tail.flags = Game.dogActor.flags;
			Game.tail.paint(g);
			
			if (activeMenu != -1) {
				// The frame is only changed when it differs from the one already shown.
				if (Game.hudIcon.frame != activeMenu) Game.hudIcon.setFrame(activeMenu);
				
				Game.hudIcon.position.x = Game.dogActor.position.x;
				Game.hudIcon.position.y = Game.dogActor.position.y;
				Game.hudIcon.transform = Game.dogActor.flags;
				Game.hudIcon.draw(g);
			}
		}
	}
	
	/**
	 * Advances all timers by elapsedTime. online = false is the catch-up path for time away, where
	 * elapsedTime can span days and the minute loop runs once per whole minute; three hours away
	 * gives 180 iterations.
	 */
	public final void processTimeline(long elapsedTime, boolean online) {
		if (!online) {
			System.out.println("processTimeline: elapsedTime = " + elapsedTime +
					", online = " + online);
		}
		
		// These plots are looked up on every call and used without a null check, so the scene must
		// hold objects of types 63, 18, 30, 59 and 66.
		Plot plant = Game.scene.findObject(63),
			tree = Game.scene.findObject(18),
			food = Game.scene.findObject(30),
			windows = Game.scene.findObject(59),
			money = Game.scene.findObject(66);
		
		if (bonusTimer != -1) {
			bonusTimer += elapsedTime;
		}
		
		if (bonusTimer > 86400000) {
			bonusTimer = -1;
		}
		
		dayElapsed += elapsedTime;
		if (dayElapsed >= 86400000) {
			dayElapsed = 0;
			Game.scene.objectCounter = 0;					
		}
		
		minuteAccum += elapsedTime;
		// Strictly greater: an accumulator of exactly 60000 waits for the next call before a
		// minute is processed.
		while (minuteAccum > 60000) {
			minuteAccum -= 60000;
			
			// Increase time in schedule
			for (int i = 0; i < food.schedule.size; i++) {
				final int id = food.schedule.ids()[i],
				          time = food.schedule.times()[i];
				
				// Each entry is written back under its id with one more minute of age.
				food.schedule.set(id, (int)(time + 60000L));
			}
			
			for (int i = 0; i < food.schedule.size; i++) {
				final int id = food.schedule.ids()[i];
				final int time = food.schedule.times()[i];
				
				// Entries older than seven days (604800000 ms) are removed; the index is stepped
				// back so the entry that moves into slot i is checked too.
				if (time > 604800000L) {
					food.schedule.remove(food.schedule.indexOf(id));
					i--;
				}
			}

			// -1 means the plant is not growing.
			if (plant.growTimer >= 0) {
				plant.growTimer += 60000;
			}
			
			if (tree.unlocked) {
				tree.timer += 60000;	
			}
			
			if (!online) {
				// Time away of more than fourteen days (1209600000 ms) unlocks plot 66.
				if (!money.unlocked && elapsedTime > 1209600000) {
					money.unlocked = true;	
				}
				// A stored bonus is applied once and the slot set back to -1, the same -1 the HIDE
				// rule tests for.
				if (stats.social > 60000 && food.bonusB != -1) {
					stats.add(new Stats(food.bonusB));
					food.bonusB = -1;
				}
				if (stats.hunger > 60000 && food.bonusA != -1) {
					stats.add(new Stats(food.bonusA));
					food.bonusA = -1;
				}
				if (stats.clean > 30000) {
					Game.dog.stats.adjustClean(-500, false);
				}
				if (stats.hunger > 70000 && scareTimer < 0 && food.bonusA == -1 ||
						stats.social > 70000 && digTimer < 0 && food.bonusB == -1) {
						if (!windows.unlocked) {
							windows.unlocked = true;	
						}
						stats.adjustSocial(-50000, false);
						stats.adjustHunger(-50000, false);
						stats.adjustBond(-5000, false);
				}
				if (stats.thirst > 80000) {
					stats.adjustThirst(-50000, false);
				}
				if (Game.scene.findObject(61).unlocked && 
						stats.comfort < 40000 &&
						stats.affection > 70000) {
					stats.adjustAffection(100000, true);
				}
				if (Game.scene.findObject(62).unlocked && 
						stats.excitement < 50000 &&
						stats.affection > 80000) {
					stats.adjustFatigue(100000, true);
				}
				
				// Growth only completes on the offline path; the count goes up by one and stops at
				// 3, and the timer goes back to -1.
				if (plant.growTimer >= 86400000) {
					plant.growTimer = -1;
					
					plant.count++;
					if (plant.count > 3) {
						plant.count = 3;	
					}
				}
				
				// Subtracting three days keeps any extra time. States run 0, 1, 2, 3, 4, then back
				// to 2, so after the first pass the tree cycles through 2, 3 and 4; any other
				// state throws.
				if (tree.timer >= 259200000) {
					tree.timer -= 259200000;
					
					if (tree.state == 0) tree.state = 1;
					else if (tree.state == 1) tree.state = 2;
					else if (tree.state == 2) tree.state = 3;
					else if (tree.state == 3) tree.state = 4;
					else if (tree.state == 4) tree.state = 2;
					else throw new RuntimeException("Unknown tree state: " + tree.state);
						
				}
			}
						
			// While cooldown is set, the dog does not age and its stats do not drift.
			if (cooldown != -1) {
				cooldown += 60000;	
			}
			else {				
				ageMs += 60000;		
				growthTimer += 60000;	
				
				// energyTimer counts unbroken minutes with energy above 80000. Any minute below
				// resets it, and medal 0 needs three days of it.
				if (stats.energy > 80000) {
					energyTimer += 60000;
				}
				else {
					energyTimer = 0;
				}
				
				weekTimer += 60000;
				// Both windows reset when they pass their length, which clears their counters.
				if (weekTimer > 604800000) {
					weekTimer = 0;
					weekActions = 0;
				}
				dayTimer += 60000;
				if (dayTimer > 86400000) {
					dayTimer = 0;
					dayPlays = 0;
					dayFeeds = 0;
				}
				
				if (digTimer >= 0) {
					digTimer -= 60000;
				}
				if (scareTimer >= 0) {
					scareTimer -= 60000;
				}
				
				// Only an exact value of 100000 triggers this penalty.
				if (stats.social == 100000 ||
					stats.hunger == 100000 ||
					stats.clean == 100000) {
					// Each schedule entry under seven days old multiplies the divisor: id 400
					// doubles it, id 401 multiplies it by 5. One of each gives 10, so bond drops
					// by 20 / 10 = 2; two 401 entries give 25, and 20 / 25 = 0 means no drop.
					int mod = 1;
					for (int i = 0; i < food.schedule.size; i++) {
						final int id = food.schedule.ids()[i],
								  time = food.schedule.times()[i];
						
						if (time < 604800000L) {
							if (id == 400) mod <<= 1;
							else if (id == 401) mod *= 5;
						}
					}
					stats.adjustBond(-20 / mod, false);
				}
				
				// Time-based adjustments to stats			
				stats.adjustSocial(60, false);
				stats.adjustHunger(80, false);
				stats.adjustClean(166, false);
				stats.adjustThirst(300, false);
								
				stats.adjustEnergy(-10, false);
				stats.adjustHealth(-10, false);
				stats.adjustAffection(-50, false);
				stats.adjustFatigue(-50, false);				
				
				if (stats.energy < 40000) {
					if (Game.random(1000) < 2) {
						Plot dream = Game.scene.findObject(11);
						dream.done = true;
					}
				}
				
				// The chance rises as the needs total falls: a total of 20000 gives (50000 −
				// 20000) / 1000 = 30, so the roll must be below 30 out of Game.random(1000).
				if (!online && stats.totalNeeds() < 50000) {
					if (Game.random(1000) < (50000 - stats.totalNeeds()) / 1000) {
						ActionList list1 = new ActionList((byte)3, (byte)5, 10);
						// Only type-46 spots that do not already hold a house object are
						// candidates, so one spot never gets two.
						for (int i = 0; i < Game.scene.type46Items.size; i++) {
							DirtItem item = (DirtItem)Game.scene.type46Items.values()[i];
							if (!(Game.scene.hasHouseObject(46, item))) {
								list1.add(item);
							}
						}
						
						int total = list1.size;
						
						if (total > 0) {
							int index = Game.random(total);
							DirtItem dirtItem = null;
							if (index < list1.size) {
								dirtItem = (DirtItem)list1.values()[index];
							}
							
							Plot dirt = new Plot();
							dirt.type = 46;
							dirt.sprite = new SpriteSheet("dirt.bin", "dirt.png");
							// A mirrored spot uses transform 2; the frame and placement come from
							// the chosen spot.
							dirt.sprite.transform = dirtItem.mirrored ? 2 : 0;
							dirt.sprite.setFrame(dirtItem.kind);
							dirt.placement.setItem(dirtItem);
							
							Game.scene.houseObjects.add(dirt);
						}
					}
				}
				if (!online && stats.affection < 30000) {
					if (Game.random(1000) < (30000 - stats.affection) / 1000) {
						ActionList list1 = new ActionList((byte)3, (byte)5, 10);
						ActionList list2 = new ActionList((byte)3, (byte)5, 10);
						ActionList list3 = new ActionList((byte)3, (byte)5, 10);
						for (int i = 0; i < Game.scene.type47Items.size; i++) {
							DirtItem item = (DirtItem)Game.scene.type47Items.values()[i];
							if (!(Game.scene.hasHouseObject(47, item))) {
								list1.add(item);
							}
						}
						for (int i = 0; i < Game.scene.type48Items.size; i++) {
							DirtItem item = (DirtItem)Game.scene.type48Items.values()[i];
							if (!(Game.scene.hasHouseObject(48, item))) {
								list2.add(item);
							}
						}
						for (int i = 0; i < Game.scene.type49Items.size; i++) {
							DirtItem item = (DirtItem)Game.scene.type49Items.values()[i];
							if (!(Game.scene.hasHouseObject(49, item))) {
								list3.add(item);
							}
						}
						
						// One roll covers all three lists; the index is then mapped into one of
						// them. With sizes 2, 3 and 1 the total is 6, and index 4 falls in the
						// second list at 4 − 2 = 2, giving a type-48 dirt.
						int total = list1.size + list2.size + list3.size;
						
						if (total > 0) {
							byte dirtKind;							
							DirtItem dirtItem;
							int index = Game.random(total);
							if (index < list1.size) {
								dirtItem = (DirtItem)list1.values()[index];
								dirtKind = 47;									
							}						
							else if (index < list1.size + list2.size) {
								dirtItem = (DirtItem)list2.values()[index - list1.size];
								dirtKind = 48;									
							}
							else if (index < list1.size + list2.size + list3.size) {
								dirtItem = (DirtItem)list3.values()[index - list1.size - list2.size];
								dirtKind = 49;									
							}
							else throw new RuntimeException("Dirt type unknown.");
							
							Plot dirt = new Plot();
							dirt.type = dirtKind;
							dirt.sprite = new SpriteSheet("dirt.bin", "dirt.png");
							dirt.sprite.transform = dirtItem.mirrored ? 2 : 0;
							dirt.sprite.setFrame(dirtItem.kind);
							dirt.placement.setItem(dirtItem);
							
							Game.scene.houseObjects.add(dirt);
						}
					}
				}

				if (stats.social > 70000 && stats.affection < 30000) {
					if (Game.random(6000) < 2)
						Game.scene.findObject(59).unlocked = true;
				}

				// Bond at 0 starts the cooldown, which stops further ageing and stat drift in
				// later minutes.
				if (stats.bond == 0) {
					if (Game.scene.hasTrees) {
						Game.scene.hasTrees = false;
						Game.messages.post(new Message(Texts.TIP_TREES));
					}
					
					cooldown = 0;
				}
				
				// Achievements			
				if (online) {
					if (!Medals.isEarned(0)) {
						if (energyTimer >= 259200000) {
							// Three days
							Medals.setEarned(0, true);
							Game.messages.post(new Message(Texts.MEDAL_ENERGY, "medals.bin"));
						}
					}
					if (!Medals.isEarned(1)) {
						if (Streak.achieved) {
							Medals.setEarned(1, true);
							Game.messages.post(new Message(Texts.MEDAL_STREAK, "medals.bin"));
						}
					}
					if (!Medals.isEarned(2)) {
						if (Trophies.earned) {
							Medals.setEarned(2, true);
							Game.messages.post(new Message(Texts.MEDAL_TROPHY, "medals.bin"));
						}
					}
					if (!Medals.isEarned(3)) {
						int total = 0;					
						// Counts finished levels; the medal needs exactly five of the six.
						for (int i = 0; i < levelDone.length; i++) {
							if (levelDone[i]) {
								total++;
							}
						}
						if (Game.scene.hasRocks && total == 5) {
							Game.scene.hasRocks = false;
							Game.messages.post(new Message(Texts.TIP_ROCKS));
						}
						

						if (total == 5) {
							Medals.setEarned(3, true);
							Game.messages.post(new Message(Texts.MEDAL_COLLECTION, "medals.bin"));
						}
					}
					if (!Medals.isEarned(4)) {
						if (System.currentTimeMillis() - Game.profile.startTime < -5400000L) {
							Medals.setEarned(4, true);
							Game.messages.post(new Message(Texts.MEDAL_CLOCK));
						}
					}
					if (!Medals.isEarned(5)) {
						if (weekActions >= 100) {
							Medals.setEarned(5, true);
							Game.messages.post(new Message(Texts.MEDAL_WEEK, "medals.bin"));
						}
					}
					if (!Medals.isEarned(6)) {
						// 7776000000 ms is 90 days of age.
						if (ageMs > 7776000000L) {
							Medals.setEarned(6, true);
							Game.messages.post(new Message(Texts.MEDAL_AGE, "medals.bin"));
						}
					}
					if (!Medals.isEarned(7)) {
						// dayPlays goes back to 0 when dayTimer passes a day, so the twenty plays
						// must fall inside one such window.
						if (dayPlays >= 20) {
							Medals.setEarned(7, true);
							Game.messages.post(new Message(Texts.MEDAL_PLAYS, "medals.bin"));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Replaces the running action with a new instance for the given type; a type with no branch
	 * here throws, so every type the selection in update can produce needs a branch.
	 */
	public final void setAction(byte type) {
		if (type == Action.WANDER) {
			action = new Wander(Game.dog);
		}
		else if (type == Action.FOLLOW) {
			action = new Follow(Game.dog);
		}
		else if (type == Action.WAIT) {
			// WAIT and WAG run for 10000 ms; DELAY below runs for 1000 ms.
			action = new Wait(Game.dog, 10000L);
		}
		else if (type == Action.PLAY) {
			action = new Play(Game.dog);
		}
		else if (type == Action.SNIFF) {
			action = new Sniff(Game.dog);
		}
		else if (type == Action.SCRATCH) {
			action = new Scratch(Game.dog);
		}
		else if (type == Action.STRETCH) {
			action = new Stretch(Game.dog);
		}
		else if (type == Action.ROLL) {
			action = new Roll(Game.dog);
		}
		else if (type == Action.DIG) {
			action = new Dig(Game.dog);
		}
		else if (type == Action.BEG) {
			action = new Beg(Game.dog);
		}
		else if (type == Action.PACE) {
			action = new Pace(Game.dog);
		}
		else if (type == Action.HIDE) {
			action = new Hide(Game.dog);
		}
		else if (type == Action.JUMP) {
			action = new Jump(Game.dog);
		}
		else if (type == Action.SIT) {
			// SIT maps to SequenceAction, not a class of its own name.
			action = new SequenceAction(Game.dog);
		}
		else if (type == Action.YAWN) {
			action = new Yawn(Game.dog);
		}
		else if (type == Action.LICK) {
			action = new Lick(Game.dog);
		}
		else if (type == Action.NAP) {
			action = new Nap(Game.dog);
		}
		else if (type == Action.SPIN) {
			action = new Spin(Game.dog);
		}
		else if (type == Action.PANT) {
			action = new Pant(Game.dog);
		}
		else if (type == Action.STAY) {
			action = new Stay(Game.dog);
		}
		else if (type == Action.TREAT) {
			action = new Treat(Game.dog);
		}
		else if (type == Action.CUDDLE) {
			action = new Cuddle(Game.dog);
		}
		else if (type == Action.SHAKE) {
			action = new Shake(Game.dog);
		}
		else if (type == Action.DASH) {
			action = new Dash(Game.dog);
		}
		else if (type == Action.BOWL) {
			action = new Bowl(Game.dog);
		}
		else if (type == Action.DELAY) {
			action = new Delay(Game.dog, 1000L);
		}
		else if (type == Action.GREET) {
			action = new Greet(Game.dog);
		}
		else if (type == Action.BURY) {
			action = new Bury(Game.dog);
		}
		else if (type == Action.DRINK) {
			action = new Drink(Game.dog);
		}
		else if (type == Action.POUNCE) {
			action = new Pounce(Game.dog);
		}
		else if (type == Action.SCENT) {
			action = new Scent(Game.dog);
		}
		else if (type == Action.CHEW) {
			action = new Chew(Game.dog);
		}
		else if (type == Action.CLEAN) {
			action = new Clean(Game.dog);
		}
		else if (type == Action.HUNT) {
			action = new Hunt(Game.dog);
		}
		else if (type == Action.DREAM) {
			action = new Dream(Game.dog);
		}
		else if (type == Action.WAG) {
			action = new Wag(Game.dog, 10000L);
		}
		else {
			throw new RuntimeException("Action " + type + ", " +
				Texts.actionNames.get(type) + " not supported.");
		}
	}
	
	/**
	 * Whole days only, by integer division: 1.5 days of milliseconds gives 1.
	 */
	public final long ageDays() {
		return ageMs / 86400000;
	}
	
	/**
	 * Three bands of boredom: below 30000 returns 3276, above 70000 returns 6553, and 30000 to
	 * 70000 inclusive returns 4096.
	 */
	public final int moodFactor() {
		if (stats.boredom < 30000) {
			return 3276;	
		}
		if (stats.boredom > 70000) {
			return 6553;	
		}
		return 4096;
	}
	
	/**
	 * Reads fields in exactly the order writeState writes them; any change to one must be made to
	 * the other. Action, placement, plot, fed and prepareCount are not part of this stream.
	 */
	public final void readState(DataInputStream in, byte format) throws IOException {
		active = in.readBoolean();
		name = in.readUTF();
		male = in.readBoolean();
		variant = in.readInt();
		savedAt = in.readLong();
		ageMs = in.readLong();
		cooldown = in.readLong();
		growthTimer = in.readLong();
		energyTimer = in.readLong();
		weekTimer = in.readLong();
		weekActions = in.readInt();
		dayTimer = in.readLong();
		dayPlays = in.readInt();
		dayFeeds = in.readInt();
		digTimer = in.readLong();
		scareTimer = in.readLong();
		canWander = in.readBoolean();
		canPlay = in.readBoolean();
		stats.energy = in.readInt();
		stats.energyChanged = in.readBoolean();
		stats.bond = in.readInt();
		stats.bondChanged = in.readBoolean();
		stats.social = in.readInt();
		stats.socialChanged = in.readBoolean();
		stats.hunger = in.readInt();
		stats.hungerChanged = in.readBoolean();
		stats.clean = in.readInt();
		stats.cleanChanged = in.readBoolean();
		stats.thirst = in.readInt();
		stats.thirstChanged = in.readBoolean();
		stats.boredom = in.readInt();
		stats.boredomChanged = in.readBoolean();
		stats.health = in.readInt();
		stats.healthChanged = in.readBoolean();
		stats.affection = in.readInt();
		stats.affectionChanged = in.readBoolean();
		stats.fatigue = in.readInt();
		stats.fatigueChanged = in.readBoolean();
		stats.comfort = in.readInt();
		stats.comfortChanged = in.readBoolean();
		stats.excitement = in.readInt();
		stats.excitementChanged = in.readBoolean();
		stats.mood = in.readByte();
		stats.moodChanged = in.readBoolean();
		minuteAccum = in.readLong();
		bonusTimer = in.readLong();
		dayElapsed = in.readLong();
				
		// The stored length drives the loop, so it must not exceed the six entries of the array; a
		// shorter length leaves the remaining entries at their current values.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			locked[i] = in.readBoolean();
		}
		size = in.readInt();
		for (int i = 0; i < size; i++) {
			levelDone[i] = in.readBoolean();
		}
		bonusLevel = in.readByte();
		tutorialDone = in.readBoolean();
	}
	
	/**
	 * Stream layout: flags, name, timers and counters, then each stat followed by its changed
	 * flag, then the clock accumulators, both level arrays with their lengths first, bonusLevel
	 * and tutorialDone.
	 */
	public final void writeState(DataOutputStream out) throws IOException {
		out.writeBoolean(active);
		out.writeUTF(name);
		out.writeBoolean(male);
		out.writeInt(variant);
		out.writeLong(savedAt);
		out.writeLong(ageMs);
		out.writeLong(cooldown);
		out.writeLong(growthTimer);
		out.writeLong(energyTimer);
		out.writeLong(weekTimer);
		out.writeInt(weekActions);
		out.writeLong(dayTimer);
		out.writeInt(dayPlays);
		out.writeInt(dayFeeds);
		out.writeLong(digTimer);
		out.writeLong(scareTimer);
		out.writeBoolean(canWander);
		out.writeBoolean(canPlay);
		out.writeInt(stats.energy);
		out.writeBoolean(stats.energyChanged);
		out.writeInt(stats.bond);
		out.writeBoolean(stats.bondChanged);
		out.writeInt(stats.social);
		out.writeBoolean(stats.socialChanged);
		out.writeInt(stats.hunger);
		out.writeBoolean(stats.hungerChanged);
		out.writeInt(stats.clean);
		out.writeBoolean(stats.cleanChanged);
		out.writeInt(stats.thirst);
		out.writeBoolean(stats.thirstChanged);
		out.writeInt(stats.boredom);
		out.writeBoolean(stats.boredomChanged);
		out.writeInt(stats.health);
		out.writeBoolean(stats.healthChanged);
		out.writeInt(stats.affection);
		out.writeBoolean(stats.affectionChanged);
		out.writeInt(stats.fatigue);
		out.writeBoolean(stats.fatigueChanged);
		out.writeInt(stats.comfort);
		out.writeBoolean(stats.comfortChanged);
		out.writeInt(stats.excitement);
		out.writeBoolean(stats.excitementChanged);
		out.writeByte(stats.mood);
		out.writeBoolean(stats.moodChanged);
		out.writeLong(minuteAccum);
		out.writeLong(bonusTimer);
		out.writeLong(dayElapsed);
		
		// The length is written before the entries so readState knows how many booleans follow.
		out.writeInt(locked.length);
		for (int i = 0; i < locked.length; i++) {
			out.writeBoolean(locked[i]);
		}
		out.writeInt(levelDone.length);
		for (int i = 0; i < levelDone.length; i++) {
			out.writeBoolean(levelDone[i]);
		}
		out.writeByte(bonusLevel);
		out.writeBoolean(tutorialDone);
	}
	
	/**
	 * Points the dog, tail and bubble actors at the sheet for the dog's sex and variant; the
	 * variant number goes through Game.pad with width 2 and fill character '0'.
	 */
	public final void loadSprites() {
		final String modelFileName = "dog.bin";
		String resourceName;
		if (male) {
			resourceName = "dog_male.png/male_" + Game.pad(Integer.toString(variant), true, false, 2, '0') + ".act";
		}
		else {
			resourceName = "dog_female.png/female_" + Game.pad(Integer.toString(variant), true, false, 2, '0') + ".act";
		}
		
		// Both resources are preloaded before the actors are pointed at them.
		FileSystem.preload(modelFileName);
		FileSystem.preload(resourceName);
		
		try {
			// All three actors share one model file and image name. The cached sheet and anim
			// are cleared along with the names.
			Game.dogActor.sheetName = modelFileName;
			// Clearing the cached sheet and anim with the names keeps the actors from drawing with
			// data from a previous variant.
			Game.dogActor.sheet = null;
			Game.dogActor.imageName = resourceName;
			Game.dogActor.anim = null;
			
			Game.tail.sheetName = modelFileName;
			Game.tail.sheet = null;
			Game.tail.imageName = resourceName;
			Game.tail.anim = null;
			
			Game.bubble.sheetName = modelFileName;
			Game.bubble.sheet = null;
			Game.bubble.imageName = resourceName;
			Game.bubble.anim = null;
		}
		catch (Exception ex) {
			// Any failure is rethrown unchecked, carrying only the original exception's text.
			throw new RuntimeException(ex.toString());
		}
	}

	/** The bowl held the item the dog is eating; TimedAction picks the eating sound by it. */
	public boolean fed;

	/** Times the dog has prepared at plot 51 (PrepareAction). */
	public int prepareCount;

	/**
	 * Saved and loaded as the last field of the state stream.
	 */
	public boolean tutorialDone;

	/** The dog's screen y, as paint places it. */
	public final int getY() {
		// Same y formula as paint uses for the dog actor.
		return placement.row * Game.camera.scale + placement.yFrac * Game.camera.scale / 65536 -
			Game.camera.offsetY - Game.camera.offsetYTrim;
	}

	/** Drops the running and the queued action; update picks a new one. */
	public final void stopActions() {
		// With action null, the next update runs behaviour selection at once, unless a cooldown is
		// running.
		action = null;
		nextAction = null;
	}
}
