// Stand-in for the server API's JavaPlugin: a plug-in's main class, with its config.yml in its
// data folder plugins/<name>/ and the jar's config.yml as defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * getConfig throws a NullPointerException when the jar holds no config.yml, where Bukkit's just
 * loads the file without defaults.
 */
public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File file;
	private PluginDescriptionFile description;
	private URLClassLoader loader;
	private FileConfiguration config;

	public final void init(Server server, File file, PluginDescriptionFile description, URLClassLoader loader) {
		this.server = server;
		this.file = file;
		this.description = description;
		this.loader = loader;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	protected File getFile() {
		return file;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	private File getConfigFile() {
		return new File("plugins/" + description.getName(), "config.yml");
	}

	private InputStream getDefaultConfig() throws IOException {
		return loader.findResource("config.yml").openStream();
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			try {
				File f = getConfigFile();
				config = new FileConfiguration(f.exists() ? FileConfiguration.read(new FileInputStream(f))
						: new LinkedHashMap<String, Object>(), FileConfiguration.read(getDefaultConfig()));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(getConfigFile());
		} catch (IOException e) {
			server.log("Could not save " + getConfigFile() + ": " + e);
		}
	}

	public void saveDefaultConfig() {
		File f = getConfigFile();
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			try (InputStream in = getDefaultConfig()) {
				Files.copy(in, f.toPath());
			} catch (IOException e) {
				server.log("Could not save " + f + ": " + e);
			}
		}
	}
}
