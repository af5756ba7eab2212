// Stand-in for the server API's block and item types: the stand-in world's ground and air, what
// the spells and the shop make, and two items to hold.
package org.bukkit;

public enum Material {
	AIR, STONE, FIRE, EXP_BOTTLE, STICK, BLAZE_ROD
}
