// Stand-in for the published sheet's query service: answers /tq with a CSV file as the service's
// JSON response, every CSV line a row (the header line is row 0), every cell {"v": value}.
// Runs on its own as: java stubs/sheet/SheetServer.java <port> <csv>
package sheet;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SheetServer {
    private final HttpServer server;

    public SheetServer(int port, final Path csv) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Query parameters are ignored, where the service would apply the tq query.
        server.createContext("/tq", exchange -> {
            byte[] body = response(csv).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static String response(Path csv) throws IOException {
        StringBuilder rows = new StringBuilder();
        for (String line : Files.readAllLines(csv, StandardCharsets.UTF_8)) {
            if (line.isEmpty()) continue;
            StringBuilder cells = new StringBuilder();
            for (String cell : line.split(",", -1)) {
                String value = cell.replace("\\", "\\\\").replace("\"", "\\\"");
                cells.append(cells.length() == 0 ? "" : ",").append("{\"v\":\"").append(value).append("\"}");
            }
            rows.append(rows.length() == 0 ? "" : ",").append("{\"c\":[").append(cells).append("]}");
        }
        // Unlike the service, there is no cols list, and every value is a string.
        return "google.visualization.Query.setResponse({\"version\":\"0.6\",\"status\":\"ok\",\"table\":{\"rows\":["
                + rows + "]}});";
    }

    public static void main(String[] args) throws IOException {
        new SheetServer(Integer.parseInt(args[0]), Paths.get(args[1]));
    }
}
