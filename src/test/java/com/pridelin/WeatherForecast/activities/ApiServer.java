/*
 * Runs a JDK HttpServer on a free loopback port and points the app at it through the
 * weatherforecast.api system property. Each request's path, plus its decoded query, is looked up
 * in answers. The constructor fills answers from data.json, and tests may overwrite entries before
 * starting a screen; misses get 404 with body {}. The static helpers read the same file so tests
 * can compare screens with the served data, and await pumps the main looper until a condition
 * holds.
 */
package com.pridelin.WeatherForecast.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The tests' weather API on 127.0.0.1 (weatherforecast.api points at it): it answers each path (with its decoded
 * query) from stubs/weather-api/data.json, or as a test puts it in answers; any other path is a 404.
 */
class ApiServer {

    /**
     * Keys are the path, followed by ? and the decoded query when there is one.
     */
    final Map<String, String> answers = new HashMap<>();
    private final HttpServer server;

    ApiServer() throws Exception {
        JSONObject data = data();
        answers.put("/api/weather/list", data.get("ad_list").toString());
        answers.put("/api/app/list/tqData", data.get("version").toString());
        answers.put("/tqData", data.get("app_list").toString());
        JSONObject weather = data.getJSONObject("weather");
        for (Iterator<String> cities = weather.keys(); cities.hasNext(); ) {
            String city = cities.next();
            answers.put("/api/weather/detail?city=" + city, weather.get(city).toString());
        }
        // A request with an empty city parameter gets the default_city entry.
        answers.put("/api/weather/detail?city=", weather.get(data.getString("default_city")).toString());
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context catches every path.
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // getQuery decodes, so a percent-encoded city=上海 is looked up under the detail path
            // with ?city=上海.
            String body = answers.get(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
            byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set after start, so screens built after the constructor read the real port.
        System.setProperty("weatherforecast.api", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    static JSONObject data() throws Exception {
        // The path is resolved against the working directory.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/weather-api/data.json")), StandardCharsets.UTF_8));
    }

    static JSONObject weather(String city) throws Exception {
        return data().getJSONObject("weather").getJSONObject(city);
    }

    void stop() {
        server.stop(0);
    }

    /** Runs the main looper, while the answers come in, until the condition holds (5 s at most). */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 100 rounds, i.e. 10 s of looper time and 5 s of real sleep that lets the HTTP
        // threads deliver.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Checks once more, so a condition that is still false fails the test.
        assertTrue(condition.call());
    }
}
