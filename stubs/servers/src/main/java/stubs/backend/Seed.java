/*
 * Stand-in for the gate app's REST backend (for tests and runs on this machine): loads a run's seed
 * data (companies, users with passwords and phone identities, gates with roles, balances, accesses
 * and maintenances, firmware, purchasable packs, parameter dictionaries) from a JSON data file,
 * by default stubs/backend/seed.json on the class path.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Seed {

    static final String DEFAULT = "/stubs/backend/seed.json";

    private Seed() {}

    static JsonObject read(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    static JsonObject readDefault() throws IOException {
        InputStream in = Seed.class.getResourceAsStream(DEFAULT);
        if (in == null) throw new IOException(DEFAULT + " not on the class path");
        return read(in);
    }

    static void load(Backend backend, JsonObject seed) {
        JsonObject settings = obj(seed, "settings");
        backend.initialAuthorizations = settings.has("initial_authorizations") ? settings.get("initial_authorizations").getAsInt() : 0;

        for (JsonElement e : seed.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject();
            Backend.Company company = new Backend.Company();
            company.id = Backend.str(c, "company_id");
            company.businessName = Backend.str(c, "business_name");
            company.activationCode = Backend.str(c, "activation_code");
            company.fidelityCode = Backend.str(c, "fidelity_code");
            company.vatNumber = Backend.str(c, "vat_number");
            company.address = Backend.str(c, "address");
            company.phoneNumber = Backend.str(c, "phone_number");
            company.logoUrl = Backend.str(c, "logo_url");
            backend.companies.put(company.id, company);
        }

        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Backend.User user = new Backend.User();
            user.id = Backend.str(u, "user_id");
            user.name = Backend.str(u, "name");
            user.email = Backend.normEmail(Backend.str(u, "email"));
            String password = Backend.str(u, "password");
            user.password = password != null ? backend.hash(password) : null;
            user.emailVerified = u.has("email_verified") && u.get("email_verified").getAsBoolean();
            user.profile = Backend.str(u, "profile");
            user.companyId = Backend.str(u, "company_id");
            if (u.has("identities")) {
                for (JsonElement ie : u.getAsJsonArray("identities")) {
                    Backend.Identity identity = new Backend.Identity();
                    identity.phone = Backend.normPhone(Backend.str(ie.getAsJsonObject(), "phone_number"));
                    identity.verified = ie.getAsJsonObject().get("verified").getAsBoolean();
                    user.identities.add(identity);
                }
            }
            backend.users.put(user.id, user);
        }

        if (seed.has("models")) {
            for (JsonElement e : seed.getAsJsonArray("models")) {
                JsonObject m = e.getAsJsonObject();
                backend.models.put(m.get("name").getAsString(), m.deepCopy());
            }
        }

        JsonObject firmwares = obj(seed, "firmwares");
        for (String kind : firmwares.keySet()) {
            Map<String, Backend.Firmware> byModel = new HashMap<>();
            JsonObject models = firmwares.getAsJsonObject(kind);
            for (String model : models.keySet()) {
                JsonObject f = models.getAsJsonObject(model);
                Backend.Firmware firmware = new Backend.Firmware();
                firmware.name = f.get("name").getAsString();
                firmware.code = f.get("code").getAsInt();
                firmware.data = f.has("data") ? f.getAsJsonArray("data").deepCopy() : null;
                byModel.put(model, firmware);
            }
            backend.firmwares.put(kind, byModel);
        }

        for (JsonElement e : seed.getAsJsonArray("plants")) {
            JsonObject p = e.getAsJsonObject();
            Backend.Plant plant = new Backend.Plant();
            plant.id = Backend.str(p, "plant_id");
            plant.identifier = Backend.str(p, "identifier");
            plant.name = Backend.str(p, "name");
            plant.notes = Backend.str(p, "notes");
            plant.installerId = Backend.str(p, "installer");
            plant.companyId = Backend.str(p, "company_id");
            plant.live = p.has("live") && p.get("live").getAsBoolean();
            plant.imageUrl = Backend.str(p, "image_url");
            plant.controlUnit = backend.hardware(p.getAsJsonObject("control_unit"), "CU");
            plant.ble = backend.hardware(p.getAsJsonObject("ble"), "BLE");
            JsonObject geo = obj(p, "geolocation");
            if (geo.has("latitude")) plant.latitude = geo.get("latitude").getAsDouble();
            if (geo.has("longitude")) plant.longitude = geo.get("longitude").getAsDouble();
            JsonObject balance = obj(p, "balance");
            plant.total = balance.has("total") ? balance.get("total").getAsInt() : 0;
            plant.used = balance.has("used") ? balance.get("used").getAsInt() : 0;
            for (JsonElement re : p.getAsJsonArray("roles")) {
                JsonObject r = re.getAsJsonObject();
                Backend.Role role = new Backend.Role();
                role.id = Backend.str(r, "id");
                role.userId = Backend.str(r, "user_id");
                role.type = Backend.str(r, "type");
                role.status = Backend.str(r, "status");
                role.name = Backend.str(r, "name");
                role.notes = Backend.str(r, "notes");
                if (r.has("accesses")) role.accesses = r.getAsJsonArray("accesses").deepCopy();
                role.confirmationCode = Backend.str(r, "confirmation_code");
                plant.roles.put(role.userId, role);
                if (role.confirmationCode != null) {
                    Backend.User user = backend.users.get(role.userId);
                    backend.deliver(user.email, role.confirmationCode, "confirmation of gate " + plant.identifier);
                }
            }
            if (p.has("maintenances")) {
                for (JsonElement me : p.getAsJsonArray("maintenances")) {
                    JsonObject m = me.getAsJsonObject();
                    Backend.Maintenance mt = new Backend.Maintenance();
                    mt.when = Backend.parseDate(Backend.str(m, "when"));
                    mt.cycles = m.get("cycles").getAsInt();
                    mt.cyclesPartial = m.get("cycles_partial").getAsInt();
                    mt.installerName = backend.users.get(Backend.str(m, "installer")).name;
                    mt.notes = Backend.str(m, "notes");
                    plant.maintenances.add(mt);
                }
            }
            backend.plants.put(plant.id, plant);
        }

        JsonObject skus = obj(seed, "skus");
        for (String sku : skus.keySet()) backend.skus.put(sku, skus.get(sku).getAsInt());

        JsonObject dictionaries = obj(seed, "parameters");
        for (String lang : dictionaries.keySet()) backend.dictionaries.put(lang, dictionaries.getAsJsonObject(lang).deepCopy());
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }
}
