package me.alex.VotePoints;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Binds 
{
	public static HashMap<Player, HashMap<ItemStack, String>> playerBinds = new HashMap<Player, HashMap<ItemStack, String>>();
	
	/**
	 * Bind the item held by the player to a command
	 * @param p The player to bind the item to
	 * @param item The item to bind
	 * @param command The command to bind
	 */
	public static void bindItem(Player p, ItemStack item, String command)
	{
		HashMap<ItemStack, String> binds = playerBinds.get(p);
		if(binds == null)
		{
			binds = new HashMap<ItemStack, String>();
			playerBinds.put(p, binds);
		}
		binds.put(item, command);
	}
}
