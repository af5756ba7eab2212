// Stand-in for the server API's scheduler. Tasks run on the server's ticks, which move only when
// the stand-in server is told to wait, so a run is repeatable.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<BukkitTask> tasks = new ArrayList<BukkitTask>();
	private int lastId = 0;
	private long tick = 0;

	/**
	 * Runs the task first after delay ticks, then every period ticks, on the server's tick.
	 */
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		BukkitTask t = new BukkitTask(this, ++lastId, plugin, task, tick + delay, period);
		tasks.add(t);
		return t;
	}

	public void cancelTask(int id) {
		tasks.removeIf(t -> t.getTaskId() == id);
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(t -> t.plugin == plugin);
	}

	public void tick() {
		tick++;
		for (BukkitTask t : new ArrayList<BukkitTask>(tasks)) {
			if (tasks.contains(t) && t.nextTick <= tick) {
				t.nextTick = tick + t.period;
				t.runnable.run();
			}
		}
	}
}
