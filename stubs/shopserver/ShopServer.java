// Stand-in of the shop's backend for runs and tests (the real server can't be had): transport.
// A loopback HTTP/1.1 server that the JVM uses as its http and https proxy (see pointJvmHere), so the
// app's own URLs reach it unchanged: absolute request URIs for http, CONNECT + TLS for https.
package shopserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ShopServer {
    /** Directory of seed.json and standin.jks (Maven and the start command run in the project directory). */
    public static final File DIR = new File(System.getProperty("shopserver.dir", "stubs/shopserver")).getAbsoluteFile();
    /** standin.jks: key "server" (SubjectAltName = every host the app uses) and the same cert as trusted entry "trust". */
    static final File KEYSTORE = new File(DIR, "standin.jks");
    static final String PASSWORD = "dedian-standin";

    private final ShopStore store;
    private final SSLContext tls;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private ServerSocket server;

    public ShopServer() throws Exception {
        store = new ShopStore(new File(DIR, "seed.json"));
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        // the JVM's first TLS provider: inside Robolectric that is Conscrypt (SunJSSE can't start there: its EC
        // setup asks Conscrypt for curves Conscrypt lacks), on a plain JVM SunJSSE
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
    }

    public static void main(String[] args) throws Exception {
        ShopServer s = new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("shop stand-in on loopback port " + s.port() + " (use it as http and https proxy)");
        Thread.currentThread().join();
    }

    public ShopServer start() throws IOException {
        return start(0);
    }

    public ShopServer start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "shopserver-" + port());
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** The last SMS code the stand-in "texted" to the phone (it prints each in its log too). */
    public String textedCode(String phone) {
        synchronized (store) {
            return store.texted.get(phone);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Socket s : open) {
            s.close();
        }
    }

    /** Starts a server on a free loopback port and points this JVM at it (the one call for tests and the start command). */
    public static ShopServer startAndPointJvmHere() throws Exception {
        ShopServer s = new ShopServer().start();
        s.pointJvmHere();
        return s;
    }

    /**
     * Points this JVM's http and https traffic at this server and makes it trust the server's certificate.
     * Call it before the app builds its first OkHttpClient (ShopHttpClient, CatkingClient) and before any
     * https connection: OkHttp reads the trust store when a client is built, HttpURLConnection when the
     * default SSLContext is first made.
     */
    public void pointJvmHere() {
        String port = String.valueOf(port());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                open.add(s);
                if (server.isClosed()) {
                    // accepted while stop() ran: it may have closed the others before this one was added
                    s.close();
                    continue;
                }
                Thread t = new Thread(() -> serve(s), "shopserver-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        Socket s = socket;
        String tunnelHost = null;
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) {
                    return;
                }
                String[] first = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int c = h.indexOf(':');
                    headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
                if ("CONNECT".equals(first[0])) {
                    // https through the proxy: acknowledge, then speak TLS as the target host on the same socket
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    tunnelHost = first[1].substring(0, first[1].lastIndexOf(':'));
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, tunnelHost, s.getPort(), true);
                    ssl.setUseClientMode(false);
                    s = ssl;
                    open.add(s);
                    in = new BufferedInputStream(s.getInputStream());
                    out = s.getOutputStream();
                    continue;
                }
                // Only Content-Length sizes the body here: a request sent with Transfer-Encoding:
                // chunked is read as an empty body and its chunks stay unread in the stream,
                // whereas an HTTP/1.1 server must decode chunked bodies.
                int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
                byte[] body = new byte[length];
                for (int n = 0; n < length; ) {
                    int r = in.read(body, n, length - n);
                    if (r < 0) {
                        return;
                    }
                    n += r;
                }
                Req req = parse(first[0], first[1], tunnelHost, headers, body);
                Reply reply = req.path.toLowerCase(Locale.ROOT).startsWith("/shopapi/index.php/") ? store.handle(req)
                        : req.host.endsWith("kuaidi100.com") ? store.kuaidi100(req) : store.file(req);
                // Every status other than 200 goes out with the reason phrase Error, where an HTTP
                // server names the status itself, such as 404 Not Found.
                out.write(("HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\n"
                        + "Content-Type: " + reply.type + "\r\nContent-Length: " + reply.body.length + "\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.write(reply.body);
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    return;
                }
            }
        } catch (IOException e) {
            // client went away
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            open.remove(socket);
            open.remove(s);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return b.size() == 0 ? null : b.toString("ISO-8859-1");
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString("ISO-8859-1");
    }

    /** Request target (absolute URI through the proxy, or origin form inside a tunnel) → host, normalised path, params. */
    static Req parse(String method, String target, String tunnelHost, Map<String, String> headers, byte[] body) {
        Req q = new Req();
        q.method = method;
        q.headers = headers;
        int scheme = target.indexOf("://");
        if (scheme > 0) {
            int slash = target.indexOf('/', scheme + 3);
            q.host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        } else {
            q.host = tunnelHost != null ? tunnelHost : headers.get("host");
        }
        q.host = q.host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        int qm = target.indexOf('?');
        if (qm >= 0) {
            form(target.substring(qm + 1), q.params);
            target = target.substring(0, qm);
        }
        q.path = target.replaceAll("/{2,}", "/");
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.ISO_8859_1), q.params);
        } else if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), q);
        }
        return q;
    }

    private static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** multipart/form-data: text parts become params, parts with a filename become files. */
    private static void multipart(byte[] body, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past "\r\n" (or the closing "--")
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) {
                q.files.put(name, new Upload(filename, content));
            } else {
                q.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** One parsed request. */
    public static class Req {
        public String method;
        public String host;
        /** Path with doubled slashes collapsed, e.g. /shopapi/index.php/first/server_time. */
        public String path;
        public Map<String, String> headers;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
    }

    /** A file part of a multipart request. */
    public static class Upload {
        public final String filename;
        public final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** One answer. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }
}
