// Stand-in for the server API's game modes.
package org.bukkit;

public enum GameMode {
	CREATIVE, SURVIVAL
}
