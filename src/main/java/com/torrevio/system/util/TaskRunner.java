package com.torrevio.system.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs Launcher's tasks off the main thread, one after another; they post their results to
 * Launcher.handler on the main looper.
 */
public class TaskRunner {
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
