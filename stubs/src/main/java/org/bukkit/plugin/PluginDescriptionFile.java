// Stand-in for the server API's PluginDescriptionFile: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/**
 * Missing name, main or version pass unchecked, where Bukkit throws InvalidDescriptionException.
 */
public class PluginDescriptionFile {
	private final String name, main, version;
	private final Set<String> commands;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		Map<String, Object> yml = new Yaml().load(in);
		name = (String) yml.get("name");
		main = (String) yml.get("main");
		version = String.valueOf(yml.get("version"));
		Map<String, Object> declared = (Map<String, Object>) yml.get("commands");
		commands = declared == null ? Collections.<String>emptySet() : declared.keySet();
	}

	public String getName() { return name; }
	public String getMain() { return main; }
	public String getVersion() { return version; }
	public Set<String> getCommands() { return commands; }
}
