/*
 * Awards one vote point per Votifier vote. The voter name is lowercased and its points are raised
 * by one, or set to 1 when getPoints gives a value below zero; null or empty names are skipped.
 */
package me.alex.VotePoints;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import me.alex.Data.DataHandler;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class VListener implements Listener {
	private String user;
	private VotePoints vp;
	private Vote vote;

	public VListener(VotePoints vp) {
		this.vp = vp;
	}

	@EventHandler
	public void onVotifierEvent (VotifierEvent event) {
		vote = event.getVote();
		user = vote.getUsername();
		if (user != null) user=user.toLowerCase();

		if (user != null && user.length() > 0) {
			if (DataHandler.playerData.getPoints(user) > -1)
				DataHandler.playerData.setPoints(DataHandler.playerData.getPoints(user) + 1, user);
			else
				DataHandler.playerData.setPoints(1, user);
			// To the player specific.
			try {
				// getPlayer gives null for an offline voter, and the exception that follows is
				// swallowed, so the point is still kept.
				vp.getServer().getPlayer(user).sendMessage(ChatColor.AQUA + "You have earned " + ChatColor.GREEN + "1" + ChatColor.AQUA + " vote point!");
			} catch (Exception e) {}
		}
	}
}
