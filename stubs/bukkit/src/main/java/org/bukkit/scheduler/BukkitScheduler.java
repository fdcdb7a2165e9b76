/* Stand-in for Bukkit's scheduler (1.6 era API): repeating tasks, run by the server one tick at a time. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<BukkitTask> tasks = new ArrayList<>();
	private long currentTick;

	/** Runs task after delay ticks (at least one), then every period ticks. */
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		BukkitTask t = new BukkitTask(plugin, task, currentTick + Math.max(1, delay), Math.max(1, period));
		tasks.add(t);
		return t;
	}

	public void cancelTasks(Plugin plugin) {
		for (BukkitTask t : tasks)
			if (t.owner == plugin)
				t.cancel();
	}

	/** Advances one tick and runs the tasks due; an exception in a task is logged. */
	public void tick() {
		currentTick++;
		tasks.removeIf(t -> t.cancelled);
		for (BukkitTask t : new ArrayList<>(tasks))
			if (!t.cancelled && t.next <= currentTick) {
				t.next += t.period;
				try {
					t.task.run();
				} catch (RuntimeException e) {
					Logger.getLogger("Minecraft").log(Level.WARNING, "A task of " + t.owner.getName() + " generated an exception", e);
				}
			}
	}
}
