/*
 * Runs the command a player bound to the held item's type whenever they click with it, looking it
 * up in Binds.playerBinds; sneaking skips the bind.
 */
package me.alex.VotePoints;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class MyPlayerListener implements Listener
{
	@EventHandler
	public void onItemClick(PlayerInteractEvent e) 
	{
		Material item = e.getMaterial();
		Player p = e.getPlayer();
		// The lookup is by Material, so any stack of the bound type triggers the command.
		if(!p.isSneaking() && Binds.playerBinds.containsKey(p) && Binds.playerBinds.get(p).containsKey(item))
		{
			p.getServer().dispatchCommand(p, Binds.playerBinds.get(p).get(item));
			Action action = e.getAction();
			// Only block clicks are cancelled, which stops the normal block use; air clicks are
			// left alone.
			if(action.equals(Action.LEFT_CLICK_BLOCK) || action.equals(Action.RIGHT_CLICK_BLOCK))
				e.setCancelled(true);
		}
	}
}
