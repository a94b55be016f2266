/*
 * Backend stand-in (not the real server): the OSS endpoint that oss-android-sdk uploads to. A plain
 * socket server on 127.0.0.1 (its own port, given to the app as file_config.endpoint by the config
 * endpoint), because the SDK reads the answer's ETag, x-oss-request-id and x-oss-hash-crc64ecma
 * headers by their exact case, which com.sun.net.httpserver does not keep. A PUT (the SDK sends nothing
 * else) is handed to Pages.ossPut; the main server serves the stored objects.
 */
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class OssServer implements Runnable {
    private final Backend b;
    private final ServerSocket socket;

    OssServer(Backend b) throws IOException {
        this.b = b;
        this.socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this, "oss-stand-in");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "oss-stand-in-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket conn = s) {
            InputStream in = new BufferedInputStream(conn.getInputStream());
            OutputStream out = conn.getOutputStream();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                String[] request = line.split(" ");
                Backend.Req r = b.new Req();
                r.method = request[0].toUpperCase();
                URI uri = new URI(request[1]);
                r.path = Backend.path(uri);
                Backend.parseQuery(uri.getRawQuery(), r.p);
                r.headers = new com.sun.net.httpserver.Headers();
                String h;
                while ((h = readLine(in)) != null && !h.isEmpty()) {
                    int colon = h.indexOf(':');
                    r.headers.add(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
                }
                r.body = body(in, r.headers);
                Object answer;
                synchronized (b.state) {
                    // Any method but PUT gets 405 MethodNotAllowed here, whereas OSS itself also
                    // answers GET, HEAD, DELETE and its other object calls on this endpoint.
                    answer = "PUT".equals(r.method) ? Pages.ossPut(b, r) : Pages.ossError(405, "MethodNotAllowed", r.method);
                }
                Backend.Raw raw = (Backend.Raw) answer;
                StringBuilder head = new StringBuilder("HTTP/1.1 " + raw.status + " " + (raw.status < 300 ? "OK" : "Error") + "\r\n");
                byte[] bytes = raw.body == null ? new byte[0] : raw.body;
                head.append("Content-Length: ").append(bytes.length).append("\r\n");
                if (raw.type != null) {
                    head.append("Content-Type: ").append(raw.type).append("\r\n");
                }
                for (Map.Entry<String, String> e : raw.headers.entrySet()) {
                    head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
                }
                head.append("\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.flush();
            }
        } catch (Exception e) {
            // the client went away or sent something that is not HTTP; the connection is dropped
        }
    }

    private static byte[] body(InputStream in, com.sun.net.httpserver.Headers headers) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.getFirst("Transfer-Encoding"))) {
            String size;
            while ((size = readLine(in)) != null) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    readLine(in);
                    break;
                }
                copy(in, out, n);
                readLine(in);
            }
        } else if (headers.getFirst("Content-Length") != null) {
            copy(in, out, Integer.parseInt(headers.getFirst("Content-Length")));
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buffer = new byte[8192];
        while (n > 0) {
            int read = in.read(buffer, 0, Math.min(n, buffer.length));
            if (read < 0) {
                throw new IOException("body cut short");
            }
            out.write(buffer, 0, read);
            n -= read;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
