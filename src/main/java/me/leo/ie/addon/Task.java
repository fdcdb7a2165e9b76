package me.leo.ie.addon;

import me.leo.ie.IE_Plugin;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Every scheduling method throws NullPointerException("Addon not enabled") instead of scheduling
 * unless the addon is registered in the manager. Once scheduled, the task itself never rechecks.
 * Addon.disable() cancels pending ones by matching getAddon().
 */
public abstract class Task extends BukkitRunnable{
	
	private final Addon a;
	public Task(Addon a) {
		this.a = a;
	}
	/**
	 * Addon.disable() compares this with equals() to find the tasks to cancel.
	 */
	public Addon getAddon() {
		return this.a;
	}
	@Override
	public synchronized BukkitTask runTask(Plugin plugin) throws IllegalArgumentException, IllegalStateException {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			BukkitTask b = super.runTask(plugin);
			return b;
		}
		throw new NullPointerException("Addon not enabled");
	}
	@Override
	public synchronized BukkitTask runTaskAsynchronously(Plugin plugin)throws IllegalArgumentException, IllegalStateException {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			BukkitTask b = super.runTaskAsynchronously(plugin);
			return b;
		}
		throw new NullPointerException("Addon not enabled");
	}
	@Override
	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay)throws IllegalArgumentException, IllegalStateException {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			BukkitTask b = super.runTaskLater(plugin, delay);
			return b;
		}
		throw new NullPointerException("Addon not enabled");
	}
	@Override
	public synchronized BukkitTask runTaskLaterAsynchronously(Plugin plugin, long delay) throws IllegalArgumentException,IllegalStateException {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			BukkitTask b = super.runTaskLaterAsynchronously(plugin, delay);
			return b;
		}
		throw new NullPointerException("Addon not enabled");
	}
	@Override
	public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period)	throws IllegalArgumentException, IllegalStateException {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			BukkitTask b = super.runTaskTimer(plugin, delay, period);
			return b;
		}
		throw new NullPointerException("Addon not enabled");
	}
	@Override
	public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period)throws IllegalArgumentException, IllegalStateException {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			BukkitTask b = super.runTaskTimerAsynchronously(plugin, delay, period);
			return b;
		}
		throw new NullPointerException("Addon not enabled");
	}
	
	public abstract void run();
}
