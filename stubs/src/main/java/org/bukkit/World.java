// Stand-in for the server API's World: solid ground up to y 63, air above, and the blocks set on
// it. What a real world shows in the game is printed on the server's console.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
	private final Server server;
	private final Map<String, Material> blocks = new HashMap<String, Material>();

	public World(Server server) {
		this.server = server;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getType(int x, int y, int z) {
		Material set = blocks.get(x + "," + y + "," + z);
		return set != null ? set : y <= 63 ? Material.STONE : Material.AIR;
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(x + "," + y + "," + z, type);
	}

	public Location getSpawnLocation() {
		return new Location(this, 0.5, 64, 0.5);
	}

	public void strikeLightning(Location loc) {
		server.log("* lightning at " + loc);
	}

	public void strikeLightningEffect(Location loc) {
		server.log("* lightning (effect only) at " + loc);
	}

	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		server.log("* sound " + sound + " at " + loc);
	}

	public void dropItem(Location loc, ItemStack item) {
		server.log("* dropped " + item.getAmount() + " " + item.getType() + " at " + loc);
	}
}
