/*
 * Holds one socket connection, reads framed packets on a daemon worker thread and routes each one.
 * Types 9001 and above go to the listener, which must be a j. Lower types complete the pending
 * request whose id matches. h registers those requests in map e before sending, and a(boolean)
 * closes the connection once and drops them.
 */
package com.mob.mcl.c;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class a {
	/**
	 * True while the connection is open; getAndSet(false) in a(boolean) lets only the first caller
	 * do the close.
	 */
	public final AtomicBoolean d = new AtomicBoolean(false);
	public SocketAddress c;
	public final f b_3;
	final Socket a_3;
	/**
	 * Maps each pending request to its packet id, held weakly, and is locked on itself while it is
	 * scanned.
	 */
	final Map<e, Long> e = Collections.synchronizedMap(new WeakHashMap<e, Long>());

	public a(Socket socket, f listener) {
		this.a_3 = socket;
		this.b_3 = listener;
		d.getAndSet(true);
		((j) listener).a(this);
		new a_2("mlp-worker").start();
	}

	void a(List<g> packets) {
		for (final g packet : packets) {
			if (b_3 != null && packet.b >= 9001) {
				((j) b_3).a(this, packet);
			}
			// The first request whose id matches gets the packet and the scan stops, so a
			// duplicate id serves only one waiter.
			if (packet.b < 9001) synchronized (e) {
				for (Map.Entry<e, Long> entry : e.entrySet()) {
					if (entry.getValue().equals(packet.c)) {
						e request = entry.getKey();
						synchronized (request.a) {
							request.b.set(packet);
							request.a.countDown();
						}
						break;
					}
				}
			}
		}
	}

	public void a(boolean notifyFailed) {
		if (d.getAndSet(false)) {
			try {
				a_3.close();
				j listener = (j) b_3;
				if (listener != null) {
					com.mob.mcl.d.b.a().a("sc " + notifyFailed);
					if (notifyFailed) {
						com.mob.mcl.b.a.e_3.execute(new k(listener));
					}
				}
			} catch (Throwable ignored) {
			}

			d.getAndSet(false);
			e.clear();
		}
	}

	class a_2 extends Thread {

		public a_2(String name) {
			super(name);
			setDaemon(true);
		}

		@Override
		public void run() {
			InputStream is;
			try {
				is = a_3.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[8096];
				int len = -1;
				int pos = 0;
				byte[] byteArray = null;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
					// A read shorter than the buffer counts as the end of a burst, so only then
					// are the gathered bytes parsed.
					if (len < buffer.length) {
						bos.flush();
						byteArray = bos.toByteArray();
						ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray);
						pos = 0;
						// skip to the packet start marker
						while (byteBuffer.hasRemaining()) {
							byte startC = byteBuffer.get();
							if (startC == 1) {
								break;
							}
							pos += 1;
						}
						((Buffer) byteBuffer).position(pos);

						List<g> packetsList = g.a(byteBuffer);
						// each packet is a 17-byte header followed by its body
						for (g packets : packetsList) {
							// Moves past each parsed packet, counting its body length plus the
							// 17-byte header, so a 5-byte body moves pos by 22.
							pos += packets.a + 16 + 1;
						}
						a(packetsList);
						bos.reset();
						// Trailing bytes not yet parsed, such as a partial packet, are kept for
						// the next read to complete.
						if (byteArray.length - pos > 0) {
							bos.write(byteArray, pos, byteArray.length - pos);
						}
					}
				}
				a(true);
			} catch (Throwable t) {
				((j) b_3).a(a.this, t);
				a(true);
			}
		}

	}
}
