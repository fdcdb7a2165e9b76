/*
 * A BukkitRunnable that records its owning addon and refuses to be scheduled unless that addon is
 * enabled. Addon.disable finds pending Tasks through getAddon and cancels the ones it owns.
 */
package me.leo.ie.addon;

import me.leo.ie.IE_Plugin;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public abstract class Task extends BukkitRunnable{
	
	private final Addon a;
	public Task(Addon a) {
		this.a = a;
	}
	public Addon getAddon() {
		return this.a;
	}
	@Override
	public synchronized BukkitTask runTask(Plugin plugin) throws IllegalArgumentException, IllegalStateException {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			return super.runTask(plugin);
		}
		throw new NullPointerException("Addon not enabled");
	}
	@Override
	public synchronized BukkitTask runTaskAsynchronously(Plugin plugin)throws IllegalArgumentException, IllegalStateException {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			return super.runTaskAsynchronously(plugin);
		}
		throw new NullPointerException("Addon not enabled");
	}
	@Override
	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay)throws IllegalArgumentException, IllegalStateException {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			return super.runTaskLater(plugin, delay);
		}
		throw new NullPointerException("Addon not enabled");
	}
	@Override
	public synchronized BukkitTask runTaskLaterAsynchronously(Plugin plugin, long delay) throws IllegalArgumentException,IllegalStateException {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			return super.runTaskLaterAsynchronously(plugin, delay);
		}
		throw new NullPointerException("Addon not enabled");
	}
	@Override
	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period)	throws IllegalArgumentException, IllegalStateException {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			return super.runTaskTimer(plugin, delay, period);
		}
		throw new NullPointerException("Addon not enabled");
	}
	@Override
	public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period)throws IllegalArgumentException, IllegalStateException {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			return super.runTaskTimerAsynchronously(plugin, delay, period);
		}
		throw new NullPointerException("Addon not enabled");
	}
	
	public abstract void run();
}
