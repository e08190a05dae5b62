// Stand-in for the app's feedback server (https://feedback.example/apps/appfeedback.php), which
// can't be reached from here. Not the real service: it takes the same form POST over HTTPS,
// appends each form it receives to a log file, one line a form, and answers with that line.
// Started by stubs/feedback-server.sh: java stubs/FeedbackServer.java KEYSTORE PASSWORD LOG [PORT]
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedbackServer {

    static final String[] FIELDS = {"type", "feedback", "email", "vcode", "model"};

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(args.length > 3 ? Integer.parseInt(args[3]) : 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/apps/appfeedback.php", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            // Values are stored as received after form decoding; the app percent-encodes the
            // feedback itself, so it stays on one line.
            StringBuilder line = new StringBuilder("stored");
            for (String field : FIELDS) {
                line.append(' ').append(field).append('=').append(form.getOrDefault(field, ""));
            }
            line.append('\n');
            byte[] answer = line.toString().getBytes(StandardCharsets.UTF_8);
            synchronized (FeedbackServer.class) {
                Files.write(Paths.get(args[2]), answer, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("feedback server on port " + server.getAddress().getPort() + ", forms go to " + args[2]);
    }
}
