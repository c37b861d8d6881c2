// Stands in for the app's news server (Service_mobile/* and Upload/User_upload): a small local HTTP
// server answering from the JSON files under stubs/server/data and keeping what is posted in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Settings (system properties): server.port (8089), server.data (stubs/server/data),
 * server.uploads (target/server-uploads), server.appVersion (10.2, read at each app_version call),
 * server.empty (sections answered with no stories, read at each call).
 * "{base}" in the data becomes this server's own URL at answer time.
 */
public class NewsServer {

    private static final List<String> STORIES = Arrays.asList("main_news", "gujarat_news", "rajkot_news",
            "saurashtra_news", "international_news", "nri_news", "sports_news", "bollywood_news", "business_news",
            "tantri_sthanethi");
    private static final List<String> INT_SUCCESS = Arrays.asList("obituary", "getOpinion", "getOpinionList",
            "Save_opinion");
    private static final List<String> ALIASES = Arrays.asList("getObituary", "obituary", "PreviousgetObituary",
            "previous_obituary", "getPanchang", "panchang", "PreviousPanchang", "previous_panchang", "getBirthday",
            "birthday", "PreviousBirthday", "previous_birthday");
    private static NewsServer instance;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File data = new File(System.getProperty("server.data", "stubs/server/data"));
    private final File uploads = new File(System.getProperty("server.uploads", "target/server-uploads"));
    private final JsonObject common;
    private final Map<String, JsonObject> editions = new LinkedHashMap<>(); // "" = today, else "yyyy-M-d"
    private final Map<String, List<Map<String, String>>> posted = new HashMap<>();
    private final HttpServer http;

    public static void main(String[] args) {
        System.out.println("News server at http://127.0.0.1:" + start().port() + "/");
    }

    /** Starts the server once per JVM on the settings above; later calls return the same one. */
    public static synchronized NewsServer start() {
        if (instance == null) {
            try {
                instance = new NewsServer(Integer.getInteger("server.port", 8089));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private NewsServer(int port) throws IOException {
        common = read(new File(data, "common.json"));
        for (File f : data.listFiles((d, n) -> n.endsWith(".json") && !n.equals("common.json"))) {
            JsonObject edition = read(f);
            String date = edition.get("date").getAsString();
            for (Map.Entry<String, JsonElement> section : edition.entrySet()) {
                if (!section.getValue().isJsonArray()) continue;
                for (JsonElement item : section.getValue().getAsJsonArray()) {
                    JsonObject o = item.getAsJsonObject();
                    if (!o.has("news_date")) o.addProperty("news_date", date);
                    if (STORIES.contains(section.getKey())) {
                        for (Map.Entry<String, JsonElement> d : common.getAsJsonObject("story_defaults").entrySet()) {
                            if (!o.has(d.getKey())) o.add(d.getKey(), d.getValue());
                        }
                    }
                }
            }
            editions.put(f.getName().equals("today.json") ? "" : date, edition);
        }
        uploads.mkdirs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * Form fields of each POST received at a path such as "Service_mobile/save_app_crash" or
     * "Upload/User_upload" (file parts appear as file1.. = stored file name), oldest first.
     */
    public synchronized List<Map<String, String>> posted(String path) {
        List<Map<String, String>> list = posted.get(path.replaceFirst("^/", ""));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private JsonObject read(File f) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), UTF_8)) {
            return gson.fromJson(r, JsonObject.class);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        if (!ex.getRequestMethod().equals("POST")) {
            File f = path.contains("..") ? null : path.startsWith("uploads/") ? new File(uploads, path.substring(8))
                    : path.startsWith("images/") || path.startsWith("files/") ? new File(data, path)
                    : path.endsWith("media/") ? new File(data, "images/4.png") : null;
            if (f == null) {
                send(ex, 200, "text/html; charset=UTF-8", "<html><body>Sample post</body></html>".getBytes(UTF_8));
            } else if (f.isFile()) {
                String type = URLConnection.guessContentTypeFromName(f.getName());
                send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form, files);
        } else if (body.length > 0) {
            for (String pair : new String(body, UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject answer;
        synchronized (this) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                String name = (posted(path).size() + 1) + "-" + file.getKey();
                Files.write(new File(uploads, name).toPath(), file.getValue());
                form.put(file.getKey().substring(0, file.getKey().lastIndexOf('.')), name);
            }
            posted.computeIfAbsent(path, k -> new ArrayList<>()).add(form);
            answer = answer(path.substring(path.indexOf('/') + 1), form);
        }
        if (answer == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).replace("{base}", base).getBytes(UTF_8));
        }
    }

    private JsonObject answer(String name, Map<String, String> form) {
        JsonObject today = editions.get("");
        String date = form.containsKey("news_date") ? form.get("news_date") : form.get("date");
        switch (name) {
            case "cms_data": {
                JsonElement content = common.getAsJsonObject("cms_data").get(String.valueOf(form.get("page")));
                JsonObject page = new JsonObject();
                page.add("content", content);
                return list(name, content == null ? null : one(page));
            }
            case "app_version": {
                JsonObject o = list(name, "android".equals(form.get("type")) ? new JsonArray() : null);
                o.remove("news");
                o.addProperty("version", System.getProperty("server.appVersion", "10.2"));
                return o;
            }
            case "date_time":
            case "getInsat": {
                JsonObject o = list(name, new JsonArray());
                o.remove("news");
                JsonElement value = common.get(name);
                if (value.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) o.add(e.getKey(), e.getValue());
                } else {
                    o.add("image", value);
                }
                return o;
            }
            case "getGeneralNotice":
                return list(name, common.getAsJsonArray(name));
            case "getOpinion":
                return list(name, one(common.getAsJsonArray("polls").get(0)));
            case "getOpinionList":
                return list(name, common.getAsJsonArray("polls"));
            case "Save_opinion": {
                JsonObject poll = find(common.getAsJsonArray("polls"), "opinion_poll_id", form.get("id"));
                String key = "opinion_poll_option_" + form.get("vote") + "_vote";
                if (poll == null || !poll.has(key)) return message(list(name, null), "Vote not saved");
                poll.addProperty(key, String.valueOf(poll.get(key).getAsInt() + 1));
                return message(list(name, new JsonArray()), "તમારો મત નોંધાઈ ગયો છે");
            }
            case "kasumbo_like": {
                JsonObject hit = null;
                for (JsonObject edition : editions.values()) {
                    JsonObject o = find(edition.getAsJsonArray("kasumbo"), "news_id", form.get("news_id"));
                    if (o != null) hit = o;
                }
                if (hit != null) hit.addProperty("news_like", String.valueOf(hit.get("news_like").getAsInt() + 1));
                return list(name, hit == null ? null : new JsonArray());
            }
            case "save_app_crash":
                return list(name, new JsonArray());
            case "User_upload": {
                JsonObject cj = new JsonObject();
                cj.addProperty("news_type", form.get("type"));
                for (int i = 1; i <= 5; i++) {
                    if (form.containsKey("file" + i)) cj.addProperty("news_file" + i, "{base}uploads/" + form.get("file" + i));
                }
                cj.addProperty("news_description", form.get("description"));
                cj.add("news_date", today.get("date"));
                JsonArray list = today.getAsJsonArray("cj_news");
                list.add(cj);
                for (int i = list.size() - 1; i > 0; i--) list.set(i, list.get(i - 1));
                list.set(0, cj);
                return list(name, new JsonArray());
            }
            case "epaper_list": {
                JsonObject edition = editions.get(String.valueOf(form.get("today")));
                JsonObject category = find((edition != null ? edition : today).getAsJsonArray("epaper"), "news_id", form.get("cat_id"));
                return list(name, category == null ? null : category.getAsJsonArray("pages"));
            }
            case "home_main_news":
            case "previous_home_main_news": {
                JsonObject edition = name.startsWith("previous_") ? past(date) : today;
                JsonArray two = new JsonArray();
                for (int i = 0; edition != null && i < 2; i++) two.add(edition.getAsJsonArray("main_news").get(i));
                return list(name, edition == null ? null : two);
            }
            default:
        }
        int alias = ALIASES.indexOf(name);
        if (alias % 2 == 0) name = ALIASES.get(alias + 1);
        if (name.endsWith("_detail")) {
            String section = name.substring(0, name.length() - 7);
            if (!STORIES.contains(section)) return null;
            JsonObject story = null;
            for (JsonObject edition : editions.values()) {
                JsonObject o = find(edition.getAsJsonArray(section), "news_id", form.get("news_id"));
                if (o != null) story = o;
            }
            return list(name, story == null ? null : one(story));
        }
        boolean previous = name.startsWith("previous_");
        String section = previous ? name.substring(9) : name;
        if (!today.has(section)) return null;
        JsonObject edition = previous ? past(date) : today;
        JsonArray items = edition == null ? null : edition.getAsJsonArray(section).deepCopy();
        if (items != null && Arrays.asList(System.getProperty("server.empty", "").split(",")).contains(section)) items = new JsonArray();
        if (section.equals("epaper") && items != null) {
            for (JsonElement item : items) item.getAsJsonObject().remove("pages");
        }
        return list(section, items);
    }

    private JsonObject past(String date) {
        return date == null || date.isEmpty() ? null : editions.get(date);
    }

    /** success "1" (or 1) with the items as "news", or success "0" (0) with an empty list when items is null. */
    private JsonObject list(String name, JsonArray items) {
        JsonObject o = new JsonObject();
        if (INT_SUCCESS.contains(name)) {
            o.addProperty("success", items == null ? 0 : 1);
        } else {
            o.addProperty("success", items == null ? "0" : "1");
        }
        o.addProperty("msg", items == null ? "No data found" : "Success");
        o.add("news", items == null ? new JsonArray() : items);
        return o;
    }

    private static JsonObject message(JsonObject o, String msg) {
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonArray one(JsonElement item) {
        JsonArray a = new JsonArray();
        a.add(item);
        return a;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (int i = 0; items != null && i < items.size(); i++) {
            JsonObject o = items.get(i).getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** Text parts go to form; file parts to files under "field.ext" (ext from the sent file name). */
    private static void multipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String s = new String(body, ISO_8859_1);
        String delimiter = "--" + boundary;
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (int i = s.indexOf(delimiter); i >= 0 && !s.startsWith("--", i + delimiter.length()); ) {
            int next = s.indexOf("\r\n" + delimiter, i + delimiter.length());
            if (next < 0) break;
            String part = s.substring(i + delimiter.length() + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String head = part.substring(0, split);
            byte[] value = part.substring(split + 4).getBytes(ISO_8859_1);
            Matcher n = name.matcher(head), f = file.matcher(head);
            if (n.find()) {
                if (f.find()) {
                    String sent = f.group(1);
                    files.put(n.group(1) + (sent.contains(".") ? sent.substring(sent.lastIndexOf('.')) : ".bin"), value);
                } else {
                    form.put(n.group(1), new String(value, UTF_8));
                }
            }
            i = next + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
