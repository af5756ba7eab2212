package me.alex.VotePoints;

import java.util.ArrayList;
import java.util.HashMap;

import me.alex.Data.DataHandler;
import me.alex.Info.PermHandler;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Spell implementations. The player's food level (0 to 20) serves as mana. Every spell checks its
 * cost first and deducts only when the cast actually happens.
 */
public class Skills {
	private static BukkitTask mpRegenTask = null;
	/**
	 * The drain task of each cloaked player.
	 */
	private static HashMap<Player, Integer> cloakTaskIds = new HashMap<Player, Integer>();
	private static final int HEAL_MP = 4;
	private static final int STRIKE_MP = 6;
	private static final int ARMAGEDDON_MP = 10;
	private static final int SHOUT_MP = 7;
	private static final int BLINK_MP = 5;
	private static final int TP_MP = 3;
	private static final int CLOAK_MP = 1;
	private static final int STORM_MP = 14;
	private static final int HEAL_RADIUS = 30;
	private static final int STRIKE_RADIUS = 30;
	private static final int ARMAGEDDON_RADIUS = 10;
	private static final int SHOUT_RADIUS = 25;
	private static final int STORM_RADIUS = 15;
	private static final int RANDOM_TP_RADIUS = 20;
	private static final int TP_DISTANCE = 10;
	/**
	 * Holds the cloak state for each player. A false entry counts the same as no entry.
	 */
	private static HashMap<Player, Boolean> cloakedPlayers = new HashMap<Player, Boolean>();
	private static int stormHits = 7;

	/**
	 * Heals every player within some radius up to full health. Deducts {@value #HEAL_MP}
	 * mana points from healer.
	 * @param healer Player that will heal everyone within radius {@value #HEAL_RADIUS}
	 */
	public static void heal(final Player healer) {
		final int mp = healer.getFoodLevel();
		
		if (mp >= HEAL_MP) {
			final Player[] players = healer.getServer().getOnlinePlayers();
			// Compared against distanceSquared so no square root is needed per player. For
			// example, 30 * 30 = 900.
			final double radiusSquared = HEAL_RADIUS * HEAL_RADIUS;
			final Location location = healer.getLocation();
			int count = 0;
			
			for (int i = 0; i < players.length; i++) {
				// Only players in the healer's world count. The healer is not excluded, being at
				// distance zero.
				if (!players[i].getWorld().equals(healer.getWorld()))
					continue;
				else {
					if (players[i].getLocation().distanceSquared(location) <= radiusSquared) {
						// 20 is full health.
						players[i].setHealth(20);
						players[i].playEffect(players[i].getEyeLocation(), Effect.ENDER_SIGNAL, 0);
						players[i].sendMessage(ChatColor.GOLD + "You have been healed by " + ChatColor.BLUE + healer.getName());
						count++;
					}
				}
			}
			
			healer.sendMessage(ChatColor.AQUA + "Healed " + count + (count == 1 ? " person." : " people."));
			healer.setFoodLevel(mp - HEAL_MP);
		} else {
			healer.sendMessage(ChatColor.RED + "Not enough mana!");
		}
	}
	
	/**
	 * Strikes with lightning every player within some radius, dealing damage according to their distance from the striker,
	 * from a minimum of 0 up to maximum 20 health. Deducts {@value #STRIKE_MP} mana points from striker.
	 * @param striker Player that will strike with lightning anyone within radius {@value #STRIKE_RADIUS}
	 */
	public static void strike(final Player striker) {
		final int mp = striker.getFoodLevel();
		
		if (mp >= STRIKE_MP) {
			final Player[] players = striker.getServer().getOnlinePlayers();
			final double radiusSquared = STRIKE_RADIUS * STRIKE_RADIUS;
			final Location location = striker.getLocation();
			int count = 0;
			
			for (int i = 0; i < players.length; i++) {
				// The striker is excluded. Everyone else in the same world within the radius is
				// hit.
				if (!players[i].getWorld().equals(striker.getWorld()) || players[i].equals(striker))
					continue;
				else {
					if (players[i].getLocation().distanceSquared(location) <= radiusSquared) {
						if (players[i].getGameMode().equals(GameMode.CREATIVE)) {
							// Creative players have a 60% chance of being switched to survival.
							if (Math.random() <= 0.6) players[i].setGameMode(GameMode.SURVIVAL);
						}
						// New health = health - (20 - floor(distance * 2 / 3)), so closer targets
						// lose more. With health 20 at distance 12: 20 - (20 - 8) = 8. At distance
						// 30 the subtraction is 0 and health is unchanged.
						int dmg = players[i].getHealth() - (20 - (int)(Math.sqrt(players[i].getLocation().distanceSquared(location)) * 2 / 3));
						// Clamped to the valid health range 0 to 20.
						if (dmg < 0) dmg = 0;
						if (dmg > 20) dmg = 20;
						players[i].setHealth(dmg);
						// Visual lightning only. The damage comes from setHealth above.
						players[i].getWorld().strikeLightningEffect(players[i].getLocation());
						players[i].sendMessage(ChatColor.GOLD + "You have been striked by " + ChatColor.BLUE + striker.getName());
						count++;
					}
				}
			}
			
			striker.sendMessage(ChatColor.AQUA + "Striked " + count + (count == 1 ? " person." : " people."));
			striker.setFoodLevel(mp - STRIKE_MP);
		} else {
			striker.sendMessage(ChatColor.RED + "Not enough mana!");
		}
	}
	
	/**
	 * Sets fire to the air blocks in a ring between radii 2 and {@value #ARMAGEDDON_RADIUS} around
	 * the player's location. Deducts {@value #ARMAGEDDON_MP} mana points from caster.
	 * @param caster Player that will cast the spell.
	 * @param plugin VotePoints plugin.
	 */
	public static void armageddon(final Player caster, Plugin plugin) {
		final int mp = caster.getFoodLevel();
		
		if (mp >= ARMAGEDDON_MP) {
			final Location loc = caster.getLocation();
			
			final int cx = loc.getBlockX(), cy = loc.getBlockY(), cz = loc.getBlockZ();
			final World w = loc.getWorld();
			final int rSquared = ARMAGEDDON_RADIUS * ARMAGEDDON_RADIUS;
			
			for (int x = cx - ARMAGEDDON_RADIUS; x <= cx + ARMAGEDDON_RADIUS; x++) {
				for (int z = cz - ARMAGEDDON_RADIUS; z <= cz + ARMAGEDDON_RADIUS; z++) {
					// Squared distance above 4 and at most 100 gives a ring outside radius 2 and
					// inside radius 10.
					if ((cx - x) * (cx - x) + (cz - z) * (cz - z) <= rSquared && (cx - x) * (cx - x) + (cz - z) * (cz - z) > 4) {
						// Only the caster's own Y layer is scanned.
						Location l = new Location(w, x, cy, z);
						// Only air blocks are set on fire, so existing blocks stay.
						if (l.getBlock().getType().toString().equalsIgnoreCase("air"))
							l.getBlock().setType(Material.FIRE);
					}
				}
			}
			caster.sendMessage(ChatColor.RED + "Burn Baby Burn!");
			caster.setFoodLevel(mp - ARMAGEDDON_MP);
			w.playSound(loc, Sound.EXPLODE, 70, 0);
		} else {
			caster.sendMessage(ChatColor.RED + "Not enough mana!");
		}
	}
	
	/**
	 * Knocks back any player within {@value #SHOUT_RADIUS} and deals them damage. Deducts {@value #SHOUT_MP}
	 * mana points from caster.
	 * @param caster Player that will cast the spell.
	 */
	public static void shout(final Player caster) {
		final int mp = caster.getFoodLevel();
		
		if (mp >= SHOUT_MP) {
			final Player[] players = caster.getServer().getOnlinePlayers();
			final double radiusSquared = SHOUT_RADIUS * SHOUT_RADIUS;
			final Location location = caster.getLocation();
			
			for (int i = 0; i < players.length; i++) {
				if (!players[i].getWorld().equals(caster.getWorld()) || players[i].equals(caster))
					continue;
				else {
					if (players[i].getLocation().distanceSquared(location) <= radiusSquared) {
						if (players[i].getGameMode().equals(GameMode.CREATIVE)) {
							if (Math.random() <= 0.6) players[i].setGameMode(GameMode.SURVIVAL);
						}
						// Same distance-based formula as strike.
						int dmg = players[i].getHealth() - (20 - (int)(Math.sqrt(players[i].getLocation().distanceSquared(location)) * 2 / 3));
						if (dmg < 0) dmg = 0;
						if (dmg > 20) dmg = 20;
						players[i].setHealth(dmg);
						// Pushed along the caster's facing direction, scaled by the target's
						// remaining health. A target left at 0 gets no push.
						players[i].setVelocity(caster.getLocation().getDirection().multiply(dmg));
						players[i].sendMessage(ChatColor.RED + "You have been hit by " + ChatColor.GREEN + caster.getName());
					}
				}
			}
			
			caster.sendMessage(ChatColor.AQUA + "FUS ROH DA");
			caster.playSound(location, Sound.BURP, 50, 0);
			caster.setFoodLevel(mp - SHOUT_MP);
		} else {
			caster.sendMessage(ChatColor.RED + "Not enough mana!");
		}
	}
	
	/**
	 * Teleports caster to a random location within radius {@value #RANDOM_TP_RADIUS}. Deducts {@value #BLINK_MP}
	 * mana points from caster.
	 * @param caster Player that will teleport self to random location.
	 */
	public static void blink(final Player caster) {
		final int mp = caster.getFoodLevel();
		
		if (mp >= BLINK_MP) {
			final Location loc = caster.getLocation();
			final int cx = loc.getBlockX(), cy = loc.getBlockY(), cz = loc.getBlockZ();
			final World w = loc.getWorld();
			final int rSquared = RANDOM_TP_RADIUS * RANDOM_TP_RADIUS;
			final ArrayList<Location> points = new ArrayList<Location>();

			for (int x = cx - RANDOM_TP_RADIUS; x <= cx + RANDOM_TP_RADIUS; x++) {
				for (int z = cz - RANDOM_TP_RADIUS; z <= cz + RANDOM_TP_RADIUS; z++) {
					// The caster's own column is excluded so blink always moves the caster.
					if ((cx - x) * (cx - x) + (cz - z) * (cz - z) <= rSquared && (cx - x != 0 || cz - z != 0)) {
						Location l = new Location(w, x, cy, z);
						// Only the block at the caster's feet height is checked.
						if (l.getBlock().getType().toString().equalsIgnoreCase("air"))
							points.add(l);
					}
				}
			}

			// No air spot means no teleport and no mana spent.
			if (points.size() > 0) {
				// Uniform index in [0, size).
				final Location tpLoc = points.get((int) (Math.random() * points.size()));
				// The caster keeps the same facing after teleporting.
				tpLoc.setPitch(loc.getPitch());
				tpLoc.setYaw(loc.getYaw());
				caster.teleport(tpLoc);
				caster.sendMessage(ChatColor.GOLD + "Anglicus Gerialis");
				caster.setFoodLevel(mp - BLINK_MP);
				// Sound plays at the departure point.
				w.playSound(loc, Sound.ENDERMAN_TELEPORT, 70, 0);
			} else {
				caster.sendMessage(ChatColor.RED + "You are in a place you can't teleport from!");
			}
		} else {
			caster.sendMessage(ChatColor.RED + "Not enough mana!");
		}
	}
	
	/**
	 * Teleport caster {@value #TP_DISTANCE} units forward into the direction caster is facing.
	 * Deducts {@value #TP_MP} mana points from caster.
	 * @param caster Player to be teleported (also, the casting player).
	 */
	public static void teleport(Player caster) {
		final int mp = caster.getFoodLevel();
		
		if (mp >= TP_MP) {
			Location loc = caster.getLocation();
			final World w = loc.getWorld();
			// Moves loc in place along the look direction, pitch included. Looking up therefore
			// moves the caster upward.
			loc.add(loc.getDirection().multiply(TP_DISTANCE));
			caster.teleport(loc);
			caster.sendMessage(ChatColor.GREEN + "Rilcon!");
			caster.setFoodLevel(mp - TP_MP);
			// loc was moved, so the sound plays at the destination.
			w.playSound(loc, Sound.ENDERMAN_TELEPORT, 70, 0);
		} else {
			caster.sendMessage(ChatColor.RED + "Not enough mana!");
		}
	}
	
	/**
	 * Strikes lightning around the player, up to {@value #STORM_RADIUS}. Deducts {@value #STORM_MP}
	 * mana points from caster.
	 * @param caster Player to strike lightning around them.
	 * @param plugin VotePoints plugin the player is playing on.
	 */
	public static void storm(final Player caster, final Plugin plugin) {
		final int mp = caster.getFoodLevel();
		
		if (mp >= STORM_MP) {
			final ArrayList<Integer> xInRange = new ArrayList<Integer>();
			final ArrayList<Integer> zInRange = new ArrayList<Integer>();
			Location loc = caster.getLocation();
			final World w = caster.getWorld();
			int x0 = loc.getBlockX();
			int z0 = loc.getBlockZ();
			int rSquared = STORM_RADIUS * STORM_RADIUS;
			
			Location groundLoc = loc;
			// Walks down from the caster's feet through air until a non-air block or Y 0 is
			// reached.
			while (groundLoc.getBlock().getType().equals(Material.AIR) && groundLoc.getBlockY() > 0) {
				groundLoc = new Location(groundLoc.getWorld(), groundLoc.getBlockX(), groundLoc.getBlockY() - 1, groundLoc.getBlockZ());
			}
			
			// If the column is air all the way down, nothing happens and no mana is spent.
			if (!groundLoc.getBlock().getType().equals(Material.AIR)) {
				// Each storm keeps its own ground height, strike count and task id, so storms
				// running at the same time do not share them.
				final int y0 = groundLoc.getBlockY();
				final int[] stormTaskId = new int[1];
				
				for (int x = x0 - STORM_RADIUS; x <= x0 + STORM_RADIUS; x++) {
					for (int z = z0 - STORM_RADIUS; z <= z0 + STORM_RADIUS; z++) {
						// The two lists are parallel: index i holds one in-range cell.
						if (Math.pow(x - x0, 2) + Math.pow(z - z0, 2) <= rSquared) {
							xInRange.add(x);
							zInRange.add(z);
						}
					}
				}
				
				caster.setFoodLevel(mp - STORM_MP);
				caster.sendMessage(ChatColor.DARK_AQUA + "Feel the power of Zeus's lightning bolt!");
				// Starts after 10 ticks and repeats every 40 ticks. After stormHits (7) strikes
				// the task cancels itself on its next run.
				stormTaskId[0] = caster.getServer().getScheduler().runTaskTimer(plugin, new Runnable() {
					private int lightningsStriked = 0;

					public void run() {
						if (lightningsStriked >= stormHits) {
							caster.getServer().getScheduler().cancelTask(stormTaskId[0]);
						} else {
							int targetSpot = (int) (Math.random() * xInRange.size());
							// Lightning at the found ground height. The following call adds a
							// visual-only strike at the same spot.
							w.strikeLightning(new Location(w, xInRange.get(targetSpot), y0, zInRange.get(targetSpot)));
							w.strikeLightningEffect(new Location(w, xInRange.get(targetSpot), y0, zInRange.get(targetSpot)));
							lightningsStriked++;
						}
					}
				}, 10, 40).getTaskId();

			} else {
				caster.sendMessage(ChatColor.RED + "Couldn't find ground.");
			}
		} else {
			caster.sendMessage(ChatColor.RED + "Not enough mana!");
		}
	}
	
	/**
	 * Turns the player invisible to all other players except those with permission 'vp.seecloaked'.
	 * Deducts {@value #CLOAK_MP} mana points from caster; continues to deduct as the player continues being invisible.
	 * @param caster Player to turn invisible to others.
	 * @param plugin VotePoints plugin.
	 */
	@SuppressWarnings("deprecation")
	public static void cloak(final Player caster, Plugin plugin) {
		// Creative players may only cloak with the vp.creativecloak permission.
		if (caster.getGameMode().equals(GameMode.CREATIVE) && !PermHandler.checkPermission(caster, "vp.creativecloak")) {
			caster.sendMessage(ChatColor.RED + "Cannot cloak while in creative mode.");
		} else {
			// Calling cloak again while cloaked turns it off.
			if (isPlayerCloaked(caster)) {
				cloakedPlayers.put(caster, false);
				caster.showPlayer(caster);
				caster.getServer().getScheduler().cancelTask(cloakTaskIds.get(caster));
				for (Player player : caster.getServer().getOnlinePlayers()) {
					// Players with vp.seecloaked were never hidden from, so only the others are
					// shown again.
					if (!PermHandler.checkPermission(player, "vp.seecloaked")) {
						player.showPlayer(caster);
					}
				}
				caster.sendMessage(ChatColor.DARK_GRAY + "Cloaking disabled.");
			} else {
				int mp = caster.getFoodLevel();
				
				if (mp >= CLOAK_MP) {
					for (Player player : caster.getServer().getOnlinePlayers()) {
						if (!PermHandler.checkPermission(player, "vp.seecloaked")) {
							player.hidePlayer(caster);
						}
					}
					cloakedPlayers.put(caster, true);
					caster.playSound(caster.getLocation(), Sound.STEP_GRASS, 50, 0);
					caster.sendMessage(ChatColor.GREEN + "Cloaking engaged.");
					// Entry cost. Upkeep is taken by the timer below.
					caster.setFoodLevel(mp - CLOAK_MP);
					// Every 30 ticks drains 1 mana while sneaking, 3 while sprinting and 2
					// otherwise.
					cloakTaskIds.put(caster, caster.getServer().getScheduler().runTaskTimer(plugin, new Runnable() {
						public void run() {
							int curFood = caster.getFoodLevel();
							
							// A drain stops at 0. For example, at food 2 while sprinting 2 is taken.
							if (caster.isSneaking()) {
								caster.setFoodLevel(Math.max(curFood - 1, 0));
							} else if (!caster.isSprinting()) {
								caster.setFoodLevel(Math.max(curFood - 2, 0));
							} else {
								caster.setFoodLevel(Math.max(curFood - 3, 0));
							}
							
							// Reaching 0 ends the cloak the same way as toggling it off.
							if (caster.getFoodLevel() <= 0) {
								cloakedPlayers.put(caster, false);
								for (Player player : caster.getServer().getOnlinePlayers()) {
									if (!PermHandler.checkPermission(player, "vp.seecloaked")) {
										player.showPlayer(caster);
									}
								}
								caster.getServer().getScheduler().cancelTask(cloakTaskIds.get(caster));
								caster.sendMessage(ChatColor.DARK_GRAY + "Cloaking disabled.");
							}
						}
					}, 0, 30).getTaskId());
				} else {
					caster.sendMessage(ChatColor.RED + "Not enough mana!");
				}
			}
		}
	}
	
	/**
	 * Check if the player is cloaked or not: this method checks the player against a map.
	 * @param player Player to check if they are cloaked or not.
	 * @return True if the player is cloaked, false otherwise.
	 */
	public static boolean isPlayerCloaked(Player player) {
		// The containsKey check keeps get from unboxing a missing value.
		if (cloakedPlayers.containsKey(player) && cloakedPlayers.get(player)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Toggles whether or not players' mp bars should be automatically incrementing by one.
	 * @param plugin VotePoints plugin the player is playing on.
	 * @param on Toggle regeneration true/false.
	 */
	public static void toggleMpBarRegeneration(final Plugin plugin, boolean on) {
		// Saved first, so isMpRegen reports the requested state.
		DataHandler.set(DataHandler.CFG_MP_REGEN, on);
		
		if (on) {
			// Every 80 ticks, each player below 20 gains 1 mana. Cloaked players are skipped so
			// regeneration does not offset the cloak drain.
			mpRegenTask = plugin.getServer().getScheduler().runTaskTimer(plugin, new Runnable() {
				public void run() {
					if (plugin.getServer() != null) {
						Player[] players = plugin.getServer().getOnlinePlayers();
						
						if (players != null) {
							for (Player p : players) {
								if (p.getFoodLevel() < 20 && !isPlayerCloaked(p)) {
									p.setFoodLevel(p.getFoodLevel() + 1);
								}
							}
						} else {
							return;
						}
					} else {
						return;
					}
				}
			}, 80, 80);
		} else {
			// Only the task stored in this field is cancelled. It is null if regeneration was
			// never turned on.
			if (mpRegenTask != null) {
				mpRegenTask.cancel();
			}
		}
	}
	
	/**
	 * Reads config value for whether or not mp bars are regenerating.
	 * @return True if mp bars regenerate automatically, false otherwise.
	 */
	public static boolean isMpRegen() {
		return DataHandler.getConfig().getBoolean(DataHandler.CFG_MP_REGEN);
	}

}
