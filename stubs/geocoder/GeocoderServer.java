// Stand-in for the HTTP geocoding service that GeocodeHttp$AsyncHttpClient calls, which can't be
// had here. It answers GET /maps/api/geocode/json?latlng=LAT,LNG in that service's JSON shape
// with the nearest place of places.csv (beside this file) as a locality, or ZERO_RESULTS when no
// place is within NEAR_KM. The app's URL stays as written: point Java's HTTP client at this
// server with http.proxyHost=127.0.0.1 and http.proxyPort.
package geocoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocoderServer {
    static final double NEAR_KM = 100;

    private final List<String[]> places = new ArrayList<>();

    GeocoderServer() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                GeocoderServer.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null)
                if (!line.isEmpty())
                    places.add(line.split(","));
        }
    }

    /**
     * Starts the server on this machine's loopback address; port 0 takes a free one.
     */
    public static HttpServer start(int port) throws IOException {
        final GeocoderServer geocoder = new GeocoderServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/geocode/json", geocoder::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("geocoder stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        int code = 200;
        try {
            String latlng = null;
            for (String pair : exchange.getRequestURI().getQuery().split("&"))
                if (pair.startsWith("latlng="))
                    latlng = pair.substring("latlng=".length());
            String[] parts = latlng.split(",");
            body = answer(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        } catch (RuntimeException e) {
            code = 400;
            body = "{\"results\":[],\"status\":\"INVALID_REQUEST\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(double latitude, double longitude) {
        String nearest = null;
        double nearestKm = NEAR_KM;
        for (String[] place : places) {
            double km = distanceKm(latitude, longitude, Double.parseDouble(place[1]), Double.parseDouble(place[2]));
            if (km <= nearestKm) {
                nearestKm = km;
                nearest = place[0];
            }
        }
        if (nearest == null)
            return "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
        return "{\"results\":[{\"address_components\":[{\"long_name\":\"" + nearest + "\",\"short_name\":\""
                + nearest + "\",\"types\":[\"locality\",\"political\"]}],\"formatted_address\":\"" + nearest
                + "\"}],\"status\":\"OK\"}";
    }

    /**
     * Great-circle distance on a sphere of the Earth's mean radius.
     */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
