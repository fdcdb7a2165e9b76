/* Stand-in for Bukkit's Sound: the sounds this plugin plays. There is no sound output: the world logs them. */
package org.bukkit;

public enum Sound {
	ENDERMAN_TELEPORT, ENDERDRAGON_GROWL
}
