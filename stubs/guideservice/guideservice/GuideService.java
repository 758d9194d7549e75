// Stand-in for the guide web service, which cannot be had here: a small working replacement on
// the JDK's HTTP server, answering the calls the app makes (GetConfig, Search2 + guide,
// GetRecord + guide, the icon images and GetGuideImage.ashx) from the records in places.json.
// Photos and icons are generated placeholders. Run on its own: GuideService [port].
package guideservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideService {
    /** Icon letters in display order, with their labels. */
    private static final String[][] ICONS = {
            {"R", "Rooms"}, {"T", "AA Recommended"}, {"B", "Breakfast Award"}, {"V", "Dinner Award"},
            {"C", "Parking"}, {"P", "Swimming Pool"}, {"S", "Satellite TV"}, {"F", "Freeview"},
            {"W", "Wi-Fi"}, {"D", "Dogs Allowed"}, {"N", "No Dogs"}};

    private final HttpServer mServer;
    private final List<JSONObject> mRecords = new ArrayList<JSONObject>();

    public GuideService(int port) throws IOException, JSONException {
        try (InputStream in = GuideService.class.getResourceAsStream("places.json")) {
            JSONArray records = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < records.length(); i++)
                mRecords.add(records.getJSONObject(i));
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/mobile/", this::handle);
        mServer.start();
    }

    /** The base URL the app's SERVER_BASE_URL setting takes. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws Exception {
        GuideService service = new GuideService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Guide service stand-in at " + service.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/mobile/Guides.asmx/")) {
                String call = path.substring("/mobile/Guides.asmx/".length());
                JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
                JSONObject result;
                if (call.equals("GetConfig"))
                    result = config();
                else if (call.startsWith("Search2"))
                    result = search(request);
                else if (call.startsWith("GetRecord"))
                    result = record(request.optInt("ID"));
                else {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                JSONObject answer = new JSONObject();
                answer.put("d", result == null ? JSONObject.NULL : result);
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/mobile/GuideIcon.ashx") && iconLabel(query.get("char")) != null) {
                send(exchange, 200, "image/png", icon(query.get("char")));
            } else if (path.equals("/mobile/GetGuideImage.ashx")) {
                JSONObject record = find(parseInt(query.get("id")));
                int n = parseInt(query.get("n"));
                if (record == null || n < 1 || n > record.optInt("ImgCount"))
                    send(exchange, 404, "text/plain", new byte[0]);
                else
                    send(exchange, 200, "image/png", photo(record.optInt("ID"), n));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String iconLabel(String character) {
        for (String[] icon : ICONS)
            if (icon[0].equals(character))
                return icon[1];
        return null;
    }

    private JSONObject config() throws JSONException {
        JSONArray icons = new JSONArray();
        for (String[] icon : ICONS) {
            JSONObject entry = new JSONObject();
            entry.put("Char", icon[0]);
            entry.put("Description", icon[1]);
            entry.put("Image", "/mobile/GuideIcon.ashx?char=" + icon[0]);
            icons.put(entry);
        }
        return new JSONObject().put("Icons", icons);
    }

    private JSONObject find(int id) {
        for (JSONObject record : mRecords)
            if (record.optInt("ID") == id)
                return record;
        return null;
    }

    private static String simplified(String text) {
        return text.replaceAll("\\W+", "").toLowerCase();
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static boolean matches(JSONObject record, String criterion) {
        if (criterion.startsWith("MinGrade="))
            return record.optInt("Grade") >= parseInt(criterion.substring("MinGrade=".length()));
        if (criterion.startsWith("Name="))
            return simplified(record.optString("Name")).contains(simplified(criterion.substring("Name=".length())));
        return true;
    }

    private JSONObject search(JSONObject request) throws JSONException {
        double lat = request.optDouble("Lat", 0), lon = request.optDouble("Lon", 0);
        JSONArray filter = request.optJSONArray("Filter");
        List<JSONObject> found = new ArrayList<JSONObject>();
        Map<JSONObject, Double> distances = new HashMap<JSONObject, Double>();
        for (JSONObject record : mRecords) {
            boolean passes = true;
            for (int i = 0; filter != null && i < filter.length(); i++)
                passes &= matches(record, filter.optString(i));
            if (passes) {
                found.add(record);
                distances.put(record, miles(lat, lon, record.optDouble("Lat"), record.optDouble("Lon")));
            }
        }
        Comparator<JSONObject> nearest = Comparator.comparingDouble(distances::get);
        String sortBy = request.optString("SortBy");
        Comparator<JSONObject> order = nearest;
        if (sortBy.equals("Name"))
            order = Comparator.comparing((JSONObject r) -> r.optString("Name"));
        else if (sortBy.equals("Grade"))
            order = Comparator.comparingInt((JSONObject r) -> -r.optInt("Grade")).thenComparing(nearest);
        else if (sortBy.equals("Grade_Rev"))
            order = Comparator.comparingInt((JSONObject r) -> r.optInt("Grade")).thenComparing(nearest);
        found.sort(order);

        int first = Math.max(0, request.optInt("First"));
        int wanted = request.optInt("NumWanted", found.size());
        JSONArray extraFields = request.optJSONArray("ExtraFields");
        JSONArray items = new JSONArray();
        for (int i = first; i < found.size() && i < first + wanted; i++) {
            JSONObject record = found.get(i);
            JSONObject item = new JSONObject();
            for (String key : new String[] {"ID", "Name", "Town", "Lat", "Lon", "Grade", "Flags", "Category",
                    "Rosettes", "Percent", "Phone", "PPM", "TotalRooms", "ImgCount", "YellowStars", "SilverStars"})
                item.put(key, record.get(key));
            item.put("Distance", String.format("%.1f mi", distances.get(record)));
            JSONArray extras = new JSONArray();
            for (int j = 0; extraFields != null && j < extraFields.length(); j++) {
                String key = extraFields.optString(j);
                extras.put(new JSONObject().put("Key", key).put("Value", record.optString(key)));
            }
            item.put("ExtraFields", extras);
            items.put(item);
        }
        return new JSONObject().put("Items", items);
    }

    private JSONObject record(int id) throws JSONException {
        JSONObject record = find(id);
        if (record == null)
            return null;
        JSONObject result = new JSONObject(record.toString());
        StringBuilder address = new StringBuilder();
        for (String key : new String[] {"Addr1", "Addr2", "Addr3", "Addr4", "Addr5", "Addr6", "PostCode"}) {
            String line = record.optString(key);
            if (!line.isEmpty())
                address.append(address.length() == 0 ? "" : ",\n").append(line);
        }
        result.put("Address", address.toString());
        return result;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A plain photo placeholder whose colours differ for each place and number. */
    private static byte[] photo(int id, int n) throws IOException {
        BufferedImage image = new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(((id * 37 + n * 11) % 100) / 100f, 0.45f, 0.8f));
        g.fillRect(0, 0, 480, 360);
        g.setColor(Color.getHSBColor(((id * 37 + n * 11 + 50) % 100) / 100f, 0.6f, 0.5f));
        g.fillOval(140, 80, 200, 200);
        g.dispose();
        return png(image);
    }

    private static byte[] icon(String character) throws IOException {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((character.charAt(0) % 26) / 26f, 0.7f, 0.7f));
        g.fillRoundRect(0, 0, 40, 40, 10, 10);
        g.setColor(Color.WHITE);
        g.fillOval(13, 13, 14, 14);
        g.dispose();
        return png(image);
    }
}
