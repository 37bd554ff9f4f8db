/*
 * Stand-in for the ad service that the app's ad grids and exit dialog call: getad.php,
 * updatecount.php and updatedownloadcount.php, plus the icons that getad.php names.
 * Run: java stubs/AdService.java stubs/apps.txt [port]
 * It listens on 127.0.0.1 (port 8080 unless given) and takes its apps from the file, one a line:
 * the package, then the name. It prints each request it gets with its form fields.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class AdService {
    static final List<String[]> apps = new ArrayList<>();
    static final Map<String, Integer> counts = new ConcurrentHashMap<>();
    static String base;

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                apps.add(line.split("\\s+", 2));
            }
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        base = "http://127.0.0.1:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AdService::handle);
        server.start();
        System.out.println("Ad service stand-in on " + base + " with " + apps.size() + " apps");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " " + form);

        String answer;
        if (path.equals("/getad.php")) {
            answer = ads(form.get("packagename"));
        } else if (path.equals("/updatecount.php")) {
            answer = count("click " + form.get("clickedpackagename"));
        } else if (path.equals("/updatedownloadcount.php")) {
            answer = count("download " + form.get("packagename"));
        } else if (path.startsWith("/icon/")) {
            send(exchange, 200, "image/png", icon(path));
            return;
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The file's apps but the asking one; success 0 when none is left. */
    static String ads(String askingPackage) {
        StringBuilder data = new StringBuilder();
        for (String[] app : apps) {
            if (app[0].equals(askingPackage)) {
                continue;
            }
            data.append(data.length() == 0 ? "" : ",")
                    .append("{\"app_name\":").append(quote(app.length > 1 ? app[1] : app[0]))
                    .append(",\"package_name\":").append(quote(app[0]))
                    .append(",\"app_icon\":").append(quote(base + "icon/" + app[0] + ".png"))
                    .append('}');
        }
        return data.length() == 0 ? "{\"success\":0}" : "{\"success\":1,\"data\":[" + data + "]}";
    }

    static String count(String key) {
        return "{\"success\":1,\"count\":" + counts.merge(key, 1, Integer::sum) + "}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A plain square, its colour taken from the path so that apps tell apart. */
    static byte[] icon(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
