/*
 * Declares the Retrofit endpoints of the language backend, resolved against BASE_URL. A login call
 * sends credentials in the JSON body, and three reads carry the token from the login response in
 * the Authorization header; each returns a Call the caller must execute or enqueue.
 */
package com.dalrotra.pidgenius.dalrotra;

import com.dalrotra.pidgenius.dalrotra.models.BaseResponse;
import com.dalrotra.pidgenius.dalrotra.models.Language;
import com.dalrotra.pidgenius.dalrotra.models.LoginBody;
import com.dalrotra.pidgenius.dalrotra.models.Translation;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DalrotraApi {
        String BASE_URL = "https://app-backend.example/api/v1/";

    @POST("login")
    Call<com.dalrotra.pidgenius.dalrotra.models.BaseResponse> login(@Body LoginBody body);

    @GET("languages/all")
    Call<BaseResponse<Language>> getLanguages(@Header("Authorization")String credentials);

    @GET("languages")
    Call<BaseResponse<Language>> getLanguagesName(@Header("Authorization")String credentials);

    /**
     * Retrofit puts the id argument, URL-encoded, in place of {languageId} in the path.
     */
    @GET("translation/{languageId}")
    Call<BaseResponse<Translation>> getLanguageById(@Header("Authorization")String credentials , @Path("languageId") String id);
}
