/*
 * Stand-in for the taxi backend (not the real server): starts the small working replacement on
 * this machine. HTTP on 8887 (driver), 8888 (passenger/pages), 8090 (avatars) and 8880 (the
 * portless hosts: network time, bank-card lookup, static map), HTTPS on 9997 and 9999 with a
 * self-signed certificate made on first start, and the MQTT dispatcher on the broker.
 *
 * System properties (all optional):
 *   fenrolix.host   this machine's address, the same setting the app reads (default 127.0.0.1)
 *   backend.dir     keystore, truststore and uploads (default target/backend)
 *   backend.data    folder with drivers.json and backend.json (default stubs)
 *   backend.mqtt    broker URI (default tcp://{fenrolix.host}:1883)
 *   backend.signKey the request sign key (default the app's signKey)
 * The app's JVM trusts the certificate through -Djavax.net.ssl.trustStore={backend.dir}/truststore.jks
 * -Djavax.net.ssl.trustStorePassword=changeit.
 */
package backend;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    static final int[] HTTP_PORTS = {8887, 8888, 8090, 8880};
    static final int[] HTTPS_PORTS = {9997, 9999};
    static final String PASSWORD = "changeit";
    static boolean started;

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts the servers once; a second call, or a backend already on the ports, leaves things as they are. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            String host = host();
            File dir = new File(System.getProperty("backend.dir", "target/backend"));
            dir.mkdirs();
            State state = new State(new File(System.getProperty("backend.data", "stubs")));
            Http http = new Http(state, host, dir);
            SSLContext ssl = tls(dir, host);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            });
            InetAddress bind = InetAddress.getByName(host);
            for (int port : HTTP_PORTS) {
                HttpServer server;
                try {
                    server = HttpServer.create(new InetSocketAddress(bind, port), 0);
                } catch (BindException e) {
                    if (port != HTTP_PORTS[0]) {
                        throw e;
                    }
                    log("port " + port + " is taken: a backend is already running");
                    started = true;
                    return;
                }
                serve(server, http, pool);
            }
            for (int port : HTTPS_PORTS) {
                HttpsServer server = HttpsServer.create(new InetSocketAddress(bind, port), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                serve(server, http, pool);
            }
            new Dispatch(state, System.getProperty("backend.mqtt", "tcp://" + mqttAddress())).start();
            started = true;
            log("started on " + host + ": http 8887 8888 8090 8880, https 9997 9999, truststore "
                    + new File(dir, "truststore.jks").getAbsolutePath() + " (" + PASSWORD + ")");
        } catch (Exception e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    static void serve(HttpServer server, Http http, ExecutorService pool) {
        server.createContext("/", http);
        server.setExecutor(pool);
        server.start();
    }

    static String host() {
        String host = System.getProperty("fenrolix.host");
        return host == null || host.isEmpty() ? "127.0.0.1" : host;
    }

    static String mqttAddress() {
        String uri = System.getProperty("backend.mqtt");
        return uri == null ? host() + ":1883" : uri.replaceFirst("^\\w+://", "");
    }

    /** Makes keystore.p12 (server) and truststore.jks (the app's JVM) with keytool on first start. */
    static SSLContext tls(File dir, String host) throws Exception {
        File keystore = new File(dir, "keystore.p12"), truststore = new File(dir, "truststore.jks"), cert = new File(dir, "backend.cer");
        if (!keystore.isFile() || !truststore.isFile()) {
            keystore.delete();
            truststore.delete();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            String san = "SAN=ip:127.0.0.1,dns:localhost";
            if (!host.equals("127.0.0.1") && !host.equals("localhost")) {
                san += host.matches("[\\d.]+|.*:.*") ? ",ip:" + host : ",dns:" + host;
            }
            run(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", san, "-keystore", keystore.getPath(), "-storetype", "PKCS12",
                    "-storepass", PASSWORD, "-keypass", PASSWORD);
            run(keytool, "-exportcert", "-alias", "backend", "-keystore", keystore.getPath(), "-storepass", PASSWORD,
                    "-file", cert.getPath());
            run(keytool, "-importcert", "-noprompt", "-alias", "backend", "-file", cert.getPath(),
                    "-keystore", truststore.getPath(), "-storetype", "JKS", "-storepass", PASSWORD);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + output);
        }
    }

    static void log(String message) {
        System.out.println("[backend " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss.SSS")) + "] " + message);
    }
}
