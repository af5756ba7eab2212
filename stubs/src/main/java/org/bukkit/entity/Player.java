// Stand-in for the server API's Player: the state the plug-in reads and sets. What the player
// would see or do in the game is printed on the server's console.
package org.bukkit.entity;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Unlike a real server's player, setHealth takes any value without the check that throws outside
 * zero to the maximum health, setVelocity only logs and never moves the player, and teleport
 * always succeeds and returns true.
 */
public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private String displayName;
	private Location location;
	private int health = 20, foodLevel = 20, level = 0;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean sneaking, sprinting;
	private ItemStack itemInHand = new ItemStack(Material.AIR, 0);

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.displayName = name;
		this.location = location;
	}

	public String getName() { return name; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public Server getServer() { return server; }
	public World getWorld() { return location.getWorld(); }
	public Location getLocation() { return location.clone(); }
	public int getHealth() { return health; }
	public void setHealth(int health) { this.health = health; }
	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
	public boolean isSneaking() { return sneaking; }
	public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
	public boolean isSprinting() { return sprinting; }
	public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
	public ItemStack getItemInHand() { return itemInHand; }
	public void setItemInHand(ItemStack itemInHand) { this.itemInHand = itemInHand; }

	/**
	 * The experience the current level takes to fill: 17 up to level 15, then more for each level.
	 */
	public int getExpToLevel() {
		return level >= 30 ? 62 + (level - 30) * 7 : level >= 15 ? 17 + (level - 15) * 3 : 17;
	}

	public Location getEyeLocation() {
		return getLocation().add(new Vector(0, 1.62, 0));
	}

	public void sendMessage(String message) {
		server.log("-> " + name + ": " + ChatColor.stripColor(message));
	}

	public boolean teleport(Location to) {
		location = to.clone();
		server.log("* " + name + " teleported to " + to + ", yaw " + to.getYaw() + ", pitch " + to.getPitch());
		return true;
	}

	public void setVelocity(Vector velocity) {
		server.log("* " + name + " pushed by " + velocity);
	}

	public void playEffect(Location loc, Effect effect, int data) {
		server.log("* effect " + effect + " at " + loc + ", seen by " + name);
	}

	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		server.log("* sound " + sound + " at " + loc + ", heard by " + name);
	}

	/**
	 * A player is never hidden from himself.
	 */
	public void hidePlayer(Player other) {
		if (other != this)
			server.log("* " + other.name + " hidden from " + name);
	}

	public void showPlayer(Player other) {
		if (other != this)
			server.log("* " + other.name + " shown to " + name);
	}
}
