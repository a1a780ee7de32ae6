// Stand-in for the SDK's backend, which can't be had here: a small HTTP server (JDK
// com.sun.net.httpserver) that keeps and prints every request it receives and answers what the
// SDK's parsers read. The remote config it serves is the settings file config.json beside it.
// Visits (POST /visits, one visit's JSON) are answered with the places of config.json's "places"
// list (id, name, tags, categories, latitude, longitude) that lie within NEAR_METRES of the visit's
// location.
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public class BackendServer
{
    public static final String CONFIG_PATH = "/config";
    public static final String VISITS_PATH = "/visits";
    public static final double NEAR_METRES = 200;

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
        else if(path.startsWith(VISITS_PATH))
        {
            answer = places(request.body).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, answer.length);
        try(OutputStream out = exchange.getResponseBody())
        {
            out.write(answer);
        }
    }

    /** {"results": [...]}: the places of the settings file near the visit's fingerprint location. */
    @SuppressWarnings("unchecked")
    private String places(String visitJson) throws IOException
    {
        StringBuilder results = new StringBuilder();
        Map<String, Object> visit = (Map<String, Object>) new Json(visitJson).value();
        Map<String, Object> location = at(visit, "fingerprint", "gps_scan", "location");
        Object settings = new Json(Files.readString(configFile.toPath())).value();
        List<Object> places = (List<Object>) ((Map<String, Object>) settings).get("places");
        if(location != null && places != null)
        {
            for(Object entry : places)
            {
                Map<String, Object> place = (Map<String, Object>) entry;
                double lat = (Double) place.get("latitude"), lon = (Double) place.get("longitude");
                if(distance((Double) location.get("latitude"), (Double) location.get("longitude"), lat, lon) > NEAR_METRES) continue;
                results.append(results.length() > 0 ? "," : "")
                        .append("{\"place_id\":\"").append(place.get("id"))
                        .append("\",\"names\":[{\"id\":\"").append(place.get("id")).append("\",\"name\":\"").append(place.get("name"))
                        .append("\",\"reliability\":\"1\"}],\"tags\":").append(reliabilities(place.get("tags"), "tag"))
                        .append(",\"categories\":").append(reliabilities(place.get("categories"), "id"))
                        .append(",\"location\":{\"latitude\":").append(lat).append(",\"longitude\":").append(lon).append("}}");
            }
        }
        return "{\"results\":[" + results + "]}";
    }

    /** [{"<key>": value, "reliability": "1"}, ...] for each value of a place's list. */
    @SuppressWarnings("unchecked")
    private static String reliabilities(Object values, String key)
    {
        StringBuilder json = new StringBuilder();
        for(Object value : (List<Object>) values)
        {
            json.append(json.length() > 0 ? "," : "").append("{\"").append(key).append("\":\"").append(value).append("\",\"reliability\":\"1\"}");
        }
        return "[" + json + "]";
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> at(Map<String, Object> json, String... keys)
    {
        for(String key : keys)
        {
            if(json == null) return null;
            json = (Map<String, Object>) json.get(key);
        }
        return json;
    }

    /** Metres between two coordinates (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2)
    {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A small JSON reader: objects become maps, arrays lists, numbers doubles. */
    static class Json
    {
        private final String text;
        private int at;

        Json(String text)
        {
            this.text = text;
        }

        Object value()
        {
            skip();
            char c = text.charAt(at);
            if(c == '{')
            {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                while(skip() != '}')
                {
                    String key = (String) value();
                    skip();
                    at++; // ':'
                    map.put(key, value());
                    if(skip() == ',') at++;
                }
                at++;
                return map;
            }
            if(c == '[')
            {
                List<Object> list = new ArrayList<>();
                at++;
                while(skip() != ']')
                {
                    list.add(value());
                    if(skip() == ',') at++;
                }
                at++;
                return list;
            }
            if(c == '"')
            {
                StringBuilder string = new StringBuilder();
                for(at++; text.charAt(at) != '"'; at++)
                {
                    char next = text.charAt(at);
                    if(next == '\\')
                    {
                        next = text.charAt(++at);
                        if(next == 'u')
                        {
                            next = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                            at += 4;
                        }
                        else if(next == 'n') next = '\n';
                        else if(next == 't') next = '\t';
                    }
                    string.append(next);
                }
                at++;
                return string.toString();
            }
            int start = at;
            while(at < text.length() && ",}] \n\r\t".indexOf(text.charAt(at)) < 0) at++;
            String word = text.substring(start, at);
            return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word) : (Object) Double.valueOf(word);
        }

        private char skip()
        {
            while(Character.isWhitespace(text.charAt(at))) at++;
            return text.charAt(at);
        }
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File config = new File(args.length > 1 ? args[1] : "stubs/backend/config.json");
        System.out.println("[backend] listening at " + new BackendServer(config).start(port));
    }
}
