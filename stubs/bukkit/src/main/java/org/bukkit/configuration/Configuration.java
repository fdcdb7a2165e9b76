/* Stand-in for Bukkit's Configuration (1.6 era API): the root section, with its defaults. */
package org.bukkit.configuration;

import java.util.Map;

public class Configuration extends ConfigurationSection {
	private final ConfigurationOptions options = new ConfigurationOptions();
	private Configuration defaults;

	public Configuration() {
		super(null, "");
	}

	public ConfigurationOptions options() {
		return options;
	}

	public Configuration getDefaults() {
		return defaults;
	}

	/** Adds each value as a default under its (dotted) path. */
	public void addDefaults(Map<String, Object> values) {
		if (defaults == null)
			defaults = new Configuration();
		for (Map.Entry<String, Object> e : values.entrySet())
			defaults.set(e.getKey(), e.getValue());
	}
}
