/*
 * Caches one configuration per item, built from that item's section of a shared YAML file plus the
 * item's own defaults, and writes the cached configurations back on save. reloadConfig must run
 * before getConfig, and it empties the cache so later lookups rebuild from the new file.
 */
package me.leo.ie.item.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class IE_Config {
	private static YamlConfiguration c = null;
	private static final HashMap<String, Configuration> items = new HashMap<>();
	public static Configuration getConfig(IE_Item i){
		if(items.containsKey(i.getName().toLowerCase()))
			return items.get(i.getName().toLowerCase());
		YamlConfiguration configuration = new YamlConfiguration();
		// Only leaf values are copied; nested sections come back through their full dotted keys.
		ConfigurationSection s = c.getConfigurationSection("item."+i.getName().toLowerCase());
		if(s!=null)
			for(Entry<String, Object> e:s.getValues(true).entrySet()){
				if(e.getValue() instanceof ConfigurationSection) continue;
				configuration.set(e.getKey(), e.getValue());
			}
		Map<String,Object> defaults;
		i.getConfigDefaults(defaults = new HashMap<String, Object>());
		// With copyDefaults on, defaults appear in getValues, so saveConfig writes them to the
		// file too.
		configuration.options().copyDefaults(true);
		if(defaults!=null)
			configuration.addDefaults(defaults);
		items.put(i.getName().toLowerCase(), configuration);
		return configuration;
	}
	
	public static void reloadConfig(File f){
		c = YamlConfiguration.loadConfiguration(f);
		items.clear();
	}
	
	public static void saveConfig(File f){
		for(Entry<String, Configuration> cons:items.entrySet()){
			Configuration con = cons.getValue();
			// Clearing the section first drops keys that are gone; only items looked up since the
			// last reload are written.
			c.set("item."+cons.getKey(), null);
			for(Entry<String,Object> e:con.getValues(true).entrySet()){
				if(e.getValue() instanceof ConfigurationSection) continue;
				c.set("item."+cons.getKey()+"."+e.getKey(), e.getValue());
			}
		}
		try {
			c.save(f);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
