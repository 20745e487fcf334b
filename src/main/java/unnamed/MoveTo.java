package unnamed;

/**
 * The command a tap on the dog gives (Dog.update): walk to the cell at the tapped screen point and
 * hop there. Dog passes the dog's own screen position, so the dog hops where it stands.
 */
public final class MoveTo extends Behaviour {
	public MoveTo(Dog dog, int x, int y) {
		super(Action.JUMP, dog, Dog.ANIM_44, 2000L);
		walkTo(new Placement(dog.placement.map,
			(x + Game.camera.offsetX + Game.camera.offsetXTrim) / Game.camera.scale,
			(y + Game.camera.offsetY + Game.camera.offsetYTrim) / Game.camera.scale));
	}
}
