/*
 * STAND-IN for Google Cloud Translation v2 (translation.googleapis.com) and for the Google OAuth 2.0
 * token server its service-account credentials talk to. Neither can be had on this project's
 * machines, so this small local HTTP server answers the two calls the real client library
 * (com.google.cloud:google-cloud-translate with google-auth-library-oauth2-http) makes:
 *
 *   POST /token                     the JWT-bearer token exchange of the service account in
 *                                   src/main/res/raw/credentials_file.json (its token_uri points here)
 *   GET  /language/translate/v2     the v2 translate call: q (one or more), target and format as query
 *                                   parameters (source is accepted, unused), with
 *                                   "Authorization: Bearer <a token issued by /token>"
 *
 * No machine translation is served here. Each answer is computed from the request as a plain,
 * visible marker transformation: "[<target>] " followed by the text, HTML-escaped as the real
 * service escapes it when format is html (the default).
 */
package translation.standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TranslationStandInServer {

    /** The port the credentials file's token_uri names. */
    private static final int DEFAULT_PORT = 8979;
    /** The service account the credentials file holds; tokens are issued to it alone. */
    private static final String CLIENT_EMAIL = "translator@standin.local";
    /** Path of the v2 translate call as the client library sends it (root URL + service path + "v2"). */
    private static final String TRANSLATE_PATH = "/language/translate/v2";
    private static final String TOKEN_PATH = "/token";

    private static final String JWT_BEARER = "urn:ietf:params:oauth:grant-type:jwt-bearer";
    private static final String IDENTITY_HEADER = "X-Translation-Stand-In";
    /** Public half of the RSA key in src/main/res/raw/credentials_file.json. */
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqgICQcujz7oSlx3kuWIX7L4cICmNXBJ4ayx0ORM86QYs"
            + "6nOIVdoCOEhY3GCNCxwTSFjz0wJpp9rLBXfGR2bUV2hP7bG7y6QLRiCURQcDIzOtEHOo0g7jrC0vh22j+jA7tClz"
            + "vU31pMwYEre0afeeZZj8qYLKib0pmshigDimZvs/InSjsQOWapa4/IfCcbBMYd7XIcoKqIzx+K+m6ZkeE9xBRSWq"
            + "YZadtOSV+S2ffTywmvVnfQfY2pC6rHRZquhvV1AenecfSuCUrYWxffQ46zjXhYNoZg8eI0mnVUbtt4JMmCSmDiEF"
            + "p5t++spU+QX2exMAZnU5MOtK/criKgukUQIDAQAB";
    /** The credentials file's private_key_id, sent as the JWT header's "kid". */
    private static final String KEY_ID = "38fce7143d00fa756c506266b590e192c284d4d8";
    /** The audience google-auth puts in the assertion (the real token server), or the token_uri itself. */
    private static final String GOOGLE_TOKEN_AUDIENCE = "https://oauth2.googleapis.com/token";
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private static HttpServer server;
    private static String baseUrl;
    /** Access tokens issued by the token call, with their expiry in epoch milliseconds. */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();

    private TranslationStandInServer() {}

    /**
     * Starts the stand-in on localhost:{@link #DEFAULT_PORT} and returns its base URL,
     * "http://localhost:8979", the value for the "translator.endpoint" property. Starting again
     * returns the running server's URL. If another copy of this class (another class loader, such as
     * a second Robolectric sandbox) already serves the port, its URL is returned.
     */
    public static synchronized String start() {
        if (server != null) return baseUrl;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), DEFAULT_PORT), 0);
            s.createContext(TOKEN_PATH, TranslationStandInServer::token);
            s.createContext(TRANSLATE_PATH, TranslationStandInServer::translate);
            s.createContext("/", exchange -> send(exchange, 404, error(404, "Not found: " + exchange.getRequestURI().getPath(), "NOT_FOUND")));
            s.start();
            server = s;
            baseUrl = "http://localhost:" + s.getAddress().getPort();
            return baseUrl;
        } catch (BindException busy) {
            String other = "http://localhost:" + DEFAULT_PORT;
            if (isStandIn(other)) return other;
            throw new IllegalStateException("port " + DEFAULT_PORT + " is taken", busy);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the stand-in this class started, if any, and forgets its tokens. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        baseUrl = null;
        TOKENS.clear();
    }

    // ---- OAuth 2.0 token exchange (JWT bearer grant) ----

    private static void token(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, oauthError("invalid_request", "POST required"));
            return;
        }
        Map<String, List<String>> form = parse(body(exchange));
        if (!JWT_BEARER.equals(first(form, "grant_type"))) {
            send(exchange, 400, oauthError("unsupported_grant_type", "grant_type must be " + JWT_BEARER));
            return;
        }
        String problem = checkAssertion(first(form, "assertion"), exchange);
        if (problem != null) {
            send(exchange, 400, oauthError("invalid_grant", problem));
            return;
        }
        String accessToken = "standin." + UUID.randomUUID();
        TOKENS.put(accessToken, System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", accessToken);
        answer.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
        answer.addProperty("token_type", "Bearer");
        send(exchange, 200, answer);
    }

    /** Returns why the assertion is refused, or null when it is a valid JWT signed for our account. */
    private static String checkAssertion(String assertion, HttpExchange exchange) {
        if (assertion == null) return "no assertion";
        String[] parts = assertion.split("\\.");
        if (parts.length != 3) return "assertion is not a JWT";
        try {
            Base64.Decoder b64 = Base64.getUrlDecoder();
            JsonObject header = JsonParser.parseString(new String(b64.decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject claims = JsonParser.parseString(new String(b64.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"RS256".equals(string(header, "alg"))) return "alg must be RS256";
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initVerify(publicKey());
            rsa.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            if (!rsa.verify(b64.decode(parts[2]))) return "bad signature";
            if (!CLIENT_EMAIL.equals(string(claims, "iss"))) return "unknown client " + string(claims, "iss");
            if (!KEY_ID.equals(string(header, "kid"))) return "unknown key " + string(header, "kid");
            String aud = string(claims, "aud");
            String tokenUri = "http://localhost:" + exchange.getLocalAddress().getPort() + TOKEN_PATH;
            if (!GOOGLE_TOKEN_AUDIENCE.equals(aud) && !tokenUri.equals(aud)) return "aud must be " + GOOGLE_TOKEN_AUDIENCE;
            long now = System.currentTimeMillis() / 1000;
            // Only exp is checked here. Google's token server also enforces iat, scope and a
            // one-hour limit on the assertion's life.
            if (!claims.has("exp") || claims.get("exp").getAsLong() < now) return "assertion expired";
            return null;
        } catch (RuntimeException | java.security.GeneralSecurityException e) {
            return "unreadable assertion: " + e;
        }
    }

    private static PublicKey publicKey() throws java.security.GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
    }

    // ---- v2 translate ----

    private static void translate(HttpExchange exchange) throws IOException {
        // Only GET at this exact path is answered; the real v2 endpoint also takes POST.
        if (!TRANSLATE_PATH.equals(exchange.getRequestURI().getPath())
                || !"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 404, error(404, "Not found", "NOT_FOUND"));
            return;
        }
        // Only a bearer token issued by this server is taken. A key query parameter, which the
        // real v2 API also accepts, gets 401.
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Long expiry = auth != null && auth.startsWith("Bearer ") ? TOKENS.get(auth.substring(7)) : null;
        if (expiry == null || expiry < System.currentTimeMillis()) {
            send(exchange, 401, error(401, "Request had invalid authentication credentials.", "UNAUTHENTICATED"));
            return;
        }
        Map<String, List<String>> params = parse(exchange.getRequestURI().getRawQuery());
        String target = first(params, "target");
        List<String> texts = params.get("q");
        if (target == null || target.isEmpty() || texts == null) {
            send(exchange, 400, error(400, target == null || target.isEmpty() ? "Missing target" : "Required Text", "INVALID_ARGUMENT"));
            return;
        }
        boolean html = !"text".equals(first(params, "format"));
        JsonArray translations = new JsonArray();
        for (String q : texts) {
            // No detectedSourceLanguage is added, though the real service returns one for each
            // text when no source is given.
            JsonObject t = new JsonObject();
            t.addProperty("translatedText", "[" + target + "] " + (html ? escapeAsHtml(q) : q));
            translations.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("translations", translations);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        send(exchange, 200, answer);
    }

    /**
     * With format=html the text is HTML: markup and entities stay, while quotes and bare ampersands
     * come back as entities, as the real service returns them (e.g. "it's" becomes "it&#39;s").
     */
    static String escapeAsHtml(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') out.append("&#39;");
            else if (c == '"') out.append("&quot;");
            else if (c == '&' && !text.substring(i).matches("(?s)&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z][a-zA-Z0-9]*);.*")) out.append("&amp;");
            else out.append(c);
        }
        return out.toString();
    }

    // ---- helpers ----

    private static boolean isStandIn(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url + "/").openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(1000);
            c.getResponseCode();
            return c.getHeaderField(IDENTITY_HEADER) != null;
        } catch (IOException e) {
            return false;
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, List<String>> parse(String encoded) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    private static String first(Map<String, List<String>> map, String key) {
        List<String> values = map.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private static JsonObject oauthError(String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("error_description", description);
        return o;
    }

    private static JsonObject error(int code, String message, String status) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        e.addProperty("status", status);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.getResponseHeaders().set(IDENTITY_HEADER, "1");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
