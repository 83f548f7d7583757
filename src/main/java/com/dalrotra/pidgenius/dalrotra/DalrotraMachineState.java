/*
 * Logs in to the language backend, then downloads every language with its translations and saves
 * them through LanguagesPreferenceManager. start() calls login(), whose asynchronous callback
 * passes the Authorization header of the login response to downloadLanguages(), so the two
 * requests always run in that order. The download fills the shared languages, languages_locale and
 * stringsResources collections, persists them and reports to the DalrotraListener. Every failure
 * path reports hasError true with the login_failed string. downloadSupportedLanguages and
 * downloadResourcesByLanguage form a second chain: fetch the names, then one language's
 * dictionary.
 */
package com.dalrotra.pidgenius.dalrotra;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.dalrotra.models.BaseResponse;
import com.dalrotra.pidgenius.dalrotra.models.Language;
import com.dalrotra.pidgenius.dalrotra.models.LoginBody;
import com.dalrotra.pidgenius.dalrotra.models.Translation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DalrotraMachineState {

    private final String TAG="LANGUAGE_SYNC";
    private final String username="USERNAME_PLACEHOLDER";
    private final String password="PASSWORD_PLACEHOLDER";
    private DalrotraApi api;
    private Retrofit retrofit;
    private Context context;


    /**
     * languages and languages_locale are filled in the same loop, so index i in both lists
     * describes the same language.
     */
    private List<String> languages;
    private List<String> languages_locale;
    /**
     * Maps a language key (the lang code, or the id passed to downloadResourcesByLanguage) to that
     * language's label-to-translation map.
     */
    private Map<String, Map<String, String>> stringsResources;
    private DalrotraListener listener;


    /**
     * Builds a lenient Gson, so slightly malformed JSON is still parsed, and an OkHttp client
     * whose two interceptors run in the order they are added. The first sets Content-Type on every
     * request, so the BASIC logger after it sees the final request.
     */
    public DalrotraMachineState(DalrotraListener l, Context context ){
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient=new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request.Builder request=    chain.request().newBuilder();
                 // header() replaces any Content-Type already on the request instead of adding a
                 // second one.
                 request.header("Content-Type","application/json");
                 return chain.proceed(request.build());
            }
        });
        httpClient.addInterceptor(interceptor);
        retrofit = new Retrofit.Builder()
                .baseUrl(DalrotraApi.BASE_URL)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        api=retrofit.create(DalrotraApi.class);
        this.context=context;
        languages=new ArrayList<>();
        languages_locale=new ArrayList<>();
        stringsResources=new HashMap<String, Map<String, String>>();
        listener=l;
    }

    /**
     * Each call appends to the same lists and maps, which are never cleared, so calling it again
     * lists every language a second time.
     */
    public void start(){
        login();
    }

    private void login(){
        LoginBody loginBody=new LoginBody(username,password);
        api.login(loginBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                if(response.isSuccessful()){

                    // The token comes from the response header, not the body, and is sent
                    // unchanged as the Authorization header of the next request.
                    String auth=response.headers().get("Authorization");
                    downloadLanguages(auth);

                }else{
                    Log.e(TAG,"login response return error code: "+response.code());
                    listener.OnDalrotraServiceEnded(true,context.getString(R.string.login_failed));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Reached on network errors or when the response cannot be converted.
                listener.OnDalrotraServiceEnded(true,context.getString(R.string.login_failed));
            }
        });
    }

    /**
     * Returns the field itself, not a copy, so callers see entries added by a download still in
     * progress.
     */
    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }


    public Map<String, Map<String, String>> getStringsResources() {
        return stringsResources;
    }

    public void setStringsResources(Map<String, Map<String, String>> stringsResources) {
        this.stringsResources = stringsResources;
    }

    /**
     * Turns one response into the three collections, persists all of them and only then reports
     * success.
     */
    private void downloadLanguages(final String credentials){

        Call<BaseResponse<Language>> call=api.getLanguages(credentials);
        call.enqueue(new Callback<BaseResponse<Language>>() {
            @Override
            public void onResponse(Call<BaseResponse<Language>> call, retrofit2.Response<BaseResponse<Language>> response) {
               if(response.isSuccessful()){
                   try{
                       BaseResponse<Language> body=response.body();
                       // A null body or payload throws inside the try, and the catch below reports
                       // it as an error.
                       for (Language l:body.getPayload().getContent()){
                           // Names are lowercased and codes kept as sent. Example: a language
                           // "English" with code "en" and one item labelled "hello" translated
                           // "Hello" yields languages ["english"], languages_locale ["en"] and
                           // stringsResources {"en": {"hello": "Hello"}}.
                           languages.add(l.getName().toLowerCase());
                           languages_locale.add(l.getLangCode());
                           Map<String,String> strs=new HashMap<String, String>();
                           for(Translation t:l.getItems()){
                               // If two items share a label, the later translation replaces the
                               // earlier one.
                               strs.put(t.getLabel(),t.getTranslation());
                           }
                           // A repeated lang code replaces the earlier dictionary, while both
                           // lists still gain an entry.
                           stringsResources.put(l.getLangCode(),strs);
                       }

                       // Saving starts only after the loop succeeds. An exception part-way through
                       // persists nothing, but the in-memory collections keep what was added so
                       // far.
                       LanguagesPreferenceManager.getInstance().saveSupportedLanguages(languages,context);
                       LanguagesPreferenceManager.getInstance().saveSupportedLanguagesLocale(languages_locale,context);
                       LanguagesPreferenceManager.getInstance().saveDictionaries(stringsResources,context);

                       listener.OnDalrotraServiceEnded(false,"no error");


                   }catch (Exception ex){
                       // Also catches exceptions thrown by the preference saves above.
                       Log.e(TAG,"malformed body"+response.code()+"exception: "+ex.toString());
                       listener.OnDalrotraServiceEnded(true,context.getString(R.string.login_failed));
                   }

               }else{
                   Log.e(TAG,"all languages response return error code: "+response.code());
                   listener.OnDalrotraServiceEnded(true,context.getString(R.string.login_failed));
               }
            }

            @Override
            public void onFailure(Call<BaseResponse<Language>> call, Throwable t) {
                listener.OnDalrotraServiceEnded(true,context.getString(R.string.login_failed));
            }
        });
    }
    /**
     * Unlike downloadLanguages, it stores names in their original case and no locales. It then
     * reads the selected language from preferences and fetches that language's dictionary with the
     * same token.
     */
    private void downloadSupportedLanguages(final String credentials){

        Call<BaseResponse<Language>> call=api.getLanguagesName(credentials);
        call.enqueue(new Callback<BaseResponse<Language>>() {
            @Override
            public void onResponse(Call<BaseResponse<Language>> call, retrofit2.Response<BaseResponse<Language>> response) {
                if(response.isSuccessful()){
                    try{
                        BaseResponse<Language> body=response.body();
                        for (Language l:body.getPayload().getContent()){
                            languages.add(l.getName());
                        }


                        LanguagesPreferenceManager.getInstance().saveSupportedLanguages(languages,context);
                        String id=LanguagesPreferenceManager.getInstance().getSelectedLanguage(context);
                        downloadResourcesByLanguage(id,credentials);


                    }catch (Exception ex){
                        Log.e(TAG,"malformed body"+response.code()+"exception: "+ex.toString());
                        listener.OnDalrotraServiceEnded(true,context.getString(R.string.login_failed));
                    }

                }else{
                    Log.e(TAG,"all languages response return error code: "+response.code());
                    listener.OnDalrotraServiceEnded(true,context.getString(R.string.login_failed));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Language>> call, Throwable t) {
                listener.OnDalrotraServiceEnded(true,context.getString(R.string.login_failed));
            }
        });
    }
    private void downloadResourcesByLanguage(final String id,String token){
        api.getLanguageById(token,id).enqueue(new Callback<BaseResponse<Translation>>() {
            @Override
            public void onResponse(Call<BaseResponse<Translation>> call, retrofit2.Response<BaseResponse<Translation>> response) {
               if(response.isSuccessful()){
                   try{
                       BaseResponse<Translation> body=response.body();
                       List<Translation> ts = body.getPayload().getContent();
                       Map<String,String> strs=new HashMap<String, String>();
                       for(Translation t:ts){
                           strs.put(t.getLabel(),t.getTranslation());
                       }

                       // The dictionary is stored under the id that was requested, replacing any
                       // map already held for it.
                       stringsResources.put(id,strs);

                       // Persists both the name list and all dictionaries, including those from
                       // earlier downloads.
                       LanguagesPreferenceManager.getInstance().saveSupportedLanguages(languages,context);
                       LanguagesPreferenceManager.getInstance().saveDictionaries(stringsResources,context);


                   }catch (Exception ex){
                       Log.e(TAG,"malformed body"+response.code()+"exception: "+ex.toString());
                       listener.OnDalrotraServiceEnded(true,context.getString(R.string.login_failed));
                   }

               }else{
                   Log.e(TAG,"all languages response return error code: "+response.code());
                   listener.OnDalrotraServiceEnded(true,context.getString(R.string.login_failed));
               }
            }

            @Override
            public void onFailure(Call<BaseResponse<Translation>> call, Throwable t) {
                listener.OnDalrotraServiceEnded(true,context.getString(R.string.login_failed));
            }
        });
    }
}
