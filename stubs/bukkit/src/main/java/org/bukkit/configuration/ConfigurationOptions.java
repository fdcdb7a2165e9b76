/* Stand-in for Bukkit's ConfigurationOptions: whether defaults are copied into a configuration's values. */
package org.bukkit.configuration;

public class ConfigurationOptions {
	private boolean copyDefaults;

	public boolean copyDefaults() {
		return copyDefaults;
	}

	public ConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
