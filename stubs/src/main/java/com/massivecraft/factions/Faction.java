// Stand-in for a Factions faction: its tag and its power.
package com.massivecraft.factions;

public class Faction {
	private String tag;
	private int power;

	public Faction(String tag) {
		this.tag = tag;
	}

	public String getTag() { return tag; }
	public void setTag(String tag) { this.tag = tag; }
	public int getPowerRounded() { return power; }
	public void setPermanentPower(int power) { this.power = power; }
}
