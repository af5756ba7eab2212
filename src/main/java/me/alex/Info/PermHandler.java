/*
 * Collects the permission node names the plugin checks and routes checks and grants through a
 * Vault Permission object held in the static perms field. That field starts as null and must be
 * assigned before any method here is called. Grants and removals apply only to senders that are
 * players; for other senders, such as the console, they do nothing.
 */
package me.alex.Info;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PermHandler {
	public static Permission perms = null;
	public static final String VP = "vp";
	public static final String VP_SHOW = "vp.show";
	public static final String VP_ADD = "vp.add";
	public static final String VP_SET = "vp.set";
	public static final String VP_ADD_SHOP_ITEM = "vp.addshopitem";
	public static final String VP_REMOVE_SHOP_ITEM = "vp.removeshopitem";
	public static final String VP_CLEAR_SHOP = "vp.clearshop";
	public static final String VP_HISTORY = "vp.history";
	public static final String VP_HISTORY_PLAYERS = "vp.historyplayers";
	public static final String VP_REMOVE_PLAYER_HISTORY = "vp.removeplayerhistory";
	public static final String VP_CHANGE_NAME = "vp.changename";
	public static final String VP_CHANGE_PRICE = "vp.changeprice";
	public static final String VP_CHANGE_DESC = "vp.changedesc";
	public static final String VP_HEAL = "vp.heal";
	public static final String VP_STRIKE = "vp.strike";
	public static final String VP_ARMAGEDDON = "vp.armageddon";
	public static final String VP_SHOUT = "vp.shout";
	public static final String VP_STORM = "vp.storm";
	public static final String VP_BLINK = "vp.blink";
	public static final String VP_TP = "vp.tp";
	public static final String VP_CLOAK = "vp.cloak";
	public static final String VP_CREATIVE_CLOAK = "vp.creativecloak";
	public static final String VP_SEE_CLOAKED = "vp.seecloaked";
	public static final String VP_TOGGLE_MP = "vp.togglemp";
	public static final String VP_UPDATE = "vp.update";
	public static final String VP_CHECK_UPDATE = "vp.checkupdate";

	/**
	 * Delegates directly to Vault, so the answer depends on whichever permission plugin Vault is
	 * bound to.
	 */
	public static boolean checkPermission(CommandSender s, String p) {
		return perms.has(s, p);
	}

	/**
	 * Non-player senders are skipped silently, since Vault's playerAdd needs a Player.
	 */
	public static void addPermission(CommandSender s, String p) {
		if (s instanceof Player)
			perms.playerAdd((Player) s, p);
	}

	public static void removePermission(CommandSender s, String p) {
		if (s instanceof Player)
			perms.playerRemove((Player) s, p);
	}
}
