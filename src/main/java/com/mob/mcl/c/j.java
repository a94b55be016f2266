package com.mob.mcl.c;

/**
 * Callbacks of a connection.
 */
public interface j extends f {

	/**
	 * The connection is open; called from its constructor, before its reader thread starts.
	 */
	void a(a connection);

	/**
	 * A packet the peer sent unasked (type 9001 and up); called on the reader thread.
	 */
	void a(a connection, g packet);

	/**
	 * Reading or writing failed.
	 */
	void a(a connection, Throwable t);

	/**
	 * The connection was closed after a failure; called on the executor (see k).
	 */
	void a();
}
