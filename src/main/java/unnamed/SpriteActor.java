/*
 * Runs the actors of a grid mini-game, each kind chosen by the integer type. Type 1 steps by held
 * or locked directions and digs layer-1 cells. Type 2 wanders at random. Type 3 settles, falls and
 * opens; type 4 only shows clip 4 and is collected on contact; type 5 expires on a timer.
 * Positions are a tile plus a 16.16 fixed-point offset, where 0x8000 is the cell center, and
 * velocity holds the distance still to travel rather than a speed. Each update advances the
 * animation and runs the per-type state machine (1 idle, 2 moving, 3 waiting to fall), then moveBy
 * applies the step and resolves contact against every actor in Game.sprites; static flags such as
 * pendingReset and powerUp carry events between instances.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import phone.Midlet;

public final class SpriteActor extends Entity implements Updatable
{
	/**
	 * Quarter-tile radius: two actors touch when their centers are within the sum of both margins
	 * (0x8000, half a tile, by default). A type 3 actor also arms for a fall only while offset.x
	 * lies strictly between this margin and 0x10000 minus it.
	 */
	public int edgeMargin = 0x4000;
	public int type;
	/**
	 * Cell coordinates; the exact position is tile * 0x10000 + offset.
	 */
	public Vec2 tile = new Vec2();
	/**
	 * Position before the last moveBy, restored when a contact blocks the move.
	 */
	private Vec2 prevTile = new Vec2();
	public Vec2 offset = new Vec2();
	private Vec2 prevOffset = new Vec2();
	/**
	 * Remaining signed displacement of the current step in fixed point, counted down toward zero
	 * as increments are applied; a new direction is chosen only once both parts reach zero.
	 */
	private Vec2 velocity = new Vec2();
	private SpriteAnimation animation;
	/**
	 * Last step direction as set in chooseDirection: 1 left, 2 right, 3 up, 4 down; -1 before any
	 * step.
	 */
	private int facing = -1;
	private long waitStart = 0L;
	/**
	 * In state 3, true when the actor's own layer-1 cell was still filled, giving a 1000 ms wait
	 * after which the cell is cleared; false gives a 250 ms wait.
	 */
	private boolean waiting;
	/**
	 * Set once a type 3 actor moves with an empty cell below it; an armed chest keeps falling and
	 * lands with the opening clips, while a stationary unarmed one can be pushed.
	 */
	private boolean armed;
	public boolean dead;
	private boolean collideLeft = false;
	private boolean collideRight = false;
	private boolean collideUp = false;
	private boolean collideDown = false;
	/**
	 * For type 2, the actor that caught the hero waits for its clip to end; for type 3, the actor
	 * that hit the hero freezes for 500 ms.
	 */
	private boolean stunned = false;
	/**
	 * A type 2 actor that was crushed or caught; it dies when its current clip finishes.
	 */
	private boolean alerted = false;
	/**
	 * For type 1, set while the hit sequence plays and input is ignored; for type 3, set while a
	 * crushed type 2 actor is dying, which halts its update.
	 */
	private boolean busy = false;
	/**
	 * Shared handoff: set when the hero is hit, consumed once by the busy hero's update to start
	 * its clip 5.
	 */
	private static boolean pendingReset = false;
	/**
	 * Shared by all type 3 and 4 actors, so stuns running at the same time add to one counter.
	 */
	public static long stunTimer = 0L;
	public static boolean powerUp = false;
	/**
	 * Milliseconds since the bonus was collected; reset to zero on each pickup.
	 */
	public static long powerUpTimer = 0L;

	/**
	 * Loads the sprite sheet for the type (3 and 4 share one) and starts clip 0 in state 1.
	 */
	public SpriteActor(int type)
	{
		this.type = type;

		if(type == 1)
		{
			this.animation = new SpriteAnimation("mini1_hero.bin", (String) GameConstants.resources.load("mini1_hero.bin"));
		}
		else if(type == 2)
		{
			this.animation = new SpriteAnimation("mini1_enemy.bin", (String) GameConstants.resources.load("mini1_enemy.bin"));
		}
		else if(type == 3 || type == 4)
		{
			this.animation = new SpriteAnimation("mini1_chest.bin", (String) GameConstants.resources.load("mini1_chest.bin"));
		}
		else if(type == 5)
		{
			this.animation = new SpriteAnimation("mini1_bonus.bin", (String) GameConstants.resources.load("mini1_bonus.bin"));
		}

		this.animation.play(0);
		this.animation.restart();

		this.setState(1);
	}

	protected final void update(long time)
	{
		animation.update(time);

		if(type == 1)
		{
			if(busy)
			{
				// Only the hit sequence runs while busy: the pending reset starts clip 5 once,
				// then the hero waits for that clip to end.
				if(pendingReset)
				{
					Audio.player.play(GameConstants.soundChest, 1);
					Midlet.vibrate(300);
					animation.play(5);
					pendingReset = false;
				}

				if(animation.type == 5 && animation.finished())
				{
					// Each one-time message is posted only the first time its pending flag is
					// seen, then the flag is cleared.
					if(Game.pending.pendingKeyMsg)
					{
						Game.pending.pendingKeyMsg = false;
						Game.messages.post(new Message(GameConstants.keyMsg));
					}

					if(Game.pending.pendingExitMsg)
					{
						Game.pending.pendingExitMsg = false;
						Game.messages.post(new Message(GameConstants.exitMsg));
					}

					// remaining drops once per finished animation 5. At zero the round
					// ends; otherwise the first hero found is put back at the center of the
					// current spawn tile.
					if(--LevelStats.remaining == 0)
					{
						Game.sprites.endRound();
					}
					else
					{
						for(int i = 0; i < Game.sprites.actors.count; ++i)
						{
							SpriteActor actor;

							if((actor = (SpriteActor) Game.sprites.actors.items()[i]).type == 1)
							{
								actor.busy = false;
								actor.tile.x = Game.sprites.spawnX[Game.sprites.spawnIndex];
								actor.tile.y = Game.sprites.spawnY[Game.sprites.spawnIndex];
								actor.offset.x = 0x8000;
								actor.offset.y = 0x8000;
								// A step cut short by the hit must not go on from the spawn cell.
								actor.velocity.x = 0;
								actor.velocity.y = 0;

								actor.animation.play(0);
								actor.animation.restart();
								break;
							}
						}
					}
				}
			}
			else
			{
				if(powerUp)
				{
					// The bonus lasts 20000 ms; the alarm starts at 15000 ms to mark the last 5
					// seconds, and alarmOn keeps it from being reset each frame.
					powerUpTimer += time;

					if(powerUpTimer >= 20000L)
					{
						powerUp = false;
					}

					if(!LevelStats.alarmOn)
					{
						if(powerUpTimer >= 15000L)
						{
							LevelStats.alarm.setBeeps(3);
							LevelStats.alarm.reset();
							LevelStats.alarmOn = true;
						}
					}
					else
					{
						LevelStats.alarm.update(time);
					}
				}

				// State 1 only moves on to state 2, so the first update after spawning is spent
				// without moving.
				if(state == 1)
				{
					setState(2);
				}
				else if(state == 2)
				{
					int speed;
					int incrementX = 0;
					int incrementY = 0;
					int tileType;

					speed = 0x40000;

					if(animation.finished())
					{
						animation.play(0);
					}

					// Layer 2 of the map holds terrain: value 9 slows the step to 3 tiles per
					// second and 10 to 2, against the default 0x40000, which is 4 tiles per
					// second.
					if((tileType = Game.map.tiles[tile.x + (tile.y + 2 * Game.map.height) * Game.map.width]) == 9)
					{
						speed = 0x30000;
					}
					else if(tileType == 10)
					{
						speed = 0x20000;
					}

					if(velocity.x != 0)
					{
						int absVelocity;
						// Per-frame increment, clamped so the step stops exactly on its target. At
						// 50 ms, 0x40000 * 50 / 1000 = 13107, about a fifth of a tile; with only
						// 0x2000 left in velocity, just 0x2000 is used.
						incrementX = (int) ((long) speed * time / 1000L);

						if(incrementX > (absVelocity = Math.abs(velocity.x)))
						{
							incrementX = absVelocity;
						}
					}

					if(velocity.y != 0)
					{
						int absVelocity;
						incrementY = (int) ((long) speed * time / 1000L);

						if(incrementY > (absVelocity = Math.abs(velocity.y)))
						{
							incrementY = absVelocity;
						}
					}

					// moveBy runs even with zero increments, so a resting hero is still checked
					// for contacts each frame, including being hit from above.
					this.moveBy(velocity.x > 0 ? incrementX : -incrementX, (velocity.y > 0) ? incrementY : -incrementY);

					if(velocity.x > 0)
					{
						animation.flipDirection = 0;
					}
					else if(velocity.x < 0)
					{
						animation.flipDirection = 2;
					}

					if(velocity.x != 0)
					{
						// Velocity is counted down after moveBy, so a move undone by a contact
						// still uses up that part of the step.
						velocity.x += (velocity.x > 0) ? -incrementX : incrementX;
					}

					if(velocity.y != 0)
					{
						velocity.y += (velocity.y > 0) ? -incrementY : incrementY;
					}

					// A new step is chosen only when the previous one is used up; locked
					// directions from LevelStats count as held keys.
					if(velocity.x == 0 && velocity.y == 0)
					{
						boolean bLeft = InputState.leftHeld || LevelStats.leftLocked;
						boolean bRight = InputState.rightHeld || LevelStats.rightLocked;
						boolean bUp = InputState.upHeld || LevelStats.upLocked;
						boolean bDown = InputState.downHeld || LevelStats.downLocked;

						this.chooseDirection(bLeft, bRight, bUp, bDown);

						if(velocity.x > 0)
						{
							int index, dirt;
							// After a rightward step is chosen, a layer-1 cell ahead holding 1 to
							// 6 is dug out: it is set to -1, reported through onTileTaken, and the
							// dig clip plays. The step itself goes ahead, since only type 2 is
							// blocked by these values.
							if((dirt = Game.map.tiles[index = (tile.x + 1) + (tile.y + 1 * Game.map.height) * Game.map.width]) > 0 && dirt <= 6 && (tile.x + 1) < Game.map.width)
							{
								animation.play(1);
								System.out.println("Fire");
								Game.map.tiles[index] = -1;
								Game.map.onTileTaken((tile.x + 1), tile.y);
							}
						}
						else if(velocity.x < 0)
						{
							int index, dirt;
							if((dirt = Game.map.tiles[index = (tile.x - 1) + (tile.y + 1 * Game.map.height) * Game.map.width]) > 0 && dirt <= 6 && (tile.x - 1) >= 0)
							{
								animation.flipDirection = 2;
								animation.play(1);
								Game.map.tiles[index] = -1;
								Game.map.onTileTaken((tile.x - 1), tile.y);
							}
						}
						else if(velocity.y > 0)
						{
							int index, dirt;
							// Vertical digs use clip 3 downward and clip 4 upward.
							if((dirt = Game.map.tiles[index = (tile.x + (tile.y + 1 + 1 * Game.map.height) * Game.map.width)]) > 0 && dirt <= 6 && (tile.y + 1) < Game.map.height)
							{
								animation.play(3);
								Game.map.tiles[index] = -1;
								Game.map.onTileTaken(tile.x, (tile.y + 1));
							}
						}
						else if(velocity.y < 0)
						{
							int index, dirt;
							if((dirt = Game.map.tiles[index = (tile.x + (tile.y - 1 + 1 * Game.map.height) * Game.map.width)]) > 0 && dirt <= 6 && (tile.y - 1) >= 0)
							{
								animation.play(4);
								Game.map.tiles[index] = -1;
								Game.map.onTileTaken(tile.x, (tile.y - 1));
							}
						}
					}
				}
			}
		}
		else if(type == 2)
		{
			if(state == 1)
			{
				setState(2);
			}
			else if(state == 2)
			{
				int speed;
				int incrementX = 0;
				int incrementY = 0;

				// A stunned enemy freezes until its catch clip ends, then raises pendingReset so
				// the busy hero starts clip 5.
				if(stunned)
				{
					if(animation.finished())
					{
						pendingReset = true;
						stunned = false;
						animation.play(0);
						animation.restart();
					}

					return;
				}

				// When the death clip of a crushed or caught enemy ends, the enemy is marked dead
				// and the first type 3 actor found busy is released.
				if(alerted)
				{
					if(animation.finished())
					{
						dead = true;

						for(int i = 0; i < Game.sprites.actors.count; ++i)
						{
							SpriteActor actor;

							if((actor = (SpriteActor) Game.sprites.actors.items()[i]).type == 3 && actor.busy)
							{
								actor.busy = false;
								break;
							}
						}
					}

					return;
				}

				speed = 0x40000;

				if(velocity.x != 0)
				{
					int absVelocity;
					incrementX = (int) ((long) speed * time / 1000L);

					if(incrementX > (absVelocity = Math.abs(velocity.x)))
					{
						incrementX = absVelocity;
					}
				}

				if(velocity.y != 0)
				{
					int absVelocity;
					incrementY = (int) ((long) speed * time / 1000L);

					if(incrementY > (absVelocity = Math.abs(velocity.y)))
					{
						incrementY = absVelocity;
					}
				}

				this.moveBy(velocity.x > 0 ? incrementX : -incrementX, (velocity.y > 0) ? incrementY : -incrementY);

				// The enemy sprite flips the opposite way to the hero's: flip 0 when moving left.
				if(velocity.x < 0)
				{
					animation.flipDirection = 0;
				}
				else if(velocity.x > 0)
				{
					animation.flipDirection = 2;
				}

				if(velocity.x != 0)
				{
					velocity.x += (velocity.x > 0) ? -incrementX : incrementX;
				}

				if(velocity.y != 0)
				{
					velocity.y += (velocity.y > 0) ? -incrementY : incrementY;
				}

				if(velocity.x == 0 && velocity.y == 0)
				{
					int move;

					// 40 of 100 rolls keep the last direction by mapping facing 1..4 to move 0..3;
					// the other rolls pick any of the four. While facing is still -1, the roll
					// (0..39) is kept as it is and matches no direction, so no step starts.
					if((move = Game.random(100)) < 40)
					{
						if(facing == 1)
						{
							move = 0;
						}
						else if(facing == 2)
						{
							move = 1;
						}
						else if(facing == 3)
						{
							move = 2;
						}
						else if(facing == 4)
						{
							move = 3;
						}
					}
					else
					{
						move = Game.random(4);
					}

					int dx = move == 0 ? -1 : (move == 1 ? 1 : 0);
					int dy = move == 2 ? -1 : (move == 3 ? 1 : 0);
					int index;

					// The enemy steps only into a layer-1 cell holding -1, and the index is
					// range-checked before it is read.
					if((index = (tile.x + dx + (tile.y + dy + 1 * Game.map.height) * Game.map.width)) >= 0 && index < Game.map.tiles.length && Game.map.tiles[index] == -1)
					{
						this.chooseDirection(move == 0, move == 1, move == 2, move == 3);
					}
				}
			}
		}
		else if(type == 3 || type == 4)
		{
			if(stunned)
			{
				// The chest stays frozen until the shared timer passes 500 ms, then the timer
				// resets.
				if((stunTimer += time) >= 500L)
				{
					stunned = false;
					stunTimer = 0L;
				}

				return;
			}

			// A chest holding a crushed enemy does nothing until that enemy's death releases it.
			if(busy)
			{
				return;
			}

			// Type 4 always shows clip 4 and stays in state 1, because both branches below require
			// type != 4.
			if(type == 4)
			{
				animation.type = 4;
			}

			if(state == 1)
			{
				// Applies to a chest whose own layer-1 cell is empty and whose vertical offset is
				// within a quarter tile of the center. For example, with a frame height of 16 and
				// tileSize 32: 0x10000 - 0x10000 * 8 / 32 - 0x8000 = 0x4000 downward.
				if(Game.map.tiles[tile.x + (tile.y + 1 * Game.map.height) * Game.map.width] == -1 && type != 4 && offset.y >= 0x6000 && offset.y <= 0xA000)
				{
					velocity.y = 0x10000 - 0x10000 * (animation.getFrame(0, null).height >> 1) / Game.map.tileSize - offset.y;
					this.setState(2);
				}
				else if(Game.map.tiles[tile.x + (tile.y + 1 + 1 * Game.map.height) * Game.map.width] == -1 && type != 4)
				{
					if(animation.type == 0)
					{
						if(Game.map.tiles[tile.x + (tile.y + 1 * Game.map.height) * Game.map.width] == -1)
						{
							waitStart = LevelStats.time;
							waiting = false;
							this.setState(3);
						}
						else
						{
							animation.play(1);
							animation.restart();
							waitStart = LevelStats.time;
							waiting = true;

							this.setState(3);
						}
					}
					else
					{
						this.chooseDirection(false, false, false, true);
						this.setState(2);
					}
				}
			}
			else if(state == 2)
			{
				int speed;
				int incrementX = 0;
				int incrementY = 0;

				speed = 0x40000;

				if(velocity.x != 0)
				{
					int absVelocity;
					incrementX = (int) ((long) speed * time / 1000L);

					if(incrementX > (absVelocity = Math.abs(velocity.x)))
					{
						incrementX = absVelocity;
					}
				}

				if(velocity.y != 0)
				{
					int absVelocity;
					incrementY = (int) ((long) speed * time / 1000L);

					if(incrementY > (absVelocity = Math.abs(velocity.y)))
					{
						incrementY = absVelocity;
					}
				}

				this.moveBy(velocity.x > 0 ? incrementX : -incrementX, (velocity.y > 0) ? incrementY : -incrementY);

				if(velocity.x != 0)
				{
					velocity.x += (velocity.x > 0) ? -incrementX : incrementX;
				}

				if(velocity.y != 0)
				{
					velocity.y += (velocity.y > 0) ? -incrementY : incrementY;
				}

				// Arming needs the vertical part stopped, an empty cell below inside the map, and
				// offset.x inside (0x4000, 0xC000) with the default margin, so a chest pushed only
				// a little past a gap's edge does not drop.
				if(velocity.y == 0 && Game.map.tiles[tile.x + (tile.y + 1 + 1 * Game.map.height) * Game.map.width] == -1 && (tile.y + 1) < Game.map.height &&
						offset.x > edgeMargin && offset.x < (0x10000 - edgeMargin))
				{
					armed = true;
				}

				if(velocity.x == 0 && velocity.y == 0)
				{
					if(!armed)
					{
						this.setState(1);
					}
					else
					{
						int lowerTile;

						// An armed chest keeps falling one full tile at a time while the cell
						// below is empty.
						if((lowerTile = Game.map.tiles[tile.x + (tile.y + 1 + 1 * Game.map.height) * Game.map.width]) == -1 && (tile.y + 1) < Game.map.height)
						{
							velocity.y = 0x10000;
							return;
						}

						// On landing on layer-1 values 1 to 6 or on the bottom row, clip 0 settles
						// the chest and starts clip 2. When clip 2 ends, clip 3 plays, and at the
						// next stop the chest disarms and returns to state 1. The hero collects
						// the chest while it shows clip 3.
						if(((lowerTile > 0 && lowerTile <= 6) || (tile.y + 1) >= Game.map.height) && armed)
						{
							Midlet.vibrate(300);

							if(animation.type == 0)
							{
								// Same rest-height formula as the settle in state 1: the frame's
								// center ends half its height above the cell's lower edge.
								velocity.y = 0x10000 - 0x10000 * (animation.getFrame(0, null).height >> 1) / Game.map.tileSize - offset.y;
								animation.play(2);
							}
							else if(animation.type == 2)
							{
								if(animation.finished())
								{
									animation.play(3);
								}
							}
							else if(animation.type == 3)
							{
								armed = false;
								this.setState(1);

								if(Game.pending.pendingDoorMsg)
								{
									Game.pending.pendingDoorMsg = false;
									Game.messages.post(new Message(GameConstants.doorMsg));
								}
							}
						}
					}
				}
			}
			else if(state == 3)
			{
				if(waiting)
				{
					if((LevelStats.time - waitStart) >= 1000L)
					{
						animation.play(0);

						velocity.y = 0x10000;

						armed = true;

						// Clears the chest's own filled cell so it can fall through, and notifies
						// the map.
						Game.map.tiles[tile.x + (tile.y + 1 * Game.map.height) * Game.map.width] = -1;
						Game.map.onTileTaken(tile.x, tile.y);

						this.setState(2);
					}
				}
				else
				{
					if((LevelStats.time - waitStart) >= 250L)
					{
						animation.play(0);

						velocity.y = 0x10000;

						armed = true;
						this.setState(2);
					}
				}
			}
		}
		else if(type == 5)
		{
			// Clip 1 plays for the first 10000 ms after LevelStats.startTime and clip 2 for the
			// last 5000 ms; the actor is marked dead after 15000 ms.
			animation.type = 1;

			if(LevelStats.time > LevelStats.startTime + 15000 - 5000)
			{
				animation.type = 2;
			}

			if(LevelStats.time > LevelStats.startTime + 15000)
			{
				dead = true;
			}
		}
	}

	/**
	 * Converts the fixed-point position to pixels at 32 per tile: a centered actor (offset 0x8000)
	 * on tile 3 sits 32 * 3 + 16 = 112 pixels from the map origin, shifted by view and scroll.
	 */
	protected final void paint(Graphics g)
	{
		animation.position.x = Game.map.mapX + Game.map.viewX - Game.map.scrollX + 32 * tile.x + 32 * offset.x / 0x10000;
		animation.position.y = Game.map.mapY + Game.map.viewY - Game.map.scrollY + 32 * tile.y + 32 * offset.y / 0x10000;

		animation.paint(g);
	}

	// Sets the velocity for a step in the requested direction; a step already begun in another direction is finished first
	private void chooseDirection(boolean left, boolean right, boolean up, boolean down)
	{
		// If the actor is mid-step and asked to turn away from its facing, the step is redirected
		// to end on a tile center, and the request is ignored this time. For example, facing right
		// at offset.x 0x6000 with no right input gives velocity.x = -0x8000 - 0x6000 = -0xE000,
		// which ends at the center of the tile to the left.
		if(left || right || up || down)
		{
			if(offset.x != 0x8000)
			{
				if(facing == 1)
				{
					if(offset.x > 0x8000)
					{
						if(!left)
						{
							velocity.x = 0x10000 - (offset.x - 0x8000);
							return;
						}
					}
					else if(!left)
					{
						velocity.x = 0x8000 - offset.x;
						return;
					}
				}
				else if(facing == 2)
				{
					if(offset.x > 0x8000)
					{
						if(!right)
						{
							velocity.x = 0x8000 - offset.x;
							return;
						}
					}
					else if(!right)
					{
						velocity.x = -0x8000 - offset.x;
						return;
					}
				}
			}
			else if(offset.y != 0x8000)
			{
				if(facing == 3)
				{
					if(offset.y > 0x8000)
					{
						if(!up)
						{
							velocity.y = -offset.y + 0x8000;
							return;
						}
					}
					else if(!up)
					{
						velocity.y = 0x18000 - offset.y;
						return;
					}
				}
				else if(facing == 4 && type != 3)
				{
					if(offset.y > 0x8000)
					{
						if(!down)
						{
							velocity.y = -offset.y + 0x8000;
							return;
						}
					}
					else if(!down)
					{
						velocity.y = -offset.y - 0x8000;
						return;
					}
				}
			}
		}

		// Each direction refuses to leave the map or enter layer-2 terrain 7 or 8, and only type 2
		// is also stopped by layer-1 values 1 to 6. A blocked horizontal request still turns the
		// sprite.
		if(left)
		{
			if(tile.x - 1 < 0)
			{
				animation.flipDirection = 2;
				return;
			}

			int terrain;

			if((terrain = Game.map.tiles[(tile.x - 1) + (tile.y + 2 * Game.map.height) * Game.map.width]) == 7 || terrain == 8)
			{
				velocity.x = 0;
				animation.flipDirection = 2;
				return;
			}

			int frontTile = Game.map.tiles[(tile.x - 1) + (tile.y + 1 * Game.map.height) * Game.map.width];

			if(type == 2 && (frontTile > 0 && frontTile <= 6))
			{
				velocity.x = 0;
				return;
			}

			// The target is the next tile center in that direction: from offset 0x8000 the step is
			// -0x10000, a full tile; from 0xA000 it is -0x2000, back to this tile's center.
			if(offset.x <= 0x8000)
			{
				velocity.x = -0x10000 - offset.x + 0x8000;
			}
			else
			{
				velocity.x = -offset.x + 0x8000;
			}
		}
		else if(right)
		{
			int terrain;

			if(tile.x + 1 >= Game.map.width)
			{
				animation.flipDirection = 0;
				return;
			}

			if((terrain = Game.map.tiles[(tile.x + 1) + (tile.y + 2 * Game.map.height) * Game.map.width]) == 7 || terrain == 8)
			{
				velocity.x = 0;
				animation.flipDirection = 0;
				return;
			}

			int frontTile = Game.map.tiles[(tile.x + 1) + (tile.y + 1 * Game.map.height) * Game.map.width];

			if(type == 2 && (frontTile > 0 && frontTile <= 6))
			{
				velocity.x = 0;
				return;
			}

			if(offset.x >= 0x8000)
			{
				velocity.x = 0x10000 - offset.x + 0x8000;
			}
			else
			{
				velocity.x = 0x8000 - offset.x;
			}
		}
		else if(up)
		{
			if(tile.y - 1 < 0)
			{
				return;
			}

			int terrain;

			if((terrain = Game.map.tiles[tile.x + (tile.y - 1 + 2 * Game.map.height) * Game.map.width]) == 7 || terrain == 8)
			{
				velocity.y = 0;
				return;
			}

			int frontTile = Game.map.tiles[tile.x + ((tile.y - 1) + 1 * Game.map.height) * Game.map.width];

			if(type == 2 && (frontTile > 0 && frontTile <= 6))
			{
				velocity.y = 0;
				return;
			}

			if(offset.y <= 0x8000)
			{
				velocity.y = -0x10000 - offset.y + 0x8000;
			}
			else
			{
				velocity.y = -offset.y + 0x8000;
			}
		}
		else if(down)
		{
			if(tile.y + 1 >= Game.map.height)
			{
				return;
			}

			int terrain;

			if((terrain = Game.map.tiles[tile.x + (tile.y + 1 + 2 * Game.map.height) * Game.map.width]) == 7 || terrain == 8)
			{
				velocity.y = 0;
				return;
			}

			int frontTile = Game.map.tiles[tile.x + (tile.y + 1 + 1 * Game.map.height) * Game.map.width];

			if(type == 2 && (frontTile > 0 && frontTile <= 6))
			{
				velocity.y = 0;
				return;
			}

			if(offset.y >= 0x8000)
			{
				velocity.y = 0x10000 - offset.y + 0x8000;
			}
			else
			{
				velocity.y = 0x8000 - offset.y;
			}
		}

		// Early returns skip this, so blocked or off-map requests leave facing unchanged.
		if(velocity.x < 0)
		{
			facing = 1;
		}
		else if(velocity.x > 0)
		{
			facing = 2;
		}
		else if(velocity.y < 0)
		{
			facing = 3;
		}
		else if(velocity.y > 0)
		{
			facing = 4;
		}
	}

	// Moves by a fixed-point amount (0x10000 per tile), clamps to the map and undoes the move on a blocking collision
	private void moveBy(int moveX, int moveY)
	{
		// Saved so that a blocking contact can restore the position.
		prevTile.x = tile.x;
		prevTile.y = tile.y;
		prevOffset.x = offset.x;
		prevOffset.y = offset.y;

		offset.x += moveX;
		offset.y += moveY;

		// Carries offset overflow into the tile so offset stays within [0, 0x10000); a large move
		// can carry more than one tile.
		while(offset.x < 0)
		{
			offset.x += 0x10000;
			tile.x -= 1;
		}

		while(offset.y < 0)
		{
			offset.y += 0x10000;
			tile.y -= 1;
		}

		while(offset.x >= 0x10000)
		{
			offset.x -= 0x10000;
			tile.x += 1;
		}

		while(offset.y >= 0x10000)
		{
			offset.y -= 0x10000;
			tile.y += 1;
		}

		// Clamps at the map edges: the first column and row and the last column can be entered
		// only up to their center, and the clamped axis loses its remaining velocity.
		if(tile.x < 0)
		{
			tile.x = 0;
			velocity.x = 0;
		}

		if(tile.x == 0 && offset.x < 0x8000)
		{
			offset.x = 0x8000;
			velocity.x = 0;
		}

		if(tile.y < 0)
		{
			tile.y = 0;
			velocity.y = 0;
		}

		if(tile.y == 0 && offset.y < 0x8000)
		{
			offset.y = 0x8000;
			velocity.y = 0;
		}

		if(tile.x > Game.map.width - 1)
		{
			tile.x = Game.map.width - 1;
			velocity.x = 0;
		}

		if(tile.x == Game.map.width - 1 && offset.x > 0x8000)
		{
			offset.x = 0x8000;
			velocity.x = 0;
		}

		if(tile.y > Game.map.height - 1)
		{
			tile.y = Game.map.height - 1;
			velocity.y = 0;
		}

		if(tile.y == Game.map.height - 1 && offset.y > 0x10000)
		{
			offset.y = 0x8000;
			velocity.y = 0;
		}

		boolean revert = false;

		// Checks every other live actor against this actor's new position. A type 3 actor moving
		// only vertically passes through types 1 and 2, and no type 3 collides with a chest
		// showing clip 3.
		for(int i = 0; i < Game.sprites.actors.count; ++i)
		{
			SpriteActor actor = (SpriteActor) Game.sprites.actors.items()[i];

			if(this == actor || actor.dead ||
					(type == 3 && velocity.x == 0 && actor.type == 1) ||
					(type == 3 && velocity.x == 0 && actor.type == 2) ||
					(type == 3 && actor.type == 3 && actor.animation.type == 3))
			{
				continue;
			}

			boolean collide = false;
			int dx;
			int dy;

			collideUp = false;
			collideDown = false;
			collideLeft = false;
			collideRight = false;

			// Distance in 16.16 units from the other actor to this one; a positive dx means this
			// actor is to the right.
			dx = ((tile.x << 16) + offset.x) - ((actor.tile.x << 16) + actor.offset.x);
			dy = ((tile.y << 16) + offset.y) - ((actor.tile.y << 16) + actor.offset.y);

			int margins = edgeMargin + actor.edgeMargin;

			// Contact is a circle test whose radius is the sum of both edge margins; the box test
			// rules out distant actors first. With the defaults, centers closer than 0x8000 touch.
			if((Math.abs(dx) <= margins) && (Math.abs(dy) <= margins) && ((dx * dx + dy * dy) <= margins * margins))
			{
				collide = true;
			}

			if(collide)
			{
				// Classifies which side the other actor lies on. Screen y grows downward, so
				// collideUp means the other actor is above this one; diagonal ties go to up or
				// down.
				if(dx <= 0 && dy >= 0)
				{
					if(-dx <= dy)
					{
						collideUp = true;
					}
					else
					{
						collideRight = true;
					}
				}
				else if(dx <= 0 && dy <= 0)
				{
					if(-dx <= -dy)
					{
						collideDown = true;
					}
					else
					{
						collideRight = true;
					}
				}
				else if(dx >= 0 && dy >= 0)
				{
					if(dx <= dy)
					{
						collideUp = true;
					}
					else
					{
						collideLeft = true;
					}
				}
				else if(dx >= 0 && dy <= 0)
				{
					if(dx <= -dy)
					{
						collideDown = true;
					}
					else
					{
						collideLeft = true;
					}
				}
			}

			if(collide)
			{
				// Outcomes are checked in order and the first matching pair applies. The hero
				// touching a chest showing clip 3 collects it; the hero and a type 4 actor collect
				// a gem, whichever of them is moving.
				if(type == 1 && (actor.type == 3 && actor.animation.type == 3))
				{
					actor.dead = true;
					Audio.player.play(GameConstants.soundCoin, 1);
					LevelStats.chestCount++;
				}
				else if((type == 1 && actor.type == 4) || (type == 4 && actor.type == 1))
				{
					if(type == 1)
					{
						actor.dead = true;
					}
					else
					{
						dead = true;
					}

					Audio.player.play(GameConstants.soundCoin, 1);
					LevelStats.gemCount++;
				}
				else if(type == 1 && !busy && (actor.type == 3 && actor.animation.type == 0 && actor.armed))
				{
					if(collideUp)
					{
						actor.stunned = true;
						busy = true;
						animation.type = -1;
						pendingReset = true;
					}
				}
				else if(type == 2 && (actor.type == 3 && actor.animation.type == 0 && actor.armed))
				{
					if(collideUp)
					{
						alerted = true;
						actor.busy = true;
						Audio.player.play(GameConstants.soundAlarm, 1);
						Midlet.vibrate(300);
						animation.play(5);
						LevelStats.caughtCount++;
					}
				}
				else
				{
					// The hero pushes a resting, unarmed chest along its own horizontal motion; if
					// the chest cannot move, the hero's horizontal step is dropped and its
					// vertical step reversed.
					if(type == 1 && (actor.type == 3 && actor.animation.type == 0 && !actor.armed && actor.velocity.x == 0 && actor.velocity.y == 0))
					{
						actor.chooseDirection(velocity.x < 0, velocity.x > 0, false, false);

						if(actor.velocity.x == 0)
						{
							velocity.x = 0;
							velocity.y = -velocity.y;
						}

						actor.setState(2);
					}

					if(type == 1 && actor.type == 5)
					{
						actor.dead = true;
						powerUp = true;
						Audio.player.play(GameConstants.soundCoin, 1);
						Midlet.vibrate(200);
						powerUpTimer = 0L;

						if(Game.pending.pendingPowerMsg)
						{
							Game.pending.pendingPowerMsg = false;
							Game.messages.post(new Message(GameConstants.powerMsg));
						}
					}

					// A moving, unarmed chest pushes another resting one in its own direction.
					if(type == 3 && animation.type == 0 && (!armed && actor.type == 3 && actor.animation.type == 0 && !actor.armed && actor.velocity.x == 0 && actor.velocity.y == 0))
					{
						actor.chooseDirection(velocity.x < 0, velocity.x > 0, velocity.y < 0, velocity.y > 0);
						actor.setState(2);

					}

					// Without power-up, an enemy meeting the hero plays a catch clip toward it,
					// stuns itself and marks the hero busy; the reset follows once the catch clip
					// ends.
					if(type == 2 && actor.type == 1 && !powerUp && !actor.busy)
					{
						if(collideUp)
						{
							animation.play(2);
						}
						else if(collideDown)
						{
							animation.play(3);
						}
						else if(collideLeft)
						{
							animation.flipDirection = 0;
							animation.play(1);
						}
						else if(collideRight)
						{
							animation.flipDirection = 2;
							animation.play(1);
						}

						System.out.println("colDirUp " + collideUp);
						System.out.println("colDirDown " + collideDown);
						System.out.println("colDirLeft " + collideLeft);
						System.out.println("colDirRight " + collideRight);

						actor.animation.type = -1;
						stunned = true;
						actor.busy = true;
					}
					else
					{
						// With power-up, the hero catches an enemy only once, since alerted guards
						// against repeats, and the catch is counted.
						if(type == 1 && actor.type == 2 && powerUp && !actor.alerted)
						{
							if(collideUp)
							{
								animation.play(4);
							}
							else if(collideDown)
							{
								animation.play(3);
							}
							else if(collideLeft)
							{
								animation.flipDirection = 2;
								animation.play(2);
							}
							else if(collideRight)
							{
								animation.flipDirection = 0;
								animation.play(2);
							}

							actor.alerted = true;
							Audio.player.play(GameConstants.soundAlarm, 1);
							Midlet.vibrate(300);

							actor.animation.play(4);

							LevelStats.caughtCount++;
						}
						else
						{
							// All other contacts, including the push and bonus cases above, block
							// this actor and undo its move for this frame.
							revert |= collide;
						}
					}
				}
			}
		}

		// Only the position is restored, not velocity, so the caller still counts the blocked
		// increment off the step.
		if(revert)
		{
			tile.x = prevTile.x;
			tile.y = prevTile.y;
			offset.x = prevOffset.x;
			offset.y = prevOffset.y;
		}
	}

	public final void addToLevel(Object in, int order)
	{
		Game.sprites.insert(in, order);
	}

	/**
	 * Reads fields in exactly the order writeState writes them, with the animation's own record
	 * between velocity and facing, so any change must be made to both. waitStart, waiting,
	 * edgeMargin and the static flags are not part of the record.
	 */
	public final void readState(DataInputStream input) throws IOException
	{
		type = input.readInt();
		tile.x = input.readInt();
		tile.y = input.readInt();
		prevTile.x = input.readInt();
		prevTile.y = input.readInt();
		offset.x = input.readInt();
		offset.y = input.readInt();
		prevOffset.x = input.readInt();
		prevOffset.y = input.readInt();
		velocity.x = input.readInt();
		velocity.y = input.readInt();

		animation.readState(input);

		facing = input.readInt();
		armed = input.readBoolean();
		dead = input.readBoolean();
		collideLeft = input.readBoolean();
		collideRight = input.readBoolean();
		collideUp = input.readBoolean();
		collideDown = input.readBoolean();
		stunned = input.readBoolean();
		alerted = input.readBoolean();
		busy = input.readBoolean();
	}

	public final void writeState(DataOutputStream output) throws IOException
	{
		output.writeInt(type);
		output.writeInt(tile.x);
		output.writeInt(tile.y);
		output.writeInt(prevTile.x);
		output.writeInt(prevTile.y);
		output.writeInt(offset.x);
		output.writeInt(offset.y);
		output.writeInt(prevOffset.x);
		output.writeInt(prevOffset.y);
		output.writeInt(velocity.x);
		output.writeInt(velocity.y);

		animation.writeState(output);

		output.writeInt(facing);
		output.writeBoolean(armed);
		output.writeBoolean(dead);
		output.writeBoolean(collideLeft);
		output.writeBoolean(collideRight);
		output.writeBoolean(collideUp);
		output.writeBoolean(collideDown);
		output.writeBoolean(stunned);
		output.writeBoolean(alerted);
		output.writeBoolean(busy);
	}
}
