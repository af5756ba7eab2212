/*
 * Reads and writes each player's point total in a properties store, keyed by the lowercased name
 * so lookups ignore case. Every successful change is written to disk at once.
 */
package me.alex.Info;

import me.alex.Data.PropertiesManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class PlayerData {
	private PropertiesManager data;
	private int points;

	public PlayerData(PropertiesManager data) {
		this.data = data;
	}

	/**
	 * Returns -1 both when the player has no entry and when the stored text is not a number,
	 * because parseInt fails on either and the exception is caught.
	 */
	public int getPoints(String player){
        try {
            return Integer.parseInt(data.getProperty(player.toLowerCase()));
        } catch (Exception e) {
            return -1;
        }
	}

	/**
	 * A missing player reads as -1, so one is added back to start from 0: adding 5 to a new player
	 * gives -1 + 5 + 1 = 5. A result below 0 writes nothing and returns false.
	 */
	public boolean addPoints(int add, String player) {
		int newPoints;
		if (getPoints(player) > -1) {
			newPoints = (getPoints(player) + add);
		} else {
			newPoints = (getPoints(player) + add) + 1;
		}
		if (newPoints >= 0) {
			setPoints(newPoints, player);
			return true;
		}
		else return false;
	}

	public void showVP(CommandSender s, String player) {
		points = getPoints(player);
		if(points == -1){
			s.sendMessage("The player " + ChatColor.GOLD + player + ChatColor.WHITE + " has never voted before.");
        } else {
			s.sendMessage("The player " + ChatColor.GOLD + player + ChatColor.WHITE
					+ " has " + ChatColor.GREEN + points + ChatColor.WHITE + " points.");
		}
	}
	
	/**
	 * Negative totals are refused, and each accepted call rewrites the whole file.
	 */
	public boolean setPoints(int points, String player) {
		if(points >= 0){
			data.setItem(player.toLowerCase(), Integer.toString(points));
			data.store();
			return true;
		}
		else {
			return false;
		}
	}
}
