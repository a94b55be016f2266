/*
 * Holds one shared single-thread executor, so tasks submitted to it run one at a time, in
 * submission order, on a thread named mcl-executor.
 */
package com.mob.mcl.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The executor the socket client runs its callbacks on: one daemon thread, so it never keeps the
 * process alive.
 */
public class a {
	public static final ExecutorService e_3 = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "mcl-executor");
			t.setDaemon(true);
			return t;
		}
	});
}
