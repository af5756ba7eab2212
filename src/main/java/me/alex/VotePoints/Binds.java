package me.alex.VotePoints;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Binds 
{
	public static HashMap<Player, HashMap<Material, String>> playerBinds = new HashMap<Player, HashMap<Material, String>>();
	
	/**
	 * Bind the item held by the player to a command
	 * @param p The player to bind the item to
	 * @param item The item to bind
	 * @param command The command to bind
	 */
	public static void bindItem(Player p, ItemStack item, String command)
	{
		HashMap<Material, String> binds = playerBinds.get(p);
		if(binds == null)
		{
			binds = new HashMap<Material, String>();
			playerBinds.put(p, binds);
		}
		binds.put(item.getType(), command); //by type, so the bind stays as the stack's amount changes
	}
}
