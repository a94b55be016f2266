/*
 * A one-shot meeting point for a reply: the latch's count of 1 lets it open only once, and the
 * reference holds the reply packet.
 */
package com.mob.mcl.c;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A request waiting for its reply: the reader thread sets b and then counts a down, so a caller
 * that waits on a (a.await(...)) finds the reply in b. If the connection closes first, a is never
 * counted down.
 */
public class e {
	public final CountDownLatch a = new CountDownLatch(1);
	public final AtomicReference<g> b = new AtomicReference<g>();
}
