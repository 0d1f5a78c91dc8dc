// Stand-in for the sign-up server that SignupActivity posts to
// (http://api.example/apps/mywallet/api.php), which can't be had here: a small HTTP server on this
// machine that keeps the user names it has been sent. Action=Create with a new UserName answers
// {"success":1,...}; a name it already holds, or no UserName, answers {"success":0,"message":...}.
// The app reaches it through the JVM's proxy setting (-Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=<port>, set in pom.xml), with no change to the URL in the code.
package signupserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SignupServer {
    private final HttpServer server;
    private final Set<String> userNames = ConcurrentHashMap.newKeySet();

    /** Starts listening on the loopback address at that port. */
    public SignupServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps/mywallet/api.php", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = parse(query == null ? form : query + "&" + form);

        String userName = params.get("UserName");
        String answer;
        if (!"Create".equals(params.get("Action"))) {
            answer = answer(0, "Unknown action");
        } else if (userName == null || userName.isEmpty()) {
            answer = answer(0, "UserName is required");
        } else if (!userNames.add(userName)) {
            answer = answer(0, "This user name is already taken");
        } else {
            answer = answer(1, "User created");
        }

        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String answer(int success, String message) {
        return "{\"success\":" + success + ",\"message\":\"" + message + "\"}";
    }

    /** Runs the server on its own: java signupserver.SignupServer [port], 18080 by default. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new SignupServer(port);
        System.out.println("Sign-up server stand-in listening on 127.0.0.1:" + port);
    }
}
