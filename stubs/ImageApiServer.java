// Stand-in for the app's image API server, which can't be had: run with the JDK alone as
// `java stubs/ImageApiServer.java PORT FOLDER`. It serves the two calls of ImageApi from the
// pictures in FOLDER, and the pictures themselves, "!format.N" scaling them to at most N wide.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class ImageApiServer {
    private final File folder;
    private final Map<String, Integer> likes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    ImageApiServer(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        ImageApiServer api = new ImageApiServer(new File(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/free/image", api::image);
        server.createContext("/images/", api::picture);
        server.start();
        System.out.println("image API on http://127.0.0.1:" + args[0] + "/");
    }

    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/free/image/like/")) {
            String id = path.substring("/free/image/like/".length());
            Integer count = likes.computeIfPresent(id, (key, old) -> old + 1);
            send(exchange, count == null ? envelope(1, "unknown image " + id, "null")
                    : envelope(0, "liked", "\"" + count + "\""));
            return;
        }
        File[] pictures = folder.listFiles((dir, name) -> name.matches("(?i).*\\.(jpe?g|png)"));
        if (pictures == null || pictures.length == 0) {
            send(exchange, envelope(1, "no picture in " + folder, "null"));
            return;
        }
        String name = pictures[random.nextInt(pictures.length)].getName();
        likes.putIfAbsent(name, 0);
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/" + name;
        send(exchange, envelope(0, "ok", "{\"id\":\"" + name + "\",\"path\":\"" + url + "\"}"));
    }

    private void picture(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/images/".length()).split("!format\\.");
        File file = new File(folder, new File(parts[0]).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        BufferedImage image = ImageIO.read(file);
        int width = parts.length > 1 ? Integer.parseInt(parts[1]) : Integer.MAX_VALUE;
        if (image != null && image.getWidth() > width) {
            int height = Math.max(1, image.getHeight() * width / image.getWidth());
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = scaled.createGraphics();
            graphics.drawImage(image, 0, 0, width, height, null);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(scaled, "jpg", out);
            body = out.toByteArray();
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String envelope(int code, String message, String data) {
        return "{\"code\":" + code + ",\"message\":\"" + message.replace("\"", "'") + "\",\"data\":" + data + "}";
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
