/*
 * Stand-in for the gate app's REST backend (for tests and runs on this machine): the backend's state
 * and rules, in memory. Accounts (password, e-mail and phone one-time codes, signup, password reset),
 * sessions, the user profile and company, gates (plants) with roles and statuses, authorizations and
 * their balance, temporary accesses, maintenances, geolocation, pictures, parameters, hardware and
 * modules, purchases, firmware, the parameter dictionary and gate liveness. The JSON it reads and
 * writes uses the field names of the app's request and response models (HttpApi).
 * One-time codes and gate confirmation codes are "sent" to an outbox (and the log), as a mail or SMS
 * would be, never into a response.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Consumer;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

final class Backend {

    /** The app's Gson date format. */
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final long CODE_LIFETIME_MS = 15 * 60 * 1000L;

    // ---- state ----

    static final class Identity {
        String phone;
        boolean verified;
    }

    static final class User {
        String id;
        String name;
        String email;
        /** PBKDF2 "salt:hash", or null for an invited account that has not signed up. */
        String password;
        boolean emailVerified;
        /** I installer, S superuser, U user. */
        String profile;
        String companyId;
        final List<Identity> identities = new ArrayList<>();
        Date lastLogin;

        boolean invited() {
            return password == null;
        }
    }

    static final class Company {
        String id;
        String businessName;
        String activationCode;
        String fidelityCode;
        String vatNumber;
        String address;
        String phoneNumber;
        String logoUrl;
    }

    static final class Hardware {
        String id;
        String serialNumber;
        String firmwareVersion;
        String hardwareVersion;
        String modelName;
        int modules;
        /** Code of the firmware installed, as set by PUT plants/{id}/versions. */
        int firmwareCode;
    }

    static final class Role {
        String id;
        String userId;
        /** A administrator, I installer, T temporary, U user. */
        String type;
        /** P pending, A approved, D suspended. */
        String status;
        String name;
        String notes;
        JsonArray accesses = new JsonArray();
        /** The code a pending role is confirmed with. */
        String confirmationCode;
    }

    static final class Maintenance {
        Date when;
        int cycles;
        int cyclesPartial;
        String installerName;
        String notes;
    }

    static final class Plant {
        String id;
        String identifier;
        String name;
        String notes;
        Hardware controlUnit;
        Hardware ble;
        String installerId;
        String companyId;
        boolean live;
        Double latitude;
        Double longitude;
        String imageUrl;
        int total;
        int used;
        final Map<String, Role> roles = new LinkedHashMap<>();
        final Map<String, JsonArray> parameters = new LinkedHashMap<>();
        final Map<String, JsonArray> pendingParameters = new LinkedHashMap<>();
        final List<Maintenance> maintenances = new ArrayList<>();
    }

    /** A one-time code waiting to be used. */
    static final class Otp {
        String code;
        String userId;
        long expires;
    }

    static final class Firmware {
        String name;
        int code;
        JsonArray data;
    }

    static final class Image {
        final String contentType;
        final byte[] bytes;

        Image(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Company> companies = new LinkedHashMap<>();
    final Map<String, Plant> plants = new LinkedHashMap<>();
    /** Model name to {_id, type, name}. */
    final Map<String, JsonObject> models = new LinkedHashMap<>();
    /** "control_unit" or "ble", then model name (or "*") to the latest firmware. */
    final Map<String, Map<String, Firmware>> firmwares = new HashMap<>();
    final Map<String, Integer> skus = new LinkedHashMap<>();
    /** Language to the parameter dictionary (Configuration). */
    final Map<String, JsonObject> dictionaries = new LinkedHashMap<>();
    /** Purchase transaction ids already registered. */
    final Map<String, String> purchases = new HashMap<>();
    /** Address (e-mail or phone) to the code waiting there. */
    final Map<String, Otp> otps = new HashMap<>();
    /** Address to the last code delivered there. */
    final Map<String, String> outbox = new HashMap<>();
    final Map<String, Image> images = new HashMap<>();
    int initialAuthorizations;

    final Tokens tokens;
    private final SecureRandom random = new SecureRandom();
    private final Consumer<String> log;
    String baseUrl = "";

    Backend(Tokens tokens, Consumer<String> log) {
        this.tokens = tokens;
        this.log = log;
    }

    // ---- requests ----

    static final class Request {
        String method;
        List<String> path;
        Map<String, String> query = new HashMap<>();
        List<String> authorizations = new ArrayList<>();
        String contentType;
        byte[] body = new byte[0];
        JsonElement json;
    }

    static final class Reply {
        final int status;
        final JsonElement json;
        final Image raw;

        Reply(int status, JsonElement json, Image raw) {
            this.status = status;
            this.json = json;
            this.raw = raw;
        }

        static Reply ok(JsonElement json) {
            return new Reply(200, json, null);
        }

        static Reply empty() {
            return new Reply(204, null, null);
        }
    }

    /** Answers one call; throws ApiError for an error answer. */
    synchronized Reply handle(Request r) {
        List<String> p = r.path;
        String m = r.method;
        int n = p.size();
        String p0 = n > 0 ? p.get(0) : "";
        String p1 = n > 1 ? p.get(1) : "";
        String p2 = n > 2 ? p.get(2) : "";
        if (p0.equals("auth")) {
            if (n == 2 && p1.equals("signin") && m.equals("POST")) return signIn(body(r));
            if (n == 2 && p1.equals("signup") && m.equals("POST")) return signUp(body(r));
            if (n == 2 && p1.equals("otp") && m.equals("PUT")) return requestResetCode(body(r));
            if (n == 2 && p1.equals("otp") && m.equals("POST")) return requestCode(r, body(r));
        } else if (p0.equals("setup") && n == 3 && p2.equals("parameters") && m.equals("GET")) {
            return dictionary(p1);
        } else if (p0.equals("images") && n == 3 && m.equals("GET")) {
            Image image = images.get(p1 + "/" + p2);
            if (image == null) throw ApiError.notFound("no such image");
            return new Reply(200, null, image);
        } else if (p0.equals("users") && p1.equals("me")) {
            Tokens.Session session = session(r);
            User me = users.get(session.userId);
            if (n == 2 && m.equals("GET")) return Reply.ok(profileJson(me));
            if (n == 2 && m.equals("PUT")) return setProfile(me, body(r));
            if (n == 3 && p2.equals("company") && m.equals("PATCH")) return setCompany(me, body(r));
            if (n == 3 && p2.equals("new_password") && m.equals("PUT")) return newPassword(session, me, body(r));
            if (n == 3 && p2.equals("gates") && m.equals("GET")) return gates(me, false);
            if (n == 4 && p2.equals("gates") && p.get(3).equals("pending") && m.equals("GET")) return gates(me, true);
            if (n == 4 && p2.equals("roles") && m.equals("PATCH")) return editRole(me, p.get(3), body(r));
            if (n == 5 && p2.equals("roles") && p.get(4).equals("setup") && m.equals("PATCH")) return setupRole(me, p.get(3), body(r));
            if (n == 4 && p2.equals("roles") && m.equals("DELETE")) return deleteRole(me, p.get(3));
            if (n == 4 && p2.equals("updates") && m.equals("GET")) return firmware(me, p.get(3), false);
            if (n == 5 && p2.equals("updates") && p.get(4).equals("full") && m.equals("GET")) return firmware(me, p.get(3), true);
        } else if (p0.equals("plants")) {
            User me = users.get(session(r).userId);
            if (n == 1 && m.equals("POST")) return addPlant(me, body(r));
            if (n >= 2) {
                Plant plant = plants.get(p1);
                if (plant == null || !plant.roles.containsKey(me.id)) throw ApiError.notFound("no such gate");
                if (n == 2 && m.equals("GET")) return liveness(me, plant);
                String what = p2;
                if (n == 4 && what.equals("authorizations") && m.equals("PATCH")) return setAuthorizationStatus(me, plant, p.get(3), body(r));
                if (n == 4 && what.equals("authorizations") && m.equals("DELETE")) return unauthorize(me, plant, p.get(3));
                if (n == 3) {
                    switch (m + " " + what) {
                        case "POST image": return uploadImage(me, plant, r);
                        case "POST purchases": return purchase(me, plant, body(r));
                        case "POST authorize": return authorize(me, plant, body(r));
                        case "GET authorizations": return authorizations(me, plant);
                        case "PATCH parameters": return setParameters(me, plant, r.query.get("pending"), r.json);
                        case "PUT hardwares": return setHardware(me, plant, body(r));
                        case "PUT modules": return setModules(me, plant, body(r));
                        case "GET maintenances": return maintenances(me, plant);
                        case "POST maintenances": return addMaintenance(me, plant, body(r));
                        case "PUT versions": return setFirmwareVersion(me, plant, body(r));
                        case "PUT geolocation": return setLocation(me, plant, body(r));
                        case "DELETE geolocation": return clearLocation(me, plant);
                        default: break;
                    }
                }
            }
        }
        throw ApiError.notFound("no such endpoint: " + m + " /" + String.join("/", p));
    }

    // ---- accounts ----

    private Reply signIn(JsonObject b) {
        if (b.has("password")) {
            String email = normEmail(str(b, "email"));
            String password = str(b, "password");
            User user = userByEmail(email);
            if (user == null || user.invited() || password == null || !passwordMatches(user, password)) {
                throw new ApiError(401, ApiError.BAD_CREDENTIALS, "wrong e-mail or password");
            }
            return tokenReply(user);
        }
        String code = str(b, "code");
        if (code == null) throw ApiError.badRequest("password or code required");
        String email = normEmail(str(b, "email"));
        String phone = normPhone(str(b, "phone_number"));
        String address = email != null ? email : phone;
        if (address == null) throw ApiError.badRequest("email or phone_number required");
        Otp otp = otps.get(address);
        if (otp == null || otp.expires < System.currentTimeMillis() || !otp.code.equals(code.trim())) {
            throw new ApiError(401, ApiError.BAD_CODE, "invalid or expired code");
        }
        otps.remove(address);
        User user = users.get(otp.userId);
        if (email != null) {
            joinInvited(email, null, user);
            user.email = email;
            user.emailVerified = true;
        } else {
            joinInvited(null, phone, user);
            Identity identity = identity(user, phone);
            if (identity == null) {
                identity = new Identity();
                identity.phone = phone;
                user.identities.add(identity);
            }
            identity.verified = true;
        }
        return tokenReply(user);
    }

    private Reply signUp(JsonObject b) {
        String name = required(b, "name");
        String email = normEmail(required(b, "email"));
        String password = required(b, "password");
        String companyCode = str(b, "company_code");
        JsonObject companyIn = b.has("company") && b.get("company").isJsonObject() ? b.getAsJsonObject("company") : null;
        User user = userByEmail(email);
        if (user != null && !user.invited()) throw ApiError.alreadyRegistered("e-mail already registered");
        Company company = null;
        if (companyIn != null) {
            company = new Company();
            company.id = newId();
            company.activationCode = newCode(8);
            company.fidelityCode = "F" + newCode(4);
            fillCompany(company, companyIn);
            if (company.businessName == null || company.businessName.isBlank()) throw ApiError.badRequest("business_name required");
            companies.put(company.id, company);
        } else if (companyCode != null && !companyCode.isBlank()) {
            for (Company c : companies.values()) {
                if (c.activationCode.equalsIgnoreCase(companyCode.trim())) company = c;
            }
            if (company == null) throw ApiError.notFound("unknown company code");
        }
        if (user == null) {
            user = new User();
            user.id = newId();
            users.put(user.id, user);
        }
        user.name = name;
        user.email = email;
        user.password = hash(password);
        user.emailVerified = false;
        user.profile = company != null ? "I" : "U";
        user.companyId = company != null ? company.id : null;
        issueCode(email, user, "e-mail verification");
        return tokenReply(user);
    }

    /** PUT auth/otp: a code for a password reset, sent to a known address. */
    private Reply requestResetCode(JsonObject b) {
        String email = normEmail(str(b, "email"));
        String phone = normPhone(str(b, "phone_number"));
        User user = email != null ? userByEmail(email) : phone != null ? userByPhone(phone) : null;
        if (email == null && phone == null) throw ApiError.badRequest("email or phone_number required");
        if (user == null || user.invited()) throw ApiError.notFound("no account with this address");
        issueCode(email != null ? email : phone, user, "password reset");
        return Reply.empty();
    }

    /**
     * POST auth/otp: with a session, a code that verifies a new or changed address of the caller;
     * without one, a sign-in code for a known address.
     */
    private Reply requestCode(Request r, JsonObject b) {
        String email = normEmail(str(b, "email"));
        String phone = normPhone(str(b, "phone_number"));
        if (email == null && phone == null) throw ApiError.badRequest("email or phone_number required");
        if (!r.authorizations.isEmpty()) {
            User me = users.get(session(r).userId);
            if (email != null) {
                User other = userByEmail(email);
                if (other != null && other != me && !other.invited()) throw ApiError.alreadyRegistered("e-mail already registered");
                issueCode(email, me, "e-mail verification");
            } else {
                User other = userByPhone(phone);
                if (other != null && other != me && !other.invited()) throw ApiError.alreadyRegistered("phone number already registered");
                if (identity(me, phone) == null) {
                    Identity identity = new Identity();
                    identity.phone = phone;
                    me.identities.add(identity);
                }
                issueCode(phone, me, "phone verification");
            }
            return Reply.empty();
        }
        User user = email != null ? userByEmail(email) : userByPhone(phone);
        if (user == null || user.invited()) throw ApiError.notFound("no account with this address");
        issueCode(email != null ? email : phone, user, "sign-in");
        return Reply.empty();
    }

    private Reply newPassword(Tokens.Session session, User me, JsonObject b) {
        String password = required(b, "new_password");
        me.password = hash(password);
        tokens.revokeAll(me.id, session.id);
        return Reply.empty();
    }

    private Reply setProfile(User me, JsonObject b) {
        String name = str(b, "name");
        if (name != null) {
            if (name.isBlank()) throw ApiError.badRequest("name must not be blank");
            me.name = name;
        }
        return Reply.empty();
    }

    private Reply setCompany(User me, JsonObject b) {
        if (str(b, "business_name") == null || str(b, "business_name").isBlank()) throw ApiError.badRequest("business_name required");
        Company company = me.companyId != null ? companies.get(me.companyId) : null;
        if (company == null) {
            company = new Company();
            company.id = newId();
            company.activationCode = newCode(8);
            company.fidelityCode = "F" + newCode(4);
            companies.put(company.id, company);
            me.companyId = company.id;
        }
        fillCompany(company, b);
        return Reply.empty();
    }

    // ---- gates ----

    private Reply gates(User me, boolean pending) {
        JsonArray items = new JsonArray();
        for (Plant plant : plants.values()) {
            Role role = plant.roles.get(me.id);
            if (role == null || role.status.equals("P") != pending) continue;
            items.add(gateJson(plant, role));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("current_page", 1);
        pagination.addProperty("page_size", items.size());
        pagination.addProperty("total_pages", 1);
        JsonObject page = new JsonObject();
        page.add("items", items);
        page.add("pagination", pagination);
        return Reply.ok(page);
    }

    private Reply addPlant(User me, JsonObject b) {
        String identifier = required(b, "identifier");
        for (Plant other : plants.values()) {
            if (other.identifier.equals(identifier)) throw ApiError.alreadyRegistered("gate already registered");
        }
        if (!b.has("control_unit") || !b.has("ble")) throw ApiError.badRequest("control_unit and ble required");
        Plant plant = new Plant();
        plant.id = newId();
        plant.identifier = identifier;
        plant.name = required(b, "name");
        plant.notes = str(b, "notes");
        plant.controlUnit = hardware(b.getAsJsonObject("control_unit"), "CU");
        plant.ble = hardware(b.getAsJsonObject("ble"), "BLE");
        plant.installerId = me.id;
        plant.companyId = me.companyId;
        plant.total = initialAuthorizations;
        storeParameters(plant.parameters, b.get("parameters"));
        Role role = new Role();
        role.id = newId();
        role.userId = me.id;
        role.type = me.profile.equals("U") ? "A" : "I";
        role.status = "A";
        plant.roles.put(me.id, role);
        plants.put(plant.id, plant);
        return Reply.empty();
    }

    private Reply editRole(User me, String plantId, JsonObject b) {
        Role role = ownRole(me, plantId);
        if (role.status.equals("P")) throw new ApiError(409, ApiError.CONFLICT, "gate not confirmed yet");
        String name = str(b, "name");
        String notes = str(b, "notes");
        if (name != null) {
            if (name.isBlank()) throw ApiError.badRequest("name must not be blank");
            role.name = name;
        }
        if (notes != null) role.notes = notes;
        return Reply.empty();
    }

    /** A pending role is confirmed with its code (sent in name); an approved one gets name and notes. */
    private Reply setupRole(User me, String plantId, JsonObject b) {
        Role role = ownRole(me, plantId);
        String name = required(b, "name");
        String notes = str(b, "notes");
        if (role.status.equals("P")) {
            if (role.confirmationCode == null || !role.confirmationCode.equals(name.trim())) {
                throw new ApiError(400, ApiError.WRONG_CODE, "wrong confirmation code");
            }
            role.status = "A";
            role.confirmationCode = null;
        } else {
            role.name = name;
        }
        if (notes != null) role.notes = notes;
        return Reply.empty();
    }

    private Reply deleteRole(User me, String plantId) {
        ownRole(me, plantId);
        plants.get(plantId).roles.remove(me.id);
        return Reply.empty();
    }

    private Reply liveness(User me, Plant plant) {
        JsonObject o = new JsonObject();
        o.addProperty("live", plant.live);
        return Reply.ok(o);
    }

    private Reply setAuthorizationStatus(User me, Plant plant, String userId, JsonObject b) {
        manager(me, plant);
        Role target = targetRole(plant, userId);
        String status = required(b, "status");
        if (!status.equals("A") && !status.equals("D")) throw ApiError.badRequest("status must be A or D");
        if (target.status.equals("P")) throw new ApiError(409, ApiError.CONFLICT, "authorization not confirmed yet");
        target.status = status;
        return Reply.empty();
    }

    private Reply unauthorize(User me, Plant plant, String userId) {
        manager(me, plant);
        targetRole(plant, userId);
        plant.roles.remove(userId);
        return Reply.empty();
    }

    private Reply authorizations(User me, Plant plant) {
        manager(me, plant);
        JsonArray roles = new JsonArray();
        for (Role role : plant.roles.values()) {
            User user = users.get(role.userId);
            JsonObject u = new JsonObject();
            u.addProperty("name", user.name);
            u.addProperty("user_id", user.id);
            JsonObject o = new JsonObject();
            o.addProperty("id", role.id);
            o.addProperty("type", role.type);
            o.addProperty("status", role.status);
            o.add("user", u);
            o.add("accesses", role.accesses.deepCopy());
            roles.add(o);
        }
        JsonObject list = new JsonObject();
        list.add("roles", roles);
        list.add("radios", new JsonArray());
        return Reply.ok(list);
    }

    /**
     * Gives a role to a contact, using one of the gate's authorizations. An unknown contact gets an
     * invited account, joined into the real one when that address signs up or is verified. A new
     * administrator stays pending until confirmed with the code sent to the contact.
     */
    private Reply authorize(User me, Plant plant, JsonObject b) {
        Role mine = manager(me, plant);
        String email = normEmail(str(b, "email"));
        String phone = normPhone(str(b, "phone_number"));
        if (email == null && phone == null) throw ApiError.badRequest("email or phone_number required");
        if (!b.has("role") || !b.get("role").isJsonObject()) throw ApiError.badRequest("role required");
        JsonObject roleIn = b.getAsJsonObject("role");
        String type = required(roleIn, "type");
        if (!List.of("A", "I", "T", "U").contains(type)) throw ApiError.badRequest("unknown role type");
        if (type.equals("I") && !mine.type.equals("I")) throw ApiError.forbidden("only an installer can add an installer");
        JsonArray accesses = roleIn.has("accesses") && roleIn.get("accesses").isJsonArray() ? roleIn.getAsJsonArray("accesses") : new JsonArray();
        if (type.equals("T") && accesses.size() == 0) throw ApiError.badRequest("a temporary role needs accesses");
        for (JsonElement a : accesses) checkAccess(a);
        if (plant.total - plant.used <= 0) throw new ApiError(403, ApiError.NO_AUTHORIZATIONS_LEFT, "no authorizations left");
        User user = email != null ? userByEmail(email) : userByPhone(phone);
        if (user == null) {
            user = new User();
            user.id = newId();
            user.name = email != null ? email : phone;
            user.email = email;
            user.profile = "U";
            if (phone != null) {
                Identity identity = new Identity();
                identity.phone = phone;
                user.identities.add(identity);
            }
            users.put(user.id, user);
        }
        if (plant.roles.containsKey(user.id)) throw ApiError.alreadyRegistered("contact already authorized on this gate");
        Role role = new Role();
        role.id = newId();
        role.userId = user.id;
        role.type = type;
        role.accesses = accesses.deepCopy();
        if (type.equals("A")) {
            role.status = "P";
            role.confirmationCode = newCode(6);
            deliver(email != null ? email : phone, role.confirmationCode, "confirmation of gate " + plant.identifier);
        } else {
            role.status = "A";
        }
        plant.roles.put(user.id, role);
        plant.used++;
        return Reply.empty();
    }

    private Reply purchase(User me, Plant plant, JsonObject b) {
        manager(me, plant);
        String sku = required(b, "sku");
        required(b, "receipt");
        String transaction = required(b, "transaction_id");
        Integer count = skus.get(sku);
        if (count == null) throw ApiError.badRequest("unknown sku");
        if (purchases.containsKey(transaction)) throw ApiError.alreadyRegistered("purchase already registered");
        purchases.put(transaction, plant.id);
        plant.total += count;
        JsonObject holder = new JsonObject();
        holder.add("balance", balanceJson(plant));
        return Reply.ok(holder);
    }

    private Reply uploadImage(User me, Plant plant, Request r) {
        approved(me, plant);
        Map<String, byte[]> parts = Multipart.parts(r.contentType, r.body);
        byte[] picture = parts.get("picture");
        if (picture == null || picture.length == 0) throw ApiError.badRequest("picture part required");
        String key = plant.id + "/" + newId();
        images.put(key, new Image(imageType(picture), picture));
        plant.imageUrl = baseUrl + "images/" + key;
        JsonObject o = new JsonObject();
        o.addProperty("image_url", plant.imageUrl);
        return Reply.ok(o);
    }

    private Reply setParameters(User me, Plant plant, String pending, JsonElement body) {
        manager(me, plant);
        if (body == null || !body.isJsonArray()) throw ApiError.badRequest("a list of parameters expected");
        if (Boolean.parseBoolean(pending)) {
            storeParameters(plant.pendingParameters, body);
        } else {
            storeParameters(plant.parameters, body);
            for (JsonElement e : body.getAsJsonArray()) plant.pendingParameters.remove(e.getAsJsonObject().get("index").getAsString());
        }
        return Reply.empty();
    }

    private Reply setHardware(User me, Plant plant, JsonObject b) {
        manager(me, plant);
        if (b.has("control_unit") && b.get("control_unit").isJsonObject()) updateHardware(plant.controlUnit, b.getAsJsonObject("control_unit"), "CU");
        if (b.has("ble") && b.get("ble").isJsonObject()) updateHardware(plant.ble, b.getAsJsonObject("ble"), "BLE");
        return Reply.empty();
    }

    private Reply setModules(User me, Plant plant, JsonObject b) {
        manager(me, plant);
        plant.ble.modules = requiredInt(b, "ble");
        plant.controlUnit.modules = requiredInt(b, "control_unit");
        return Reply.empty();
    }

    private Reply maintenances(User me, Plant plant) {
        approved(me, plant);
        List<Maintenance> list = new ArrayList<>(plant.maintenances);
        list.sort((a, c) -> c.when.compareTo(a.when));
        JsonArray out = new JsonArray();
        for (Maintenance mt : list) {
            JsonObject o = new JsonObject();
            o.addProperty("when", formatDate(mt.when));
            o.addProperty("cycles", mt.cycles);
            o.addProperty("cycles_partial", mt.cyclesPartial);
            JsonObject installer = new JsonObject();
            installer.addProperty("name", mt.installerName);
            o.add("installer", installer);
            if (mt.notes != null) o.addProperty("notes", mt.notes);
            out.add(o);
        }
        return Reply.ok(out);
    }

    private Reply addMaintenance(User me, Plant plant, JsonObject b) {
        manager(me, plant);
        Maintenance mt = new Maintenance();
        mt.when = parseDate(required(b, "when"));
        mt.cycles = requiredInt(b, "cycles");
        mt.cyclesPartial = requiredInt(b, "cycles_partial");
        mt.notes = str(b, "notes");
        mt.installerName = me.name;
        plant.maintenances.add(mt);
        return Reply.empty();
    }

    private Reply setFirmwareVersion(User me, Plant plant, JsonObject b) {
        manager(me, plant);
        String hardware = required(b, "hardware");
        int code = requiredInt(b, "code");
        Hardware hw;
        if (hardware.equals("control_unit")) hw = plant.controlUnit;
        else if (hardware.equals("ble")) hw = plant.ble;
        else throw ApiError.badRequest("hardware must be control_unit or ble");
        hw.firmwareCode = code;
        Firmware latest = latestFirmware(hardware, hw);
        if (latest != null && latest.code == code) hw.firmwareVersion = latest.name;
        return Reply.empty();
    }

    private Reply firmware(User me, String plantId, boolean full) {
        Plant plant = plants.get(plantId);
        if (plant == null || !plant.roles.containsKey(me.id)) throw ApiError.notFound("no such gate");
        approved(me, plant);
        JsonObject o = new JsonObject();
        o.add("control_unit", firmwareJson("control_unit", plant.controlUnit, full));
        o.add("ble", firmwareJson("ble", plant.ble, full));
        return Reply.ok(o);
    }

    private Reply setLocation(User me, Plant plant, JsonObject b) {
        manager(me, plant);
        if (!b.has("latitude") || !b.has("longitude")) throw ApiError.badRequest("latitude and longitude required");
        double lat = b.get("latitude").getAsDouble();
        double lng = b.get("longitude").getAsDouble();
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) throw ApiError.badRequest("coordinates out of range");
        plant.latitude = lat;
        plant.longitude = lng;
        return Reply.empty();
    }

    private Reply clearLocation(User me, Plant plant) {
        manager(me, plant);
        plant.latitude = null;
        plant.longitude = null;
        return Reply.empty();
    }

    private Reply dictionary(String lang) {
        JsonObject dict = dictionaries.get(lang.toLowerCase(Locale.ROOT));
        if (dict == null) dict = dictionaries.get("en");
        if (dict == null) throw ApiError.notFound("no parameter dictionary");
        return Reply.ok(dict.deepCopy());
    }

    // ---- JSON out ----

    JsonObject userBaseJson(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", user.id);
        o.addProperty("name", user.name);
        o.addProperty("email", user.email);
        o.addProperty("profile", user.profile);
        if (user.lastLogin != null) o.addProperty("last_login", formatDate(user.lastLogin));
        int count = 0;
        for (Plant plant : plants.values()) {
            Role role = plant.roles.get(user.id);
            if (role != null && !role.status.equals("P")) count++;
        }
        o.addProperty("plants_count", count);
        return o;
    }

    private JsonObject profileJson(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", user.id);
        o.addProperty("name", user.name);
        o.addProperty("email", user.email);
        if (user.companyId != null) o.add("company", companyJson(companies.get(user.companyId)));
        JsonArray identities = new JsonArray();
        for (Identity identity : user.identities) {
            JsonObject i = new JsonObject();
            i.addProperty("phone_number", identity.phone);
            i.addProperty("verified", identity.verified);
            identities.add(i);
        }
        o.add("identities", identities);
        o.addProperty("profile", user.profile);
        o.addProperty("self", baseUrl + "users/" + user.id);
        o.addProperty("verified", user.emailVerified);
        return o;
    }

    private JsonObject companyJson(Company c) {
        JsonObject o = new JsonObject();
        o.addProperty("business_name", orEmpty(c == null ? null : c.businessName));
        o.addProperty("activation_code", orEmpty(c == null ? null : c.activationCode));
        o.addProperty("fidelity_code", orEmpty(c == null ? null : c.fidelityCode));
        o.addProperty("company_id", orEmpty(c == null ? null : c.id));
        o.addProperty("vat_number", orEmpty(c == null ? null : c.vatNumber));
        o.addProperty("address", orEmpty(c == null ? null : c.address));
        o.addProperty("phone_number", orEmpty(c == null ? null : c.phoneNumber));
        o.addProperty("logo_url", orEmpty(c == null ? null : c.logoUrl));
        return o;
    }

    private JsonObject gateJson(Plant plant, Role role) {
        User installer = users.get(plant.installerId);
        JsonObject o = new JsonObject();
        o.addProperty("plant_id", plant.id);
        o.addProperty("identifier", plant.identifier);
        o.add("ble", hardwareJson(plant.ble, "BLE"));
        o.add("control_unit", hardwareJson(plant.controlUnit, "CU"));
        o.addProperty("name", role.name != null ? role.name : plant.name);
        o.addProperty("notes", orEmpty(role.notes != null ? role.notes : plant.notes));
        o.addProperty("role_type", role.type);
        o.addProperty("role_status", role.status);
        JsonObject installedBy = new JsonObject();
        installedBy.addProperty("name", installer != null ? installer.name : "");
        String installerPhone = null;
        if (installer != null) {
            for (Identity identity : installer.identities) if (identity.verified) installerPhone = identity.phone;
        }
        if (installerPhone != null) installedBy.addProperty("phone_number", installerPhone);
        o.add("installed_by", installedBy);
        o.add("company", companyJson(plant.companyId != null ? companies.get(plant.companyId) : null));
        o.addProperty("update_available", !upToDate("control_unit", plant.controlUnit) || !upToDate("ble", plant.ble));
        JsonObject geolocation = new JsonObject();
        if (plant.latitude != null) geolocation.addProperty("latitude", plant.latitude);
        if (plant.longitude != null) geolocation.addProperty("longitude", plant.longitude);
        o.add("geolocation", geolocation);
        if (plant.imageUrl != null) o.addProperty("image_url", plant.imageUrl);
        o.add("accesses", role.accesses.deepCopy());
        o.add("balance", balanceJson(plant));
        return o;
    }

    private JsonObject hardwareJson(Hardware hw, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", hw.id);
        o.addProperty("serial_number", hw.serialNumber);
        o.addProperty("firmware_version", hw.firmwareVersion);
        o.addProperty("hardware_version", hw.hardwareVersion);
        o.addProperty("model_name", hw.modelName);
        o.add("model", model(hw.modelName, type).deepCopy());
        o.addProperty("modules", hw.modules);
        return o;
    }

    private static JsonObject balanceJson(Plant plant) {
        JsonObject authorizations = new JsonObject();
        authorizations.addProperty("total", plant.total);
        authorizations.addProperty("used", plant.used);
        JsonObject balance = new JsonObject();
        balance.add("authorizations", authorizations);
        return balance;
    }

    private JsonObject firmwareJson(String kind, Hardware hw, boolean full) {
        Firmware latest = latestFirmware(kind, hw);
        JsonObject version = new JsonObject();
        version.addProperty("name", latest != null ? latest.name : hw.firmwareVersion);
        version.addProperty("code", latest != null ? latest.code : hw.firmwareCode);
        JsonObject o = new JsonObject();
        o.addProperty("up_to_date", upToDate(kind, hw));
        o.add("latest_version", version);
        if (full && latest != null && latest.data != null) {
            JsonObject binary = new JsonObject();
            binary.add("data", latest.data.deepCopy());
            o.add("binary", binary);
        }
        return o;
    }

    // ---- rules ----

    private Reply tokenReply(User user) {
        user.lastLogin = new Date();
        JsonObject o = new JsonObject();
        o.addProperty("token", tokens.issue(user.id));
        o.add("user", userBaseJson(user));
        return Reply.ok(o);
    }

    /** The caller's session from any of its Authorization values; else 401 with code 2002. */
    Tokens.Session session(Request r) {
        for (String value : r.authorizations) {
            String v = value.trim();
            if (!v.startsWith("JWT ")) continue;
            Tokens.Session s = tokens.check(v.substring(4).trim());
            if (s != null && users.containsKey(s.userId)) return s;
        }
        throw ApiError.sessionInvalid(r.authorizations.isEmpty() ? "not signed in" : "session expired or revoked");
    }

    private Role ownRole(User me, String plantId) {
        Plant plant = plants.get(plantId);
        Role role = plant == null ? null : plant.roles.get(me.id);
        if (role == null) throw ApiError.notFound("no such gate");
        return role;
    }

    /** The caller's approved role; a pending or suspended one is refused. */
    private Role approved(User me, Plant plant) {
        Role role = plant.roles.get(me.id);
        if (!role.status.equals("A")) throw ApiError.forbidden(role.status.equals("P") ? "gate not confirmed yet" : "authorization suspended");
        return role;
    }

    /** The caller's approved administrator or installer role. */
    private Role manager(User me, Plant plant) {
        Role role = approved(me, plant);
        if (!role.type.equals("A") && !role.type.equals("I") && !me.profile.equals("S")) throw ApiError.forbidden("administrators only");
        return role;
    }

    /** Another user's role that a manager may change: installers' roles stay as they are. */
    private Role targetRole(Plant plant, String userId) {
        Role target = plant.roles.get(userId);
        if (target == null) throw ApiError.notFound("no such authorization");
        if (target.type.equals("I")) throw ApiError.forbidden("an installer's authorization cannot be changed");
        return target;
    }

    private void checkAccess(JsonElement a) {
        if (!a.isJsonObject()) throw ApiError.badRequest("access must be an object");
        JsonObject o = a.getAsJsonObject();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        day.setLenient(false);
        try {
            Date start = day.parse(required(o, "start"));
            Date end = day.parse(required(o, "end"));
            if (end.before(start)) throw ApiError.badRequest("access ends before it starts");
        } catch (ParseException e) {
            throw ApiError.badRequest("access dates must be yyyy-MM-dd");
        }
        required(o, "from");
        required(o, "to");
        if (!List.of("ONCE", "DAILY", "WORK_DAYS", "WEEKLY").contains(required(o, "type"))) throw ApiError.badRequest("unknown access type");
    }

    private boolean upToDate(String kind, Hardware hw) {
        Firmware latest = latestFirmware(kind, hw);
        return latest == null || hw.firmwareCode >= latest.code;
    }

    private Firmware latestFirmware(String kind, Hardware hw) {
        Map<String, Firmware> byModel = firmwares.get(kind);
        if (byModel == null) return null;
        Firmware f = byModel.get(hw.modelName);
        return f != null ? f : byModel.get("*");
    }

    JsonObject model(String modelName, String type) {
        JsonObject model = models.get(modelName);
        if (model == null) {
            model = new JsonObject();
            model.addProperty("_id", newId());
            model.addProperty("type", type);
            model.addProperty("name", modelName);
            models.put(modelName, model);
        }
        return model;
    }

    Hardware hardware(JsonObject in, String type) {
        Hardware hw = new Hardware();
        hw.id = in.has("id") ? in.get("id").getAsString() : newId();
        updateHardware(hw, in, type);
        if (hw.serialNumber == null || hw.modelName == null) throw ApiError.badRequest("serial_number and model_name required");
        if (in.has("firmware_code")) hw.firmwareCode = in.get("firmware_code").getAsInt();
        return hw;
    }

    private void updateHardware(Hardware hw, JsonObject in, String type) {
        if (str(in, "serial_number") != null) hw.serialNumber = str(in, "serial_number");
        if (str(in, "firmware_version") != null) hw.firmwareVersion = str(in, "firmware_version");
        if (str(in, "hardware_version") != null) hw.hardwareVersion = str(in, "hardware_version");
        if (str(in, "model_name") != null) {
            hw.modelName = str(in, "model_name");
            model(hw.modelName, type);
        }
        if (in.has("modules") && !in.get("modules").isJsonNull()) hw.modules = in.get("modules").getAsInt();
        // A reported version that is the latest one known gives its code.
        Firmware latest = latestFirmware(type.equals("CU") ? "control_unit" : "ble", hw);
        if (latest != null && latest.name.equals(hw.firmwareVersion)) hw.firmwareCode = latest.code;
    }

    private static void storeParameters(Map<String, JsonArray> into, JsonElement list) {
        if (list == null || list.isJsonNull()) return;
        if (!list.isJsonArray()) throw ApiError.badRequest("parameters must be a list");
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) throw ApiError.badRequest("parameter must be an object");
            JsonObject p = e.getAsJsonObject();
            String index = required(p, "index");
            if (!p.has("value") || !p.get("value").isJsonArray()) throw ApiError.badRequest("parameter value must be a byte list");
            JsonArray value = p.getAsJsonArray("value");
            for (JsonElement v : value) {
                int b = v.getAsInt();
                if (b < -128 || b > 255) throw ApiError.badRequest("parameter value must be bytes");
            }
            into.put(index, value.deepCopy());
        }
    }

    /** An invited account with this address is joined into user: its roles move over. */
    private void joinInvited(String email, String phone, User user) {
        User invited = email != null ? userByEmail(email) : userByPhone(phone);
        if (invited == null || invited == user) return;
        if (!invited.invited()) throw ApiError.alreadyRegistered("address already registered");
        for (Plant plant : plants.values()) {
            Role role = plant.roles.remove(invited.id);
            if (role != null && !plant.roles.containsKey(user.id)) {
                role.userId = user.id;
                plant.roles.put(user.id, role);
            }
        }
        users.remove(invited.id);
    }

    private void issueCode(String address, User user, String purpose) {
        Otp otp = new Otp();
        otp.code = newCode(6);
        otp.userId = user.id;
        otp.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        otps.put(address, otp);
        deliver(address, otp.code, purpose);
    }

    /** Sends a code to an address, as a mail or SMS would: into the outbox and the log. */
    void deliver(String address, String code, String purpose) {
        outbox.put(address, code);
        log.accept("code for " + address + ": " + code + " (" + purpose + ")");
    }

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    User userByPhone(String phone) {
        if (phone == null) return null;
        User found = null;
        for (User u : users.values()) {
            Identity identity = identity(u, phone);
            if (identity == null) continue;
            if (identity.verified) return u;
            if (found == null && u.invited()) found = u;
        }
        return found;
    }

    private static Identity identity(User user, String phone) {
        for (Identity identity : user.identities) if (identity.phone.equals(phone)) return identity;
        return null;
    }

    private static void fillCompany(Company company, JsonObject in) {
        if (str(in, "business_name") != null) company.businessName = str(in, "business_name");
        if (str(in, "vat_number") != null) company.vatNumber = str(in, "vat_number");
        if (str(in, "address") != null) company.address = str(in, "address");
        if (str(in, "phone_number") != null) company.phoneNumber = str(in, "phone_number");
        if (str(in, "logo_url") != null) company.logoUrl = str(in, "logo_url");
    }

    // ---- helpers ----

    private static JsonObject body(Request r) {
        if (r.json == null || !r.json.isJsonObject()) throw ApiError.badRequest("JSON object body expected");
        return r.json.getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw ApiError.badRequest(key + " must be a value");
        return e.getAsString();
    }

    static String required(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null || s.isBlank()) throw ApiError.badRequest(key + " required");
        return s;
    }

    private static int requiredInt(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive() || !((JsonPrimitive) e).isNumber()) throw ApiError.badRequest(key + " must be a number");
        return e.getAsInt();
    }

    static String normEmail(String email) {
        return email == null || email.isBlank() ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    static String normPhone(String phone) {
        return phone == null || phone.isBlank() ? null : phone.replace(" ", "").trim();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    static String formatDate(Date date) {
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    static Date parseDate(String s) {
        for (String pattern : new String[]{DATE_FORMAT, "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
            f.setLenient(false);
            try {
                return f.parse(s);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        throw ApiError.badRequest("date must be " + DATE_FORMAT);
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        return "application/octet-stream";
    }

    String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    private String newCode(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String hash(String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(pbkdf2(password, salt));
    }

    private static boolean passwordMatches(User user, String password) {
        String[] parts = user.password.split(":");
        byte[] expected = Base64.getDecoder().decode(parts[1]);
        return java.security.MessageDigest.isEqual(expected, pbkdf2(password, Base64.getDecoder().decode(parts[0])));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
