// Stand-in for the server API's visual effects.
package org.bukkit;

public enum Effect {
	ENDER_SIGNAL
}
