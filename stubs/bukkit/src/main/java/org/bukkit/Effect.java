/* Stand-in for Bukkit's Effect: the effects this plugin plays. There is no renderer: the world logs them. */
package org.bukkit;

public enum Effect {
	MOBSPAWNER_FLAMES, SMOKE, ENDER_SIGNAL
}
