/*
 * A lazily created shared pool with two core threads and at most five threads. Threads above the
 * core count stop after two idle seconds. Because the queue is unbounded, extra tasks wait in it
 * once both core threads are busy. The hooks only call super.
 */
package com.torrovia.biuvideo.app.base;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends ThreadPoolExecutor {
	private static final String TAG = TaskExecutor.class.getSimpleName();
	private static TaskExecutor instance;

	public static TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public TaskExecutor() {
		super(2, 5, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
	}
}
