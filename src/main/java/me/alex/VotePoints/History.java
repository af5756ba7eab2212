package me.alex.VotePoints;

import java.io.File;

import me.alex.Data.DataHandler;
import me.alex.Data.PropertiesManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class History 
{
	public static PropertiesManager pm;
	private static int pages;
	private static int namesPerPage = 5;
	private static File folder = new File("plugins/VotePoints/ShopHistory");
	
	/**
	 * Gets the history of a certain player
	 * @param player The player to get the history of
	 * @return A String[][] object with the history of the specified player
	 */
	public static String[][] getHistory(String player)
	{
		pm = DataHandler.getHistoryData(player);
		String[][] his = new String[pm.getSize()][2];
		for (int i = 0; i < pm.getSize(); i++)
		{
			his[i][0] = pm.getKey(i);
			his[i][1] = pm.getProperty(his[i][0]);
		}
		return his;
	}
	/**
	 * Saves the purchases into the history file
	 * @param player The player to save the history of
	 * @param item The item to save in the history file
	 * @param date The time and date of the purchase
	 */
	public static void saveHistory(String player, String item, String date)
	{
		pm = DataHandler.getHistoryData(player);
		pm.setItem(item, date);
		pm.store();
	}
	/**
	 * Gets all the players that have a history file
	 * @return A String[] object with all the players with a history file
	 */
	public static String[] getHistoryPlayers()
	{
		String[] items = folder.list();
		if(items != null)
		{
			for(int i = 0; i < items.length; i++) { items[i] = items[i].substring(0, items[i].lastIndexOf('.')); }
			return items;
		}
		return items;
	}
	/**
	 * Prints the players with a history file to a command sender
	 * @param printDest The destination of the message to print
	 * @param page The page to print
	 */
	public static void printHistoryPlayers(CommandSender printDest, int page)
	{
		String[] players = getHistoryPlayers();
		pages = players.length % namesPerPage == 0 ? players.length/namesPerPage : players.length/namesPerPage + 1;
		if(page > pages) { page = pages; }
		if(page <= 0) { page = 1; }
		if(pages == 0) { pages = 1; }
		printDest.sendMessage(ChatColor.GOLD + "--Players with history--[" + ChatColor.AQUA + page + "/" + pages + ChatColor.GOLD + "]");
		for(int i = (page-1) * namesPerPage; i < namesPerPage*page; i++)
			if(i < players.length)
				printDest.sendMessage(ChatColor.GRAY + players[i]);
	}
	/**
	 * Removes a history file from a player
	 * @param victim The player to remove the history of
	 * @return true if a file was found and deleted of the player
	 */
	public static boolean removePlayerHistory(String victim)
	{
		File victimFile = new File(folder.getPath() + "/" + victim + ".properties");
		if(victimFile.exists())
		{
			victimFile.delete();
			return true;
		}
		return false;
	}
	/**
	 * Loads the history files directory
	 */
	public static void loadHistoryDataFolder()
	{
		folder.mkdirs();
	}
}
