/*
 * Stand-in for the playbill server (https://rapi.qingting.fm), which can't be reached here: an
 * HTTP server on this machine that answers /channels/{id}/playbill/recent with
 * {"Data": [[yesterday's programs], [today's], [tomorrow's]]}, computed for those dates from
 * playbill.json beside it; an unknown channel gets 404. start() also maps the host to it inside
 * this JVM, so that the app's own URL reaches it.
 */
package fm.qingting.rapi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaybillServer {
    public static final String HOST = "rapi.qingting.fm";
    private static final String PORT_PROPERTY = "playbill.server.port";
    private static final Pattern PATH = Pattern.compile("/channels/([^/]+)/playbill/recent");

    /**
     * Starts the server once per JVM, maps HOST to it and returns its port.
     */
    public static synchronized int start() throws IOException {
        String running = System.getProperty(PORT_PROPERTY);
        if (running != null) return Integer.parseInt(running);
        Map<String, List<Map<String, String>>> schedule;
        try (Reader reader = new InputStreamReader(PlaybillServer.class.getResourceAsStream("playbill.json"),
                StandardCharsets.UTF_8)) {
            schedule = new Gson().fromJson(reader, new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> answer(exchange, schedule));
        server.start();
        final int port = server.getAddress().getPort();
        // Unlike the real host, which is reached over the network, https URLs opened afterwards in
        // this JVM go through this handler: rapi.qingting.fm is sent over plain http to the
        // loopback server, and any other host fails with IOException. Java lets this factory be
        // set only once per JVM, and the early return on the port property keeps a second start()
        // from setting it again.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!HOST.equals(url.getHost())) throw new IOException("no network here for " + url);
                return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), port, url.getFile())
                        .openConnection();
            }
        });
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        return port;
    }

    private static void answer(HttpExchange exchange, Map<String, List<Map<String, String>>> schedule)
            throws IOException {
        Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
        List<Map<String, String>> programs = matcher.matches() ? schedule.get(matcher.group(1)) : null;
        if (programs == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        List<List<Map<String, Object>>> days = new ArrayList<>();
        for (int offset = -1; offset <= 1; offset++) {
            long midnight = LocalDate.now().plusDays(offset).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            List<Map<String, Object>> day = new ArrayList<>();
            for (Map<String, String> program : programs) {
                Map<String, Object> item = new HashMap<>();
                item.put("channel_id", Integer.parseInt(matcher.group(1)));
                item.put("title", program.get("title"));
                item.put("start_time", midnight + seconds(program.get("start")));
                item.put("end_time", midnight + seconds(program.get("end")));
                day.add(item);
            }
            days.add(day);
        }
        Map<String, Object> body = new HashMap<>();
        body.put("Data", days);
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Seconds after midnight of an "HH:mm" time; "24:00" is the end of the day. */
    private static long seconds(String time) {
        String[] parts = time.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60;
    }
}
