// Stand-in for the geocoding service that AsyncHttpClient calls, which can't be had
// here. It answers GET /maps/api/geocode/json?latlng=LAT,LNG in that service's JSON shape with the
// nearest place of places.csv (beside this file) as a locality, or ZERO_RESULTS when no place is
// within NEAR_KM. Like the real service it answers only over TLS: the app's URL stays as written,
// Java's HTTPS client reaches this server as its proxy (https.proxyHost=127.0.0.1 and
// https.proxyPort), and the tunnel it asks for ends here, with a certificate for HOST that
// keytool makes at start. A client trusts it through trustingContext(); a plain request is
// denied.
package geocoder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class GeocoderServer {
    static final double NEAR_KM = 100;
    static final String HOST = "maps.googleapis.com";
    private static final char[] PASSWORD = "geocoder".toCharArray();

    private final List<String[]> places = new ArrayList<>();
    private final KeyStore keys;
    private final SSLContext tls;
    private final ServerSocket socket;

    private GeocoderServer(int port) throws IOException, GeneralSecurityException, InterruptedException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                GeocoderServer.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null)
                if (!line.isEmpty())
                    places.add(line.split(","));
        }
        File store = File.createTempFile("geocoder", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "geocoder", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(PASSWORD)).redirectErrorStream(true).start();
        String said = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0)
            throw new IOException("keytool could not make the certificate: " + said);
        keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /**
     * Starts the server on this machine's loopback address; port 0 takes a free one.
     */
    public static GeocoderServer start(int port) throws IOException, GeneralSecurityException, InterruptedException {
        final GeocoderServer geocoder = new GeocoderServer(port);
        Thread acceptor = new Thread(geocoder::accept, "geocoder");
        acceptor.setDaemon(true);
        acceptor.start();
        return geocoder;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /**
     * A client context that trusts this server's certificate, as a phone trusts the real
     * service's.
     */
    public SSLContext trustingContext() throws GeneralSecurityException, IOException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("geocoder", keys.getCertificate("geocoder"));
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        return context;
    }

    public static void main(String[] args) throws Exception {
        GeocoderServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("geocoder stand-in on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    private void accept() {
        while (true) {
            try {
                final Socket client = socket.accept();
                new Thread(() -> serve(client), "geocoder-client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * One CONNECT tunnel, then one request inside it.
     */
    private void serve(Socket client) {
        try (Socket plain = client) {
            plain.setSoTimeout(20000);
            String[] request = readHead(plain.getInputStream()).split(" ");
            if (!request[0].equals("CONNECT")) {
                respond(plain.getOutputStream(), 403, "{\"results\":[],\"status\":\"REQUEST_DENIED\"}");
                return;
            }
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, HOST, 443, true)) {
                secure.setUseClientMode(false);
                handle(readHead(secure.getInputStream()).split(" ")[1], secure.getOutputStream());
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a request's line and headers and returns its first line.
     */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            if (head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n"))
                break;
        }
        return head.toString(StandardCharsets.US_ASCII).split("\r\n")[0];
    }

    private void handle(String target, OutputStream out) throws IOException {
        if (!target.startsWith("/maps/api/geocode/json?")) {
            respond(out, 404, "{\"results\":[],\"status\":\"INVALID_REQUEST\"}");
            return;
        }
        String body;
        int code = 200;
        try {
            // Only the latlng parameter is read, and any key, language or result_type parameter is
            // ignored. The real geocoding service answers REQUEST_DENIED when no valid key is
            // given, and it applies those filters.
            String latlng = null;
            for (String pair : target.substring(target.indexOf('?') + 1).split("&"))
                if (pair.startsWith("latlng="))
                    latlng = pair.substring("latlng=".length());
            String[] parts = latlng.split(",");
            body = answer(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        } catch (RuntimeException e) {
            code = 400;
            body = "{\"results\":[],\"status\":\"INVALID_REQUEST\"}";
        }
        respond(out, code, body);
    }

    private static void respond(OutputStream out, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + code + " " + (code == 200 ? "OK" : "Error") + "\r\nContent-Type: application/json; charset=UTF-8"
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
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
        // An OK answer here always holds exactly one result, with a single locality component and
        // no geometry, place_id or result types. The real service usually returns several results
        // for a point, from street address up to country, and each of them carries those fields.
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
