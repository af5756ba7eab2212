// Stand-in for the server a plug-in runs in: its players, its one world "world", the plug-ins
// with their commands, tasks and services. Vault (with a permissions plug-in behind it), Votifier
// and Factions count as installed. Each message and each thing a real server shows in the game is
// printed as one line, and kept in lines.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

import com.massivecraft.factions.FPlayers;

import net.milkbowl.vault.permission.Permission;

public class Server {
	public final List<String> lines = new ArrayList<String>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final World world = new World(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager(this);
	private final ServicesManager servicesManager = new ServicesManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			log("-> console: " + ChatColor.stripColor(message));
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	/**
	 * The permission service is registered here, before any plug-in is loaded. The plug-in that
	 * the system property standin.without names is not installed; without Vault there is no
	 * permission service.
	 */
	public Server() {
		String without = System.getProperty("standin.without", "");
		for (String name : new String[] { "Vault", "Votifier", "Factions" }) {
			if (!name.equals(without))
				pluginManager.addInstalled(name);
		}
		if (!without.equals("Vault"))
			servicesManager.register(Permission.class, new Permission());
		FPlayers.i = new FPlayers();
	}

	public void log(String line) {
		System.out.println(line);
		lines.add(line);
	}

	public World getWorld() { return world; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public PluginManager getPluginManager() { return pluginManager; }
	public ServicesManager getServicesManager() { return servicesManager; }
	public ConsoleCommandSender getConsoleSender() { return console; }

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	/**
	 * The online player of that name, ignoring case; null when there is none.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public Player join(String name) {
		Player player = new Player(this, name, world.getSpawnLocation());
		players.put(name.toLowerCase(), player);
		log(name + " joined the game");
		return player;
	}

	public void registerCommand(String name) {
		commands.put(name.toLowerCase(), new PluginCommand(name));
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * Runs a command line, without its slash, as the sender. An exception out of a plug-in's
	 * command is reported to the sender as a real server does.
	 */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand command = getPluginCommand(words[0]);
		if (command != null) {
			try {
				command.execute(sender, words[0], args);
			} catch (RuntimeException e) {
				log("Unhandled exception executing command '" + line + "': " + e);
				sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			}
			return true;
		}
		if (words[0].equalsIgnoreCase("nick")) {
			return nick(sender, args[0]);
		}
		sender.sendMessage("Unknown command. Type \"help\" for help.");
		return false;
	}

	/**
	 * A chat plug-in's nick command, which the shop dispatches: it needs the node essentials.nick.
	 */
	private boolean nick(CommandSender sender, String nick) {
		if (sender instanceof Player && servicesManager.getRegistration(Permission.class).getProvider().has(sender, "essentials.nick")) {
			((Player) sender).setDisplayName(nick);
			sender.sendMessage(ChatColor.GOLD + "Your nickname is now " + nick + ".");
			return true;
		}
		sender.sendMessage(ChatColor.RED + "You do not have access to that command.");
		return false;
	}

	/**
	 * Disables each plug-in, as a server does when it stops.
	 */
	public void shutdown() throws Exception {
		pluginManager.disablePlugins();
	}
}
