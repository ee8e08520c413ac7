// Stands in for the app's backend API, which can't be had here. Run from the project's root as
// `java stubs/ApiServer.java`: on port 8080 it serves GET and HEAD of the files under stubs/api/ by
// their path, and answers the player's POST of an action with 200, printing what it got.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ApiServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            String method = exchange.getRequestMethod();
            Path file = Path.of("stubs/api", exchange.getRequestURI().getPath());
            if (method.equals("POST")) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                System.out.println("POST " + exchange.getRequestURI() + ": " + new String(body, StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(200, -1);
            } else if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else if (method.equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(Files.size(file)));
                exchange.sendResponseHeaders(200, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }
}
