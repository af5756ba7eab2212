/*
 * Defines the plugin's subcommands, each holding one or more help lines built from a green usage
 * part and a blue description. A help page picks a line through getHelpMsg, whose index is clamped
 * so that it always returns an existing line. Seven constants (bind, show, shop, history,
 * changename, changeprice, changedesc) carry a second line, one for each alternate argument form
 * of the command.
 */
package me.alex.Commands;

import org.bukkit.ChatColor;

public enum VPCommand {
	buy(ChatColor.GREEN + "[buy] [item id]" + ChatColor.BLUE + " - buys [item id] for its price."),
	give(ChatColor.GREEN + "[give] [player] [points]" + ChatColor.BLUE + " - gives [player] [points] points."),
	/**
	 * The second line documents calling bind with no argument, which cancels the bind on the held
	 * item rather than creating one.
	 */
	bind(ChatColor.GREEN + "[bind] [command]" + ChatColor.BLUE + " - binds [command] to an item. Left/Right click item to execute command.",
			ChatColor.GREEN + "[bind] " + ChatColor.BLUE + " - cancel command bind on held item."),
	mp(ChatColor.GREEN + "[mp]" + ChatColor.BLUE + " - shows how much mana you have left."),
	heal(ChatColor.GREEN + "[heal]" + ChatColor.BLUE + " - Heals players around you."),
	strike(ChatColor.GREEN + "[strike]" + ChatColor.BLUE + " - Strikes players around you."),
	armageddon(ChatColor.GREEN + "[armageddon]" + ChatColor.BLUE + " - Fire bursts around you."),
	shout(ChatColor.GREEN + "[shout]" + ChatColor.BLUE + " - FUS ROH DA!"),
	storm(ChatColor.GREEN + "[storm]" + ChatColor.BLUE + " - Control the wrath of the Gods."),
	blink(ChatColor.GREEN + "[blink]" + ChatColor.BLUE + " - Teleport to a random location in a blink of an eye."),
	tp(ChatColor.GREEN + "[tp]" + ChatColor.BLUE + " - Teleport forward a certain distance."),
	cloak(ChatColor.GREEN + "[cloak]" + ChatColor.BLUE + " - Disappear from space and time. Use again to disable."),
	show(ChatColor.GREEN + "[show] [player]" + ChatColor.BLUE + " - shows how much VP [player] has.",
			ChatColor.GREEN + "[show]" + ChatColor.BLUE + " - shows how much VP you have."),
	add(ChatColor.GREEN + "[add] [name] [points]" + ChatColor.BLUE + " - adds [points] points to [name]."),
	set(ChatColor.GREEN + "[set] [name] [points]" + ChatColor.BLUE + " - sets [points] points to [name]."),
	shop(ChatColor.GREEN + "[shop] [page]" + ChatColor.BLUE + " - shows all the items in the shop.",
			ChatColor.GREEN + "[shop] [search] [filter]" + ChatColor.BLUE + " - search the shop."),
	addshopitem(ChatColor.GREEN + "[addshopitem] [item] [price] [desc]" + ChatColor.BLUE + " - adds [item] to the shop for [price]."),
	removeshopitem(ChatColor.GREEN + "[removeshopitem] [item name]" + ChatColor.BLUE + " - removes [item name] from the shop."),
	clearshop(ChatColor.GREEN + "[clearshop]" + ChatColor.BLUE + " - clears the shop."),
	history(ChatColor.GREEN + "[history]" + ChatColor.BLUE + " - shows shopping history.",
			ChatColor.GREEN + "[history] [player]" + ChatColor.BLUE + " - shows shopping history of [player]"),
	historyplayers(ChatColor.GREEN + "[historyplayers] [page]" + ChatColor.BLUE + " - gets a list of players with shopping history."),
	removeplayerhistory(ChatColor.GREEN + "[removeplayerhistory] [player]" + ChatColor.BLUE + " - removes [player]'s shopping history data."),
	changename(ChatColor.GREEN + "[changename] [old] [new]" + ChatColor.BLUE + " - changes [old] item name to [new] item name.",
			ChatColor.GREEN + "[changename] [old id] [new]" + ChatColor.BLUE + " - changes item with [old id] to [new] item name."),
	changeprice(ChatColor.GREEN + "[changeprice] [item name] [new price]" + ChatColor.BLUE + " - changes price of [item name] to [new price].",
			ChatColor.GREEN + "[changeprice] [item id] [new price]" + ChatColor.BLUE + " - changes price of [item id] to [new price]."),
	changedesc(ChatColor.GREEN + "[changedesc] [item name] [new desc]" + ChatColor.BLUE + " - changes [item name]'s description to [desc].",
			ChatColor.GREEN + "[changedesc] [item id] [new desc]" + ChatColor.BLUE + " - changes [item id]'s description to [desc]."),
	togglemp(ChatColor.GREEN + "[togglemp]" + ChatColor.BLUE + " - toggles mana regeneration."),
	update(ChatColor.GREEN + "[update]" + ChatColor.BLUE + " - downloads VotePoints update. Update applied on restart."),
	checkUpdate(ChatColor.GREEN + "[checkupdate]" + ChatColor.BLUE + " - Check if an update is required"),
	help(ChatColor.GREEN + "[help or ?] [page]" + ChatColor.BLUE + " - shows help page.");

	/**
	 * Holds the help lines in the order given to the constructor, so index 0 is always the first
	 * form listed for the constant.
	 */
	private String[] helpMsgs;

	/**
	 * Varargs let a constant pass one or several help lines, and every constant here passes at
	 * least one, so the array is never empty.
	 */
	VPCommand(String... helpMsgs) {
		this.helpMsgs = helpMsgs;
	}

	public String getHelpMsg(int msgIndex) {
		if(msgIndex < 0) {
			msgIndex = 0;
		}
		else if(msgIndex >= helpMsgs.length) {
			msgIndex = helpMsgs.length - 1;
		}
		return helpMsgs[msgIndex];
	}
}
