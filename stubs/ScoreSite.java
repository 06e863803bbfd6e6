/*
 * Stand-in for the score site that ScoreSender calls (http://www.gamesite.example/a.php), which
 * can't be had here. Start it with `java stubs/ScoreSite.java PORT` and point the emulator's JVM at
 * it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * It keeps in memory each name (n) and score code (c) sent to it with a=gmhi, where the code is
 * made only of the letters that PlayScreen.buildHintText writes, and answers each a=gmhi request
 * with all the entries it holds, "NAME CODE" one a line, '#' between lines.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class ScoreSite {
    public static void main(String[] args) throws IOException {
        List<String> entries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = new byte[0];
            int status = 404;
            if (exchange.getRequestURI().getPath().equals("/a.php") && "gmhi".equals(query.get("a"))) {
                String name = query.get("n"), code = query.get("c");
                synchronized (entries) {
                    if (name != null && code != null && code.matches("[ZLSKDEOPBR]+")) {
                        entries.add(name + " " + code);
                    }
                    body = String.join("#", entries).getBytes(StandardCharsets.UTF_8);
                }
                status = 200;
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("score site stand-in on port " + args[0]);
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }
}
