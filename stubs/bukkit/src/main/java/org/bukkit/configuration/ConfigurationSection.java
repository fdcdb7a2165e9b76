/* Stand-in for Bukkit's ConfigurationSection (1.6 era API): values and nested sections under dotted
 * paths; a path not set here is looked up in the root's defaults. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSection {
	private final Map<String, Object> map = new LinkedHashMap<>();
	private final Configuration root;
	private final String path;

	ConfigurationSection(Configuration root, String path) {
		this.root = root == null ? (Configuration) this : root;
		this.path = path;
	}

	public Object get(String path) {
		int dot = path.indexOf('.');
		Object o = map.get(dot < 0 ? path : path.substring(0, dot));
		if (dot >= 0 && o instanceof ConfigurationSection)
			return ((ConfigurationSection) o).get(path.substring(dot + 1));
		if (dot < 0 && o != null)
			return o;
		Configuration defaults = root.getDefaults();
		return defaults == null ? null : defaults.get(this.path.isEmpty() ? path : this.path + "." + path);
	}

	/** Sets the value at path, making the sections on the way; null removes it, a map becomes a section. */
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		String key = dot < 0 ? path : path.substring(0, dot);
		if (dot >= 0) {
			Object o = map.get(key);
			if (!(o instanceof ConfigurationSection)) {
				if (value == null)
					return;
				map.put(key, o = new ConfigurationSection(root, this.path.isEmpty() ? key : this.path + "." + key));
			}
			((ConfigurationSection) o).set(path.substring(dot + 1), value);
		} else if (value == null) {
			map.remove(key);
		} else if (value instanceof Map) {
			map.remove(key);
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
				set(key + "." + e.getKey(), e.getValue());
		} else {
			map.put(key, value);
		}
	}

	/** The values by path; deep includes the nested sections and their values. With copyDefaults
	 * the root's defaults are included too, under what is set here. */
	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> out = new LinkedHashMap<>();
		if (root.getDefaults() != null && root.options().copyDefaults()) {
			Object d = path.isEmpty() ? root.getDefaults() : root.getDefaults().get(path);
			if (d instanceof ConfigurationSection)
				((ConfigurationSection) d).collect(out, "", deep);
		}
		collect(out, "", deep);
		return out;
	}

	private void collect(Map<String, Object> out, String prefix, boolean deep) {
		for (Map.Entry<String, Object> e : map.entrySet()) {
			out.put(prefix + e.getKey(), e.getValue());
			if (deep && e.getValue() instanceof ConfigurationSection)
				((ConfigurationSection) e.getValue()).collect(out, prefix + e.getKey() + ".", deep);
		}
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object o = get(path);
		return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
	}

	public boolean isBoolean(String path) {
		return get(path) instanceof Boolean;
	}

	public boolean getBoolean(String path) {
		Object o = get(path);
		return o instanceof Boolean && (Boolean) o;
	}

	public boolean isInt(String path) {
		return get(path) instanceof Integer;
	}

	public int getInt(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public boolean isDouble(String path) {
		return get(path) instanceof Double;
	}

	public double getDouble(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}

	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	/** The values as nested maps, for writing out. */
	protected Map<String, Object> toMap() {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : map.entrySet())
			out.put(e.getKey(), e.getValue() instanceof ConfigurationSection ? ((ConfigurationSection) e.getValue()).toMap() : e.getValue());
		return out;
	}
}
