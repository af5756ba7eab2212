// Stand-in for the server API's PluginManager: loads the plug-ins in plugins/, each through a
// class loader of its own, enables and disables them, and hands events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final List<JavaPlugin> enabled = new ArrayList<JavaPlugin>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Counts a plug-in as installed whose own code the stand-in server does not run.
	 */
	public void addInstalled(String name) {
		plugins.put(name, new JavaPlugin() {
		});
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * Loads each jar's plugin.yml and main class, registers the commands it declares, then
	 * enables each plug-in.
	 */
	public void loadPlugins(File folder) throws Exception {
		folder.mkdirs();
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
		for (File jar : jars) {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
			PluginDescriptionFile description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new PluginDescriptionFile(in);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(server, jar, description, loader);
			for (String command : description.getCommands()) {
				server.registerCommand(command);
			}
			plugins.put(description.getName(), plugin);
			loaded.add(plugin);
		}
		for (JavaPlugin plugin : loaded) {
			server.log("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
			enabled.add(plugin);
			try {
				plugin.onEnable();
			} catch (Throwable e) {
				server.log("Error while enabling " + plugin.getDescription().getName() + ": " + e);
				disablePlugin(plugin);
			}
		}
	}

	/**
	 * Calls onDisable, then cancels the plug-in's tasks and drops its listeners.
	 */
	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin)) {
			server.log("Disabling " + plugin.getDescription().getName());
			((JavaPlugin) plugin).onDisable();
			server.getScheduler().cancelTasks(plugin);
			listeners.values().removeIf(plugin::equals);
		}
	}

	public void disablePlugins() throws Exception {
		for (JavaPlugin plugin : new ArrayList<JavaPlugin>(enabled)) {
			disablePlugin(plugin);
			((URLClassLoader) plugin.getClass().getClassLoader()).close();
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	/**
	 * Hands the event to each registered listener's event handlers that take its type.
	 */
	public void callEvent(Event event) throws Exception {
		for (Listener listener : new ArrayList<Listener>(listeners.keySet())) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}
}
