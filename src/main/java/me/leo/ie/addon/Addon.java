/*
 * Base class each addon extends. It provides the name, a per-addon YAML config in the plugin's
 * data folder, an ItemLogger, and the enable/disable hooks that IE_AddonManager calls. disable
 * cancels this addon's pending Task runs before calling onDisabled.
 */
package me.leo.ie.addon;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.leo.ie.IE_Plugin;
import me.leo.ie.util.log.ItemLogger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public abstract class Addon {
	public final String NAME;
	private final File config;
	private FileConfiguration c;
	private final Logger l;

	public Addon(final String name) {
		this.NAME = name;
		// The file is named after NAME; for example, "Magic" gives Magic.yml in the plugin data
		// folder.
		this.config = new File(getPlugin().getDataFolder(), "/" + this.NAME + ".yml");
		this.l = new ItemLogger(getPlugin(), this);
	}

	public final Plugin getPlugin() {
		return IE_Plugin.getPlugin();
	}

	public final Logger getLogger() {
		return this.l;
	}

	// Config:
	public final FileConfiguration getConfig() {
		// The config is loaded on first access; later calls return the same object until
		// reloadConfig runs.
		if (this.c == null) {
			this.reloadConfig();
		}
		return this.c;
	}

	public final void reloadConfig() {
		c = YamlConfiguration.loadConfiguration(this.config);

		// Defaults come from a config.yml resource found through the class loader of the concrete
		// addon class.
		final InputStream defConfigStream = this.getClass().getClassLoader().getResourceAsStream("config.yml");
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			c.setDefaults(defConfig);
		}
	}

	public final void saveConfig() {
		try {
			getConfig().save(this.config);
		} catch (IOException ex) {
			getPlugin().getLogger().log(Level.SEVERE, "[" + this.NAME + "] Could not save config to " + this.config, ex);
		}
	}

	public abstract Item[] getItems();

	public abstract void onEnabled();

	public abstract void onDisabled();



	public final void enable() {
		this.onEnabled();
	}

	/**
	 * For each pending scheduler task, walks up to the class whose simple name is CraftTask and
	 * reads its "task" field by reflection. It cancels the task only if the wrapped runnable is a
	 * Task owned by this addon. An error on one task is printed and the loop goes on.
	 */
	public final void disable() {
		// Cancel pending tasks of this addon by reading the wrapped runnable from CraftTask
		for(BukkitTask t:Bukkit.getScheduler().getPendingTasks()) {
			try {
				Class<?> c = t.getClass();
				while(c != null && !c.getSimpleName().equals("CraftTask")) {
					c = c.getSuperclass();
				}
				if(c == null) continue;
				Field f = c.getDeclaredField("task");
				if(f == null) continue;
				f.setAccessible(true);
				Object o = f.get(t);
				if(!(o instanceof Task))continue;
				if(!((Task)o).getAddon().equals(this))continue;
				t.cancel();
			}catch(Exception e) {
				e.printStackTrace();
			}
			
		}
		this.onDisabled();
	}
}
