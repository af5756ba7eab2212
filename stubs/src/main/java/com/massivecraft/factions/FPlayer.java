// Stand-in for a Factions player: the faction the player is in, null when in none.
package com.massivecraft.factions;

public class FPlayer {
	private Faction faction;

	public Faction getFaction() { return faction; }
	public void setFaction(Faction faction) { this.faction = faction; }
}
