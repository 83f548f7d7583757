package com.dalrotra.pidgenius.stub;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the back ends' user service: registration, login, the password change by one-time
 * password (written to the log and to stub.outbox/<e-mail>.txt, as there is no mail), push device
 * registration (with the device's technical data) and logout, the profile with its photo, and the app
 * version check against the minimum release (system property stub.minRelease, default 44; not a
 * number: the service is unavailable).
 */
final class Users {
    private static final long OTP_LIFETIME = TimeUnit.MINUTES.toMillis(15);

    private final Store store;

    Users(Store store) {
        this.store = store;
    }

    /** system/checkStatus: Status{deviceSo, releaseNumber} -> CheckStatus200Resp. */
    Object checkStatus(StubServer.Call c) {
        int minimum;
        try {
            minimum = Integer.parseInt(System.getProperty("stub.minRelease", "44").trim());
        } catch (NumberFormatException e) {
            throw StubServer.fail(503, "SERVICE_UNAVAILABLE", "No minimum release is configured");
        }
        int release;
        try {
            release = Integer.parseInt(c.required("releaseNumber").trim());
        } catch (NumberFormatException e) {
            throw StubServer.fail(400, "BAD_REQUEST", "releaseNumber must be a number");
        }
        JsonObject status = new JsonObject();
        status.addProperty("checkResult", release >= minimum);
        status.addProperty("minReleaseNumber", String.valueOf(minimum));
        status.addProperty("statusServer", true);
        return status;
    }

    /** user/new: UserAccount{email, password} -> the new profile id. */
    Object register(StubServer.Call c) {
        String email = email(c.required("email"));
        String password = c.required("password");
        if (store.accounts.containsKey(email)) {
            throw StubServer.fail(409, "USER_ALREADY_EXISTS", "An account with this e-mail already exists");
        }
        Store.Account account = new Store.Account(UUID.randomUUID().toString(), password);
        store.accounts.put(email, account);
        store.accountsById.put(account.idProfile, account);
        return account.idProfile;
    }

    /** user/login: UserAccount{email, password} -> the profile id; CREDENTIAL_ERROR when they don't match. */
    Object login(StubServer.Call c) {
        Store.Account account = store.accounts.get(email(c.text("email")));
        if (account == null || !account.checks(c.text("password"))) {
            throw StubServer.fail(401, "CREDENTIAL_ERROR", "Wrong e-mail or password");
        }
        return account.idProfile;
    }

    /** user/requestOTP: RequestOTP{email}; sends a fresh code. */
    Object requestOtp(StubServer.Call c) {
        String email = email(c.required("email"));
        if (!store.accounts.containsKey(email)) throw StubServer.fail(404, "USER_NOT_FOUND", "No account has this e-mail");
        String code = String.format(Locale.ROOT, "%06d", Store.RANDOM.nextInt(1000000));
        store.otps.put(email, new Store.Otp(code, System.currentTimeMillis() + OTP_LIFETIME));
        System.out.println("[stub] one-time password for " + email + ": " + code);
        File outbox = new File(System.getProperty("stub.outbox", "target/stub-outbox"));
        try {
            outbox.mkdirs();
            Files.write(new File(outbox, email.replaceAll("[^a-z0-9@._+-]", "_") + ".txt").toPath(), code.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.out.println("[stub] could not write the outbox: " + e);
        }
        return null;
    }

    /** user/isValidOTP: IsValidOTP{email, otp} -> whether the code is the live one (it stays live). */
    Object isValidOtp(StubServer.Call c) {
        return validOtp(c);
    }

    /** user/modifyPasswordFromOTP: ModifyPasswordFromOTP{email, otp, newPassword}; uses the code up. */
    Object modifyPasswordFromOtp(StubServer.Call c) {
        if (!validOtp(c)) throw StubServer.fail(400, "INVALID_OTP", "The code is wrong or has expired");
        String email = email(c.text("email"));
        store.accounts.get(email).setPassword(c.required("newPassword"));
        store.otps.remove(email);
        return null;
    }

    private boolean validOtp(StubServer.Call c) {
        String email = email(c.text("email"));
        Store.Otp otp = store.otps.get(email);
        return otp != null && otp.expires > System.currentTimeMillis() && otp.code.equals(c.text("otp"))
                && store.accounts.containsKey(email);
    }

    /** user/enableNotification: NotificationData{idProfile, deviceToken, deviceSO}. */
    Object enableNotification(StubServer.Call c) {
        String idProfile = store.account(c.text("idProfile")).idProfile;
        Set<String> tokens = store.devices.get(idProfile);
        if (tokens == null) store.devices.put(idProfile, tokens = new HashSet<>());
        tokens.add(String.valueOf(c.text("deviceToken")));
        return null;
    }

    /** user/technicalData: DeviceTechnicalData{idProfile, deviceSO, producerCode, productCode, uniqueDeviceCode}; kept by device code. */
    Object technicalData(StubServer.Call c) {
        store.account(c.text("idProfile"));
        store.kind("device").put(c.required("uniqueDeviceCode"), c.body().deepCopy());
        return null;
    }

    /** user/logout: NotificationData; forgets that device. */
    Object logout(StubServer.Call c) {
        Set<String> tokens = store.devices.get(c.text("idProfile"));
        if (tokens != null) tokens.remove(String.valueOf(c.text("deviceToken")));
        return null;
    }

    /** stub/devices: IdProfile -> the push tokens held for it. No app calls it: it shows the tests what the back end holds. */
    Object devices(StubServer.Call c) {
        Set<String> tokens = store.devices.get(c.text("idProfile"));
        return tokens == null ? new HashSet<String>() : tokens;
    }

    /**
     * user/getMyProfile: IdProfile -> MyProfile; only the id until one is saved. emergencyCall is
     * made here: the first (by name) team member marked for emergencies is the medical contact.
     */
    Object getProfile(StubServer.Call c) {
        String idProfile = store.account(c.text("idProfile")).idProfile;
        JsonObject profile = store.profiles.get(idProfile);
        profile = profile == null ? new JsonObject() : profile.deepCopy();
        profile.addProperty("idProfile", idProfile);
        JsonObject medical = null;
        for (JsonObject member : store.ofProfile("team", idProfile)) {
            if (!Store.isTrue(member, "isEmergency")) continue;
            String name = String.valueOf(Store.text(member, "name"));
            if (medical == null || name.compareToIgnoreCase(Store.text(medical, "name")) < 0) {
                medical = new JsonObject();
                medical.addProperty("name", name);
                medical.addProperty("telephone", Store.text(member, "contact"));
            }
        }
        if (medical != null) {
            JsonObject call = new JsonObject();
            call.add("medicalContact", medical);
            profile.add("emergencyCall", call);
        }
        return profile;
    }

    /** user/myProfile: MyProfile; replaces the stored one. */
    Object saveProfile(StubServer.Call c) {
        String idProfile = store.account(c.text("idProfile")).idProfile;
        JsonObject profile = c.body().deepCopy();
        profile.remove("emergencyCall");
        store.profiles.put(idProfile, profile);
        return null;
    }

    /** media/uploadImage: Image{idProfile, image (base64), type}. */
    Object uploadPhoto(StubServer.Call c) {
        String idProfile = store.account(c.text("idProfile")).idProfile;
        store.media.put("photo/" + idProfile + "/" + c.text("type"), decode(c.required("image")));
        return null;
    }

    /** media/getImage: Image1{idProfile, type} -> the bytes. */
    Object getPhoto(StubServer.Call c) {
        byte[] bytes = store.media.get("photo/" + c.text("idProfile") + "/" + c.text("type"));
        if (bytes == null) throw StubServer.fail(404, "NOT_FOUND", "No image");
        return bytes;
    }

    static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw StubServer.fail(400, "BAD_REQUEST", "image must be base64");
        }
    }

    private static String email(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }
}
