// Stand-in for the app-list server that the exit dialog asks for its promoted apps, which can't be
// had here. Run as it is: java stubs/AppListServer.java [port]  (default 8765, as baseUrl names).
// A POST to /apps answers a JSON array built from the icon files in stubs/appicons, one object per
// file: "link" the store path made from the file's name, "icon" the URL at which this server
// serves that file under /icons/.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class AppListServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File folder = new File(new File(AppListServer.class.getProtectionDomain().getCodeSource()
                .getLocation().getPath()).getParentFile(), "appicons");
        if (!folder.isDirectory()) {
            folder = new File("stubs/appicons");
        }
        final File icons = folder;
        final String base = "http://127.0.0.1:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apps", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", new byte[0]);
                return;
            }
            StringBuilder json = new StringBuilder("[");
            File[] files = icons.listFiles(File::isFile);
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().replaceFirst("\\.[^.]*$", "");
                json.append(json.length() > 1 ? "," : "")
                        .append("{\"link\":\"details?id=").append(name)
                        .append("\",\"icon\":\"").append(base).append("/icons/").append(file.getName())
                        .append("\"}");
            }
            send(exchange, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/icons/", exchange -> {
            File file = new File(icons, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.start();
        System.out.println("App-list server on " + base + "/apps, icons from " + icons);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
