package com.dalrotra.pidgenius.rest;

import static org.junit.Assert.assertEquals;

import com.dalrotra.pidgenius.exceptions.AppException;

import io.swagger.client.api.HealthDiaryfollowUpApi;
import io.swagger.client.api.UserApi;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyFollowUpDiary;
import io.swagger.client.model.UserAccount;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

/** The app's REST layer over HTTPS to the host names in its code, answered by the back end. */
@RunWith(RobolectricTestRunner.class)
public class RestRoundTripTest {

    @Test
    public void registeredUserLogsInOnlyWithItsPasswordAndGetsBackItsDiaryEntry() {
        UserAccount account = new UserAccount();
        account.setEmail("user-" + UUID.randomUUID() + "@mail.example");
        account.setPassword("secret#123");
        String idProfile = call("https://register-api.example/", api("https://register-api.example/", UserApi.class)
                .createUserFirstLogin(account)).replace("\"", "");

        UserApi login = api("https://api-backend.example/", UserApi.class);
        assertEquals(idProfile, call("https://api-backend.example/", login.loginUser(account)).replace("\"", ""));
        account.setPassword("secret#124");
        try {
            call("https://api-backend.example/", login.loginUser(account));
            throw new AssertionError("logged in with a wrong password");
        } catch (AppException e) {
            assertEquals("CREDENTIAL_ERROR", e.getCode());
        }

        HealthDiaryfollowUpApi diary = api("https://diary-api.example/", HealthDiaryfollowUpApi.class);
        MyFollowUpDiary entry = new MyFollowUpDiary();
        entry.setId(UUID.randomUUID().toString());
        entry.setIdProfile(idProfile);
        entry.setDate("1700000000000");
        entry.setWeight(new BigDecimal("61.5"));
        entry.setPain("knee");
        call("https://diary-api.example/", diary.addEditFUDiary(entry));
        GenericId id = new GenericId();
        id.setId(entry.getId());
        MyFollowUpDiary stored = call("https://diary-api.example/", diary.getMyFUDiary(id));
        assertEquals(new BigDecimal("61.5"), stored.getWeight());
        assertEquals("knee", stored.getPain());
        List<MyFollowUpDiary> all = call("https://diary-api.example/", diary.getAllFollowups(new IdProfile().idProfile(idProfile)));
        assertEquals(1, all.size());
        assertEquals(entry.getId(), all.get(0).getId());
    }

    private static <T> T api(String baseUrl, Class<T> type) {
        return new RestClient(baseUrl).getApiClient().createService(type);
    }

    private static <T> T call(String baseUrl, Observable<T> call) {
        return call.compose(RestServiceFactory.<T>parseHttpErrors(baseUrl)).toBlocking().single();
    }
}
