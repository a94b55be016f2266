/*
 * Wraps the listener's no-argument callback in a Runnable so it can run on an executor.
 */
package com.mob.mcl.c;

/**
 * Tells the listener, off the closing thread, that the connection was closed after a failure.
 */
public class k implements Runnable {
	private final j a;

	public k(j listener) {
		this.a = listener;
	}

	@Override
	public void run() {
		a.a();
	}
}
