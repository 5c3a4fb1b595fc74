/*
 * Stand-in for the gate app's REST backend (for tests and runs on this machine): JWT-style session
 * tokens, HMAC-SHA256 signed with a key made at start. Each token names its user and session; a
 * session can be revoked, and a token is checked (signature, expiry, live session) on every call.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Tokens {

    private static final Base64.Encoder ENC = Base64.getUrlEncoder().withoutPadding();
    private static final Base64.Decoder DEC = Base64.getUrlDecoder();

    private final byte[] key = new byte[32];
    private final long lifetimeSeconds;
    /** Live sessions: session id to user id. */
    private final Map<String, String> sessions = new HashMap<>();

    Tokens(long lifetimeSeconds) {
        new SecureRandom().nextBytes(key);
        this.lifetimeSeconds = lifetimeSeconds;
    }

    /** Opens a new session for the user and returns its token. */
    synchronized String issue(String userId) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, userId);
        long now = System.currentTimeMillis() / 1000;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", userId);
        claims.addProperty("sid", sessionId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + lifetimeSeconds);
        String unsigned = b64(header.toString()) + "." + b64(claims.toString());
        return unsigned + "." + ENC.encodeToString(sign(unsigned));
    }

    /** The session a token stands for, or null when it is malformed, forged, expired or revoked. */
    synchronized Session check(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        byte[] signature;
        JsonObject claims;
        try {
            signature = DEC.decode(parts[2]);
            claims = JsonParser.parseString(new String(DEC.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (!MessageDigest.isEqual(signature, sign(parts[0] + "." + parts[1]))) return null;
        if (!claims.has("exp") || !claims.has("sid") || !claims.has("sub")) return null;
        if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) return null;
        String sessionId = claims.get("sid").getAsString();
        String userId = sessions.get(sessionId);
        if (userId == null || !userId.equals(claims.get("sub").getAsString())) return null;
        return new Session(sessionId, userId);
    }

    /** Ends every session of the user except keep (which may be null). */
    synchronized void revokeAll(String userId, String keep) {
        for (Iterator<Map.Entry<String, String>> it = sessions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue().equals(userId) && !e.getKey().equals(keep)) it.remove();
        }
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(String s) {
        return ENC.encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static final class Session {
        final String id;
        final String userId;

        Session(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }
}
