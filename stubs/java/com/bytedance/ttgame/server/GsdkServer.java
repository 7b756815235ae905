// Stand-in for the GSDK server. start() runs an HTTP server (com.sun.net.httpserver) on the
// loopback host:port of the setting gsdk.server.url (ChannelConstants.GSDK_SERVER_URL_PROPERTY);
// it is idempotent, and a port already bound (e.g. by another Robolectric sandbox's copy of this
// class in the same JVM) counts as running. Paths, relative to that base URL:
//   GET  gsdk/settings/adjust   -> settings {"firebase_coefficient": <adjust.firebase_coefficient>}
//   POST gsdk/settings/gpm      form device_model, device_core_model, device_gpu_model
//                               -> settings {"gm_graphicLevel_config": "<level>"}: the level of the
//                               first gpm.graphic_level_rules entry whose "gpu" starts the posted GPU
//                               model (case-insensitive), "" when none does or no GPU model is sent
//   GET  gsdk/settings/rating   -> settings {"gsdk_rating_channel": <rating.gsdk_rating_channel>}
//   settings answers are {"code":0,"message":"success","data":{"settings":{...},"vid_info":{}}}
//   POST gsdk/text/lang_detect  form texts (JSON array of strings), target_lang
//                               -> {"code":0,"message":"success","data":{"results":[bool...]}}, true
//                               when a text's guessed language is the target language
//   POST gsdk/text/translation  form origin_text (JSON array), origin_lang (guessed per text when
//                               empty), target_lang -> {"code":0,"message":"success","data":{"items":
//                               [{"origin_text","origin_lang","target_text"}...]}}
// Language guess: the script (kana ja, Hangul ko, Han zh, Cyrillic ru, Arabic ar, Thai th, Greek
// el); for Latin script, the language whose translate.words and dictionary words the text holds
// most (en on a tie with en or when none). Translation: each word found in translate.dictionary
// under the origin language becomes the target language's word (keeping a leading capital; texts
// in zh/ja are matched longest-first inside runs); other words stay as they are.
// Errors: any request whose path holds "/fail/<code>/" (a base URL of <base>fail/<code>/) answers
// HTTP 200 {"code":<code>,"message":"forced failure <code>"}; a malformed texts/origin_text field
// answers HTTP 400 {"code":400,"message":...}; an unknown path HTTP 404 {"code":404,...}.
// Data file: gsdk_server/settings.json on the class path (stubs/resources), read at start.
package com.bytedance.ttgame.server;

import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GsdkServer {

    private static final Pattern FAIL = Pattern.compile("/fail/(\\d+)/");
    private static final Pattern WORD = Pattern.compile("\\p{L}+");
    private static HttpServer server;
    private static JsonObject data;

    private GsdkServer() {
    }

    /** Starts the server unless it runs; returns its base URL. */
    public static synchronized String start() {
        String base = System.getProperty(ChannelConstants.GSDK_SERVER_URL_PROPERTY, ChannelConstants.GSDK_SERVER_URL);
        if (server != null) {
            return base;
        }
        try (Reader reader = new InputStreamReader(
                GsdkServer.class.getResourceAsStream("/gsdk_server/settings.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
            URI uri = URI.create(base);
            InetAddress host = InetAddress.getByName(uri.getHost());
            if (!host.isLoopbackAddress()) {
                throw new IllegalStateException("the GSDK server stand-in serves loopback only: " + base);
            }
            HttpServer created = HttpServer.create(new InetSocketAddress(host, uri.getPort()), 0);
            created.createContext("/", GsdkServer::handle);
            created.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "gsdk-server");
                t.setDaemon(true);
                return t;
            }));
            created.start();
            server = created;
        } catch (BindException e) {
            // Bound already in this JVM: that copy answers.
        } catch (IOException e) {
            throw new IllegalStateException("GSDK server stand-in cannot start on " + base, e);
        }
        return base;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            Matcher fail = FAIL.matcher(path);
            if (fail.find()) {
                answer = answer(Integer.parseInt(fail.group(1)), "forced failure " + fail.group(1), null);
            } else if (path.endsWith("/gsdk/settings/adjust")) {
                answer = settings("firebase_coefficient", data.getAsJsonObject("adjust").get("firebase_coefficient"));
            } else if (path.endsWith("/gsdk/settings/gpm")) {
                String level = graphicLevel(params.get("device_gpu_model"));
                answer = settings("gm_graphicLevel_config", new JsonPrimitive(level));
            } else if (path.endsWith("/gsdk/settings/rating")) {
                answer = settings("gsdk_rating_channel", data.getAsJsonObject("rating").get("gsdk_rating_channel"));
            } else if (path.endsWith("/gsdk/text/lang_detect")) {
                String target = base(params.get("target_lang"));
                JsonArray results = new JsonArray();
                for (String text : texts(params.get("texts"))) {
                    results.add(detect(text).equals(target));
                }
                JsonObject payload = new JsonObject();
                payload.add("results", results);
                answer = answer(0, "success", payload);
            } else if (path.endsWith("/gsdk/text/translation")) {
                String target = base(params.get("target_lang"));
                String origin = base(params.get("origin_lang"));
                JsonArray items = new JsonArray();
                for (String text : texts(params.get("origin_text"))) {
                    String from = origin.isEmpty() ? detect(text) : origin;
                    JsonObject item = new JsonObject();
                    item.addProperty("origin_text", text);
                    item.addProperty("origin_lang", from);
                    item.addProperty("target_text", translate(text, from, target));
                    items.add(item);
                }
                JsonObject payload = new JsonObject();
                payload.add("items", items);
                answer = answer(0, "success", payload);
            } else {
                status = 404;
                answer = answer(404, "unknown path " + path, null);
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = answer(400, "bad request: " + e.getMessage(), null);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body.toString("UTF-8"), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static JsonObject answer(int code, String message, JsonObject payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (payload != null) {
            answer.add("data", payload);
        }
        return answer;
    }

    private static JsonObject settings(String key, JsonElement value) {
        JsonObject settings = new JsonObject();
        settings.add(key, value);
        JsonObject payload = new JsonObject();
        payload.add("settings", settings);
        payload.add("vid_info", new JsonObject());
        return answer(0, "success", payload);
    }

    private static String graphicLevel(String gpuModel) {
        if (gpuModel == null || gpuModel.isEmpty()) {
            return "";
        }
        for (JsonElement rule : data.getAsJsonObject("gpm").getAsJsonArray("graphic_level_rules")) {
            String gpu = rule.getAsJsonObject().get("gpu").getAsString();
            if (gpuModel.toLowerCase(Locale.ROOT).startsWith(gpu.toLowerCase(Locale.ROOT))) {
                return rule.getAsJsonObject().get("level").getAsString();
            }
        }
        return "";
    }

    private static List<String> texts(String json) {
        if (json == null) {
            throw new IllegalArgumentException("missing texts");
        }
        List<String> texts = new ArrayList<>();
        for (JsonElement text : JsonParser.parseString(json).getAsJsonArray()) {
            texts.add(text.getAsString());
        }
        return texts;
    }

    /** "zh-Hans" and "zh_CN" give "zh"; null gives "". */
    private static String base(String lang) {
        return lang == null ? "" : lang.toLowerCase(Locale.ROOT).split("[-_]")[0];
    }

    private static String detect(String text) {
        boolean han = false;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            Character.UnicodeScript script = Character.UnicodeScript.of(c);
            switch (script) {
                case HIRAGANA:
                case KATAKANA:
                    return "ja";
                case HANGUL:
                    return "ko";
                case CYRILLIC:
                    return "ru";
                case ARABIC:
                    return "ar";
                case THAI:
                    return "th";
                case GREEK:
                    return "el";
                case HAN:
                    han = true;
                    break;
                default:
                    break;
            }
        }
        if (han) {
            return "zh";
        }
        Map<String, Integer> hits = new HashMap<>();
        Matcher word = WORD.matcher(text.toLowerCase(Locale.ROOT));
        JsonObject translate = data.getAsJsonObject("translate");
        while (word.find()) {
            for (Map.Entry<String, JsonElement> words : translate.getAsJsonObject("words").entrySet()) {
                if (words.getValue().getAsJsonArray().contains(new JsonPrimitive(word.group()))) {
                    hits.merge(words.getKey(), 1, Integer::sum);
                }
            }
            for (JsonElement entry : translate.getAsJsonArray("dictionary")) {
                for (Map.Entry<String, JsonElement> e : entry.getAsJsonObject().entrySet()) {
                    if (e.getValue().getAsString().equals(word.group())) {
                        hits.merge(e.getKey(), 1, Integer::sum);
                    }
                }
            }
        }
        String best = "en";
        int most = hits.getOrDefault("en", 0);
        for (Map.Entry<String, Integer> e : hits.entrySet()) {
            if (e.getValue() > most) {
                best = e.getKey();
                most = e.getValue();
            }
        }
        return best;
    }

    private static String translate(String text, String from, String to) {
        if (from.equals(to)) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        Matcher word = WORD.matcher(text);
        int last = 0;
        while (word.find()) {
            out.append(text, last, word.start()).append(translateWord(word.group(), from, to));
            last = word.end();
        }
        return out.append(text.substring(last)).toString();
    }

    private static String translateWord(String word, String from, String to) {
        String whole = lookup(word, from, to);
        if (whole != null) {
            return Character.isUpperCase(word.charAt(0))
                    ? whole.substring(0, 1).toUpperCase(Locale.ROOT) + whole.substring(1) : whole;
        }
        if (!from.equals("zh") && !from.equals("ja")) {
            return word;
        }
        // Scripts without spaces: longest dictionary words first, unmatched runs kept.
        List<String> pieces = new ArrayList<>();
        StringBuilder run = new StringBuilder();
        int i = 0;
        while (i < word.length()) {
            String found = null;
            for (int end = word.length(); end > i && found == null; end--) {
                String translated = lookup(word.substring(i, end), from, to);
                if (translated != null) {
                    found = translated;
                    if (run.length() > 0) {
                        pieces.add(run.toString());
                        run.setLength(0);
                    }
                    pieces.add(found);
                    i = end;
                }
            }
            if (found == null) {
                run.append(word.charAt(i++));
            }
        }
        if (run.length() > 0) {
            pieces.add(run.toString());
        }
        return String.join(to.equals("zh") || to.equals("ja") ? "" : " ", pieces);
    }

    private static String lookup(String word, String from, String to) {
        for (JsonElement entry : data.getAsJsonObject("translate").getAsJsonArray("dictionary")) {
            JsonObject e = entry.getAsJsonObject();
            if (e.has(from) && e.has(to) && e.get(from).getAsString().equalsIgnoreCase(word)) {
                return e.get(to).getAsString();
            }
        }
        return null;
    }
}
