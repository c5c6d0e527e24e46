// Stand-in for the video-upload service: stores each file POSTed to /upload and serves it back.
package uploadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POST /upload?name=N, Signature header, the file as body: 401 without a signature, else 200 with
 * the URL (GET /files/...) serving the stored file. Args: [port, 8090] [folder, uploads].
 */
public class UploadServer {

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, new File(args.length > 1 ? args[1] : "uploads"));
    }

    public static HttpServer start(int port, File folder) throws IOException {
        folder.mkdirs();
        AtomicInteger count = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/upload", x -> {
            byte[] body = x.getRequestBody().readAllBytes();
            String sign = x.getRequestHeaders().getFirst("Signature");
            if (sign == null || sign.isEmpty()) {
                reply(x, 401, "signature missing".getBytes());
                return;
            }
            String query = x.getRequestURI().getQuery();
            String name = count.incrementAndGet() + "-"
                    + (query == null ? "" : query.replaceFirst("^name=", "")).replaceAll("[^\\w.-]", "_");
            Files.write(new File(folder, name).toPath(), body);
            reply(x, 200, ("http://" + x.getRequestHeaders().getFirst("Host") + "/files/" + name).getBytes());
        });
        server.createContext("/files/", x -> {
            File file = new File(folder, new File(x.getRequestURI().getPath()).getName());
            if (file.isFile()) reply(x, 200, Files.readAllBytes(file.toPath()));
            else reply(x, 404, "no such file".getBytes());
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange x, int code, byte[] body) throws IOException {
        x.sendResponseHeaders(code, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
