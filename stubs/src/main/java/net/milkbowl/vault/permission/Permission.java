// Stand-in for Vault's Permission service and the permissions plug-in behind it: keeps the nodes
// granted to each player, compared ignoring case. The console has every node.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Permission {
	private final Map<String, Set<String>> nodes = new HashMap<String, Set<String>>();

	private Set<String> nodes(String player) {
		return nodes.computeIfAbsent(player.toLowerCase(), name -> new HashSet<String>());
	}

	public boolean has(CommandSender sender, String node) {
		return sender instanceof ConsoleCommandSender || nodes(sender.getName()).contains(node.toLowerCase());
	}

	public boolean playerAdd(Player player, String node) {
		return nodes(player.getName()).add(node.toLowerCase());
	}

	public boolean playerRemove(Player player, String node) {
		return nodes(player.getName()).remove(node.toLowerCase());
	}
}
