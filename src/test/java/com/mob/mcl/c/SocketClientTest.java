/*
 * Exercises a socket client over a real loopback TCP pair. Setup accepts the pair on a server
 * socket, gives one end to a together with the listener, and sets that a into h. The test plays
 * the other end by reading and writing raw frames. Each test sends through h, decodes the peer's
 * copy with readRequest, answers with frames built by packet, and checks the listener's latches
 * and queues or the latch and result of the returned e.
 */
package com.mob.mcl.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The socket client against a peer on 127.0.0.1: the client writes requests with h and reads with
 * a; the test plays the peer.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private ServerSocket mServer;
    private Socket mPeer;
    private DataInputStream mPeerIn;
    private OutputStream mPeerOut;
    private a mConnection;
    private h mClient;
    private final Listener mListener = new Listener();

    static class Listener implements j {
        final CountDownLatch opened = new CountDownLatch(1);
        /**
         * Queues let the test thread wait with a time limit and see every packet or error in the
         * order it arrived.
         */
        final BlockingQueue<g> pushes = new LinkedBlockingQueue<g>();
        final BlockingQueue<Throwable> errors = new LinkedBlockingQueue<Throwable>();
        final CountDownLatch closed = new CountDownLatch(1);

        @Override
        public void a(a connection) {
            opened.countDown();
        }

        @Override
        public void a(a connection, g packet) {
            pushes.add(packet);
        }

        @Override
        public void a(a connection, Throwable t) {
            errors.add(t);
        }

        @Override
        public void a() {
            closed.countDown();
        }
    }

    @Before
    public void connect() throws IOException {
        InetAddress local = InetAddress.getLoopbackAddress();
        mServer = new ServerSocket(0, 1, local);
        // The client connects before accept is called; the backlog of 1 holds the pending
        // connection, so accept returns at once without a second thread.
        Socket socket = new Socket(local, mServer.getLocalPort());
        mPeer = mServer.accept();
        mPeerIn = new DataInputStream(mPeer.getInputStream());
        mPeerOut = mPeer.getOutputStream();
        mConnection = new a(socket, mListener);
        mClient = new h(mListener);
        mClient.a = mConnection;
    }

    @After
    public void close() throws IOException {
        mConnection.a(false);
        mPeer.close();
        mServer.close();
    }

    /** The peer reads one packet as the client wrote it. */
    private g readRequest() throws IOException {
        // Frame layout: a first byte that must be 1, then an int body length, an int type, a long
        // id and the UTF-8 body. DataInputStream reads big-endian, which matches the default order
        // of the ByteBuffer used by packet.
        assertEquals(1, mPeerIn.readByte());
        int length = mPeerIn.readInt();
        int type = mPeerIn.readInt();
        long id = mPeerIn.readLong();
        byte[] body = new byte[length];
        mPeerIn.readFully(body);
        g packet = new g(type, new String(body, UTF_8));
        packet.c = id;
        return packet;
    }

    private static byte[] packet(int type, long id, String body) {
        byte[] bytes = body.getBytes(UTF_8);
        // 17 is the header size, 1 + 4 + 4 + 8 bytes; a 6-byte body such as "answer" makes a
        // 23-byte frame.
        return ByteBuffer.allocate(17 + bytes.length).put((byte) 1).putInt(bytes.length).putInt(type)
                .putLong(id).put(bytes).array();
    }

    @Test
    public void replyWithTheRequestIdWakesTheRequest() throws Exception {
        // The open callback is expected to have run by the time setup returned.
        assertEquals(0, mListener.opened.getCount());
        e request = mClient.a(new g(1001, "你好"));
        assertNotNull(request);

        g sent = readRequest();
        assertEquals(1001, sent.b);
        // The first request of a fresh client is expected to carry id 1.
        assertEquals(1L, sent.c);
        assertEquals("你好", sent.d);

        // the reply comes in two pieces; the first alone is no packet yet
        byte[] reply = packet(1001, sent.c, "echo:" + sent.d);
        // Ten bytes stop inside the 17-byte header, so after 100 ms the request must still be
        // waiting; the rest of the frame then completes it.
        mPeerOut.write(reply, 0, 10);
        mPeerOut.flush();
        Thread.sleep(100);
        assertEquals(1, request.a.getCount());
        mPeerOut.write(reply, 10, reply.length - 10);
        mPeerOut.flush();

        assertTrue(request.a.await(5, TimeUnit.SECONDS));
        g got = request.b.get();
        assertEquals(sent.c, got.c);
        assertEquals(1001, got.b);
        assertEquals("echo:你好", got.d);
        assertTrue(mListener.pushes.isEmpty());
    }

    @Test
    public void pushGoesToTheListenerNotToTheWaitingRequest() throws Exception {
        e request = mClient.a(new g(1002, "ask"));
        g sent = readRequest();

        // This frame carries the request's own id but a different type. It must still go to the
        // listener as a push while the request keeps waiting; only the later frame with type 1002
        // wakes the request.
        mPeerOut.write(packet(9001, sent.c, "通知"));
        mPeerOut.flush();
        g push = mListener.pushes.poll(5, TimeUnit.SECONDS);
        assertNotNull(push);
        assertEquals(9001, push.b);
        assertEquals("通知", push.d);
        assertEquals(1, request.a.getCount());

        mPeerOut.write(packet(1002, sent.c, "answer"));
        mPeerOut.flush();
        assertTrue(request.a.await(5, TimeUnit.SECONDS));
        assertEquals("answer", request.b.get().d);
    }

    @Test
    public void aResetConnectionIsReportedClosedAndRefusesRequests() throws Exception {
        e request = mClient.a(new g(1003, "lost"));
        readRequest();

        // Linger on with a zero timeout makes close send a reset rather than an orderly end of
        // stream.
        mPeer.setSoLinger(true, 0);
        mPeer.close();

        assertNotNull(mListener.errors.poll(5, TimeUnit.SECONDS));
        assertTrue(mListener.closed.await(5, TimeUnit.SECONDS));
        assertFalse(mConnection.d.get());
        // The pending request must stay unreleased, and h must refuse new requests by returning
        // null.
        assertEquals(1, request.a.getCount());
        assertNull(mClient.a(new g(1004, "again")));
    }

    @Test
    public void theStreamEndingClosesTheConnection() throws Exception {
        // Half-closing the peer's output gives the client an orderly end of stream, which must
        // close the connection without any error callback.
        mPeer.shutdownOutput();

        assertTrue(mListener.closed.await(5, TimeUnit.SECONDS));
        assertFalse(mConnection.d.get());
        assertTrue(mListener.errors.isEmpty());
    }
}
