/*
 * A BukkitRunnable bound to an addon, whose helpers schedule it under the IE plugin. Each run
 * checks that the addon is still enabled and either calls runn or cancels itself. Because run is
 * final, subclasses put their work in runn.
 */
package me.leo.ie.addon;

import me.leo.ie.IE_Plugin;

import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public abstract class ItemThread extends BukkitRunnable {

	private final Addon a;
	public ItemThread(Addon a) {
		this.a = a;
	}
	public BukkitTask runTask() {
		return this.runTask(IE_Plugin.getPlugin());
	}
	
	public BukkitTask runTaskLater(long delay) {
		return this.runTaskLater(IE_Plugin.getPlugin(), delay);
	}
	
	public BukkitTask runTaskAsync() {
		return this.runTaskAsynchronously(IE_Plugin.getPlugin());
	}
	
	public BukkitTask runTaskLaterAsync(long delay) {
		return this.runTaskLaterAsynchronously(IE_Plugin.getPlugin(), delay);
	}
	
	public BukkitTask runTaskTimer(long delay, long period) {
		return this.runTaskTimer(IE_Plugin.getPlugin(), delay, period);
	}
	@Override
	public final void run() {
		if(IE_Plugin.getPlugin().getAddonManager().isEnabled(a)) {
			runn();
		} else
			this.cancel();
	}
	
	public abstract void runn();
}
