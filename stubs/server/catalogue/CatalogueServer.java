/*
 * Replacement for the catalogue server that Config.BASEURL names, for runs and tests on this
 * machine: a small HTTP server on 127.0.0.1 with the endpoints that PhoneClient builds.
 *   applist   - the ResourceList in catalogue.json of its folder, picture names turned into addresses here
 *   startdown - 302 to files/<p>.apk
 *   files/x   - the file x of its folder, with its length, honouring "Range: bytes=n-"
 *   any other - a report: recorded and printed with its parameters
 */
package catalogue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CatalogueServer {

    public final File dir;
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private String baseUrl;

    public CatalogueServer(File dir) {
        this.dir = dir;
    }

    /** Starts on a free port and returns the base address, ending in "/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request so far, as "endpoint?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The query of the first request to the endpoint, waiting up to the given time for it; null if none came. */
    public String waitFor(String endpoint, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            for (String request : requests()) {
                if (request.equals(endpoint) || request.startsWith(endpoint + "?")) {
                    return request.substring(endpoint.length()).replaceFirst("^\\?", "");
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            requests.add(query == null ? endpoint : endpoint + "?" + query);
        }
        exchange.getRequestBody().readAllBytes();
        if (endpoint.equals("applist")) {
            send(exchange, 200, catalogue().getBytes(StandardCharsets.UTF_8));
        } else if (endpoint.equals("startdown")) {
            exchange.getResponseHeaders().add("Location", baseUrl + "files/" + parameter(query, "p") + ".apk");
            send(exchange, 302, new byte[0]);
        } else if (endpoint.startsWith("files/")) {
            serveFile(exchange, new File(dir, endpoint.substring("files/".length())));
        } else {
            System.out.println("[catalogue] report " + endpoint + " " + query);
            send(exchange, 200, "{\"result\":0}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String catalogue() throws IOException {
        JsonObject list = JsonParser.parseString(Files.readString(new File(dir, "catalogue.json").toPath()))
                .getAsJsonObject();
        for (String group : new String[] {"redata", "listdata", "addata"}) {
            for (JsonElement item : list.has(group) ? list.getAsJsonArray(group) : new JsonArray()) {
                for (String picture : new String[] {"iconurl", "adpic"}) {
                    JsonObject resource = item.getAsJsonObject();
                    if (resource.has(picture)) {
                        resource.addProperty(picture, baseUrl + "files/" + resource.get(picture).getAsString());
                    }
                }
            }
        }
        return list.toString();
    }

    private void serveFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        long length = file.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring("bytes=".length(), range.indexOf('-')));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        byte[] body = new byte[(int) (length - from)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(body);
        }
        send(exchange, range == null ? 200 : 206, body);
    }

    private static String parameter(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
