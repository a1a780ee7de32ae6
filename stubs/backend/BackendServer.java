// Stand-in for the SDK's backend, which can't be had here: a small HTTP server (JDK
// com.sun.net.httpserver) that keeps and prints every request it receives and answers what the
// SDK's parsers read. The remote config it serves is the settings file config.json beside it.
// Start: java stubs/backend/BackendServer.java [port] [config.json]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class BackendServer
{
    public static final String CONFIG_PATH = "/config";

    /** One request as received: method, path with query, body text. */
    public static class Received
    {
        public final String method;
        public final String path;
        public final String body;

        Received(String method, String path, String body)
        {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString()
        {
            return method + " " + path + " " + body;
        }
    }

    private final File configFile;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final Set<String> refused = new HashSet<>();
    private HttpServer server;

    public BackendServer(File configFile)
    {
        this.configFile = configFile;
    }

    /** Starts on 127.0.0.1 (port 0: any free port) and returns the base URL. */
    public String start(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    public List<Received> getReceived()
    {
        return received;
    }

    /** While refused, requests to paths starting with this prefix get a 500. */
    public synchronized void setRefused(String pathPrefix, boolean refuse)
    {
        if(refuse) refused.add(pathPrefix); else refused.remove(pathPrefix);
    }

    private synchronized boolean isRefused(String path)
    {
        for(String prefix : refused) if(path.startsWith(prefix)) return true;
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        InputStream in = exchange.getRequestBody();
        if("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding")))
        {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        String path = exchange.getRequestURI().toString();
        Received request = new Received(exchange.getRequestMethod(), path, body.toString(StandardCharsets.UTF_8));
        received.add(request);
        System.out.println("[backend] " + request);

        int status = 200;
        byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
        if(isRefused(path))
        {
            status = 500;
        }
        else if(path.startsWith(CONFIG_PATH))
        {
            answer = Files.readAllBytes(configFile.toPath());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, answer.length);
        try(OutputStream out = exchange.getResponseBody())
        {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File config = new File(args.length > 1 ? args[1] : "stubs/backend/config.json");
        System.out.println("[backend] listening at " + new BackendServer(config).start(port));
    }
}
