package com.dalrotra.pidgenius.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The app's calls, over HTTPS to the host names written in its code, answered by the back-end
 * stand-in that StubServerListener started. Until the app's REST layer compiles, plain Retrofit with
 * copies of its endpoints. At integration (marked "app:"): RestClient for api(), the swagger
 * interfaces and models (UserApi, HealthDiaryfollowUpApi, UserAccount, MyFollowUpDiary, GenericId,
 * IdProfile) for the copies and JsonObjects, and RestServiceFactory.parseHttpErrors + AppException.getCode()
 * for errorCode().
 */
@RunWith(RobolectricTestRunner.class)
// AppApplication is not in the build yet (README).
@Config(application = Application.class)
public class RestRoundTripTest {

    /** app: io.swagger.client.api.UserApi */
    interface UserApi {
        @POST("user/new")
        Observable<String> createUserFirstLogin(@Body JsonObject userAccount);

        @POST("user/login")
        Observable<String> loginUser(@Body JsonObject userAccount);
    }

    /** app: io.swagger.client.api.HealthDiaryfollowUpApi */
    interface HealthDiaryfollowUpApi {
        @POST("healthDiary/followUp/addEdit")
        Observable<String> addEditFUDiary(@Body JsonObject diary);

        @POST("healthDiary/followUp/get")
        Observable<JsonObject> getMyFUDiary(@Body JsonObject genericId);

        @POST("healthDiary/followUp/getAll")
        Observable<List<JsonObject>> getAllFollowups(@Body JsonObject idProfile);
    }

    @Test
    public void registeredUserLogsInOnlyWithItsPasswordAndGetsBackItsDiaryEntry() throws IOException {
        String email = "user-" + UUID.randomUUID() + "@mail.example";
        String idProfile = api("https://register-api.example/", UserApi.class)
                .createUserFirstLogin(json("email", email, "password", "secret 1")).toBlocking().single();

        UserApi login = api("https://api-backend.example/", UserApi.class);
        assertEquals(idProfile, login.loginUser(json("email", email, "password", "secret 1")).toBlocking().single());
        assertEquals("CREDENTIAL_ERROR", errorCode(login.loginUser(json("email", email, "password", "secret 2"))));

        HealthDiaryfollowUpApi diary = api("https://diary-api.example/", HealthDiaryfollowUpApi.class);
        String id = UUID.randomUUID().toString();
        JsonObject entry = json("id", id, "idProfile", idProfile, "date", "1700000000000",
                "painComment", "knee", "lastUpdate", "1700000000123");
        entry.addProperty("painLevel", 3);
        entry.addProperty("weight", 61.5);
        assertEquals(id, diary.addEditFUDiary(entry).toBlocking().single());

        JsonObject stored = diary.getMyFUDiary(json("id", id)).toBlocking().single();
        for (String field : entry.keySet()) assertEquals(field, entry.get(field), stored.get(field));
        List<JsonObject> all = diary.getAllFollowups(json("idProfile", idProfile)).toBlocking().single();
        assertEquals(1, all.size());
        assertEquals(stored, all.get(0));
    }

    /** app: new RestClient(baseUrl).getApiClient().createService(type) */
    private static <T> T api(String baseUrl, Class<T> type) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(type);
    }

    /** The code of the error body {"code", "message"} that the call fails with. */
    private static String errorCode(Observable<?> call) throws IOException {
        Object result = call.cast(Object.class).onErrorReturn(e -> e).toBlocking().single();
        assertTrue(String.valueOf(result), result instanceof HttpException);
        String body = ((HttpException) result).response().errorBody().string();
        return new Gson().fromJson(body, JsonObject.class).get("code").getAsString();
    }

    private static JsonObject json(String... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) o.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        return o;
    }
}
