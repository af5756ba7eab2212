// Stand-in for the server API's sounds.
package org.bukkit;

public enum Sound {
	BURP, ENDERMAN_TELEPORT, EXPLODE, STEP_GRASS
}
