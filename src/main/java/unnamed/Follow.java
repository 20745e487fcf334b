package unnamed;

/**
 * Walks to the cell under the map cursor. A command may interrupt it.
 */
public final class Follow extends Behaviour {
	public Follow(Dog dog) {
		super(Action.FOLLOW, dog, Dog.ANIM_IDLE, 0L);
		walkTo(new Placement(dog.placement.map, Game.scene.cameraX / Game.tileMap.tileSize,
			Game.scene.cameraY / Game.tileMap.tileSize));
	}
}
