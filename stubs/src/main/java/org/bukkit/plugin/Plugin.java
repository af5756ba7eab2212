// Stand-in for the server API's Plugin.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	Server getServer();

	PluginDescriptionFile getDescription();

	FileConfiguration getConfig();

	void saveDefaultConfig();
}
