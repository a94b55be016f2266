/*
 * Describes a packet and parses packets out of a byte buffer. a(ByteBuffer) takes as many whole
 * packets as the buffer holds and leaves a trailing partial one in place for a later call.
 */
package com.mob.mcl.c;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * A packet. On the wire: a start marker (the byte 1), the body length (int), the type (int) and
 * the id (long), 17 bytes in all, then the body in UTF-8.
 */
public class g {
	static final Charset UTF_8 = Charset.forName("UTF-8");

	/** body length in bytes */
	public int a;
	/** type; 9001 and up are pushes */
	public int b;
	/** id; 0 until h gives the packet one, a reply carries its request's id */
	public long c;
	/** body */
	public String d;

	public g(int type, String body) {
		this.b = type;
		this.d = body;
		// The length counts UTF-8 bytes, not chars: the body "é" gives 2.
		this.a = body == null ? 0 : body.getBytes(UTF_8).length;
	}

	/**
	 * The whole packets that follow one another from the buffer's position, which is at a start
	 * marker. Stops before a packet that is not all there yet (or that does not start with the
	 * marker), leaving the position at its start.
	 *
	 * @throws IllegalArgumentException if a header gives a negative body length
	 */
	static List<g> a(ByteBuffer buffer) {
		List<g> packets = new ArrayList<g>();
		// 17 is the whole header (1 + 4 + 4 + 8), so no header is read in part.
		while (buffer.remaining() >= 17) {
			int start = buffer.position();
			if (buffer.get() != 1) {
				((Buffer) buffer).position(start);
				break;
			}
			int length = buffer.getInt();
			if (length < 0) {
				throw new IllegalArgumentException("bad packet length " + length);
			}
			// 12 covers the type and id still unread; with a body length of 5, at least 17 bytes
			// must remain, or nothing is consumed.
			if (buffer.remaining() < 12 + length) {
				((Buffer) buffer).position(start);
				break;
			}
			int type = buffer.getInt();
			long id = buffer.getLong();
			byte[] body = new byte[length];
			buffer.get(body);
			g packet = new g(type, new String(body, UTF_8));
			packet.a = length;
			packet.c = id;
			packets.add(packet);
		}
		return packets;
	}
}
