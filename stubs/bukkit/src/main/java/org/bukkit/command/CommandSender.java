/* Stand-in for Bukkit's CommandSender (1.6 era API). */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);

	String getName();
}
