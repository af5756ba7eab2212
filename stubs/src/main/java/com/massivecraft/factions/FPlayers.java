// Stand-in for Factions' players: each player's faction, by player name ignoring case.
package com.massivecraft.factions;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class FPlayers {
	public static FPlayers i = new FPlayers();
	private final Map<String, FPlayer> players = new HashMap<String, FPlayer>();

	public FPlayer get(Player player) {
		return players.computeIfAbsent(player.getName().toLowerCase(), name -> new FPlayer());
	}

	/**
	 * The faction a player is in with that tag; a new one when no player is in such a faction.
	 */
	public Faction getByTag(String tag) {
		for (FPlayer player : players.values()) {
			if (player.getFaction() != null && player.getFaction().getTag().equals(tag))
				return player.getFaction();
		}
		return new Faction(tag);
	}
}
