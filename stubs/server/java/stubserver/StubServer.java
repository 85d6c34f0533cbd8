// Stand-in for the app's PHP backend, which can't be had: an HTTPS server on this machine that
// answers the scripts the app calls. It routes on the script's file name, whatever the host and
// folder, reads parameters from the query string and url-encoded bodies alike ($_REQUEST), keeps
// its rows in H2 and serves the placeholder images and uploaded files under /files/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.sql.Connection;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.h2.tools.RunScript;

public class StubServer {

    static final Map<String, Script> ROUTES = new HashMap<>();
    /** Where uploaded files are kept; they are served beside the placeholders. */
    public static final Path UPLOADS = Paths.get("target/stub/uploads");
    static final Path FILES = Paths.get("stubs/server/files");
    /** The address at which the server serves a stored file. */
    public static final String FILE_URL = "https://news-server.example/files/";
    private static HttpsServer server;

    static {
        NotifikasiScripts.register(ROUTES);
        BeritaScripts.register(ROUTES);
        AkunScripts.register(ROUTES);
        RedaksiScripts.register(ROUTES);
        VideoScripts.register(ROUTES);
        IklanScripts.register(ROUTES);
        PollingScripts.register(ROUTES);
        KomentarScripts.register(ROUTES);
    }

    /**
     * Stores a file that came as Base64 text and gives the address at which it is served. A PNG or
     * JPEG is named as such, whatever ext says; other files get ext.
     */
    public static String simpan(String base64, String ext) throws Exception {
        if (base64.startsWith("iVBOR")) {
            ext = "png";
        } else if (base64.startsWith("/9j/")) {
            ext = "jpg";
        }
        String name = UUID.randomUUID() + "." + ext;
        Files.write(UPLOADS.resolve(name), Base64.getMimeDecoder().decode(base64));
        return FILE_URL + name;
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        resetDatabase();
        Files.createDirectories(UPLOADS);
        char[] pw = "stubpass".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub/key.jks"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StubServer::handle);
        server.start();
        // One request before the tests begin sets up the JDK's TLS classes while its own security
        // providers are still the only ones (Robolectric adds its own later).
        new URL("https://news-server.example/lihat_total_berita.php").openStream().close();
    }

    /** Drops every row and table and runs the .sql files of stubs/server/sql in name order. */
    static void resetDatabase() throws Exception {
        try (Connection c = Db.open()) {
            c.createStatement().execute("DROP ALL OBJECTS");
            try (Stream<Path> files = Files.list(Paths.get("stubs/server/sql"))) {
                for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                    try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                        RunScript.execute(c, r);
                    }
                }
            }
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/files/")) {
                Path f = Files.exists(UPLOADS.resolve(name)) ? UPLOADS.resolve(name) : FILES.resolve(name);
                if (name.isEmpty() || !Files.isRegularFile(f)) {
                    send(ex, 404, "text/plain", "gagal".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, Files.probeContentType(f), Files.readAllBytes(f));
                }
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(b)) > 0; ) body.write(b, 0, n);
            parse(body.toString("UTF-8"), p);
            Script script = ROUTES.get(name);
            String out;
            int code = 200;
            if (script == null) {
                code = 404;
                out = "gagal: tidak ada " + name;
            } else {
                try {
                    out = script.run(p);
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 500;
                    out = "gagal";
                }
            }
            send(ex, code, "text/html; charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> p) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
