// Stand-in for the server API's CommandSender: a player or the console.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();
}
