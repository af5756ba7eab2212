// Stand-in for the server API's BukkitTask: a task the scheduler runs on ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
	private final BukkitScheduler scheduler;
	private final int id;
	final Plugin plugin;
	final Runnable runnable;
	final long period;
	long nextTick;

	BukkitTask(BukkitScheduler scheduler, int id, Plugin plugin, Runnable runnable, long nextTick, long period) {
		this.scheduler = scheduler;
		this.id = id;
		this.plugin = plugin;
		this.runnable = runnable;
		this.nextTick = nextTick;
		this.period = period;
	}

	public int getTaskId() {
		return id;
	}

	public void cancel() {
		scheduler.cancelTask(id);
	}
}
