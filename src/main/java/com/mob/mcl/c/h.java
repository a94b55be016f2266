/*
 * Sends a packet over the connection in field a and returns the request handle that the matching
 * response will complete.
 */
package com.mob.mcl.c;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicLong;

public class h {
	final AtomicLong c = new AtomicLong();
	a a;
	final f b;

	public h(f listener) {
		super();
		this.b = listener;
	}

	/**
	 * Gives the packet an id from the counter when it has none, so the first is 1. It registers
	 * the request before writing so an early response can find it. It returns null after a failed
	 * write has been reported to the listener.
	 */
	public e a(g packet) {
		// uid
		if (packet.c == 0) {
			packet.c = c.incrementAndGet();
		}
		a connection = a;
		e request = new e();
		synchronized (connection.e) {
			connection.e.put(request, packet.c);
		}
		try {
			OutputStream outputStream = connection.a_3.getOutputStream();
			// 17-byte header: start marker, body length, type, id
			ByteBuffer buffer = ByteBuffer.allocate(packet.a + 17);
			buffer.put((byte) 1);
			buffer.putInt(packet.a);
			buffer.putInt(packet.b);
			buffer.putLong(packet.c);
			String body = packet.d;
			if (body != null) {
				buffer.put(body.getBytes(Charset.forName("UTF-8")));
			}
			outputStream.write(buffer.array());
			outputStream.flush();
		} catch (Throwable t) {
			((j) connection.b_3).a(connection, t);
			request = null;
		}
		return request;
	}
}
