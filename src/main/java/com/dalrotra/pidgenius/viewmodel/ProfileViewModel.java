/*
 * Gathers the profile operations that screens use: reading a profile from the database or the
 * server, saving edits, uploading and downloading the profile photo, logging out, and registering
 * device data and notifications. Reads go through the two profile repositories, and
 * getProfileWithIdProfile chooses between them. Every other network call builds its own client,
 * subscribes on the io scheduler and observes on the Android main thread. Results reach callers
 * either as an Observable or through a SaveDataCallback, whose onSuccess or onError runs on the
 * main thread once the server replies.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.fernandocejas.frodo.annotation.RxLogObservable;
import com.google.gson.Gson;
import com.dalrotra.pidgenius.gcm.GcmUtils;
import com.dalrotra.pidgenius.rest.BinaryClient;
import com.dalrotra.pidgenius.rest.MediaClient;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.Base64Utils;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.MediaApi;
import io.swagger.client.api.UserApi;
import io.swagger.client.model.DeviceTechnicalData;
import io.swagger.client.model.Image;
import io.swagger.client.model.Image1;
import io.swagger.client.model.ImageTypeEnum;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.NotificationData;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGE;
import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

public class ProfileViewModel extends BaseViewModel {

    private static final String TAG = makeLogTag(ProfileViewModel.class);

    /**
     * Both repositories are created once per view model; the remote one keeps the context for its
     * network check.
     */
    private ProfileLocalRepository profileLocalRepository;
    private ProfileRemoteRepository profileRemoteRepository;
    private boolean cacheIsDirty = false;
    private Context context;

    public ProfileViewModel(Context context) {
        super();
        this.context = context;
        profileLocalRepository = new ProfileLocalRepository();
        profileRemoteRepository = new ProfileRemoteRepository(context);
    }

    /**
     * Reads only the database, and ends with an error if no profile is stored for the id.
     */
    public Observable<MyProfile> getLocalProfileWithIdProfile(String idProfile) {
        return profileLocalRepository.profile(idProfile);
    }

    /**
     * Picks the source in this order: offline with a stored copy reads locally; otherwise a stored
     * copy that is not expired reads locally; otherwise the server is asked. Because isExpired
     * reports every id as expired, the second branch is not taken, so a stored profile is used
     * only when SyncUtils.canSync is false. Example: online with a stored copy goes to the server;
     * offline with no copy also goes to the server and fails with "No network available".
     */
    public Observable<MyProfile> getProfileWithIdProfile(final String idProfile) {

        if(!SyncUtils.canSync(context) && profileLocalRepository.isCached(idProfile)){

            return profileLocalRepository.profile(idProfile);

        } else if (!profileLocalRepository.isExpired(idProfile) && profileLocalRepository.isCached(idProfile)) {

            return profileLocalRepository.profile(idProfile);

        } else {

            return profileRemoteRepository.profile(idProfile);

        }
    }

    @RxLogObservable
    public Observable<MyProfile> getRemoteProfileWithIdProfile(String idProfile) {
        return profileRemoteRepository.profile(idProfile);
    }

    /**
     * Pushes the whole profile to the server. The caller's object is not the one sent, because the
     * parameter is replaced by the Gson copy before the request. Success is reported from onNext
     * and failure from onError; onCompleted does nothing.
     */
    public void setRemoteProfile(MyProfile myProfile, final SaveDataCallback onCallback) {

        // Send a copy of the profile rebuilt through a Gson round trip
        Gson gson = new Gson();
        String profileJsonString = gson.toJson(myProfile);
        myProfile = gson.fromJson(profileJsonString, MyProfile.class);

        final RestClient restClient = new RestClient("https://api.example/");
        final UserApi userApi = restClient.getApiClient().createService(UserApi.class);
        userApi.saveMyProfile(myProfile)
                .compose(RestServiceFactory.<Void>parseHttpErrors("https://api.example/"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        LOGE(TAG,"Error while saving the profile", e );
                        onCallback.onError(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        LOGD(TAG,"Profile saved successfully");
                        onCallback.onSuccess();
                    }
                });
    }

    /**
     * Uploads the photo stored for this profile through the media API, as a Base64 string of type
     * PHOTO.
     */
    public void uploadPhoto(MyProfile myProfile, final SaveDataCallback onCallback) {

        final MediaClient restClient = new MediaClient("https://api.example/");
        final MediaApi mediaApi = restClient.getApiClient().createService(MediaApi.class);

        Image image = new Image();
        image.setIdProfile(myProfile.getIdProfile());

        // Reads the same secure "profile.jpg" entry for this profile id that downloadPhoto writes;
        // null means nothing is stored.
        byte[] profileImageByteArray = BitmapUtils.loadSecureRaw(context,"profile.jpg",myProfile.getIdProfile());

        // When no photo is stored, this counts as success: the callback gets onSuccess and no
        // request is sent.
        if(profileImageByteArray == null){
            onCallback.onSuccess();
            return;
        }

        image.setImage(Base64Utils.byteArrayToBase64(profileImageByteArray));
        image.setType(ImageTypeEnum.PHOTO);

        mediaApi.uploadImage(image)
                .compose(RestServiceFactory.<Void>parseHttpErrors("https://api.example/"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        LOGE(TAG,"Error while saving the image", e );
                        onCallback.onError(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        LOGD(TAG,"Image saved successfully");
                        onCallback.onSuccess();
                    }
                });
    }

    /**
     * Fetches the PHOTO image for the profile through BinaryClient, writes it to the secure store
     * under "profile.jpg" for that id, then emits the bytes and completes. If the write fails, the
     * stream ends with onError and the bytes are not emitted. The request's subscription is added
     * to the outer subscriber, so unsubscribing from the returned Observable cancels it.
     */
    public Observable<byte[]> downloadPhoto(final String idProfile) {
        return Observable.create(new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(final Subscriber<? super byte[]> subscriber) {

                final BinaryClient restClient = new BinaryClient("https://api.example/");
                final MediaApi mediaApi = restClient.getApiClient().createService(MediaApi.class);

                Image1 image = new Image1();
                image.setIdProfile(idProfile);
                image.setType(ImageTypeEnum.PHOTO);

                subscriber.add(mediaApi.getImage(image)
                        .compose(RestServiceFactory.<byte[]>parseHttpErrors("https://api.example/"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<byte[]>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LOGE(TAG,"Error while downloading the image", e );
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(byte[] imageByteArray) {
                                LOGD(TAG,"Image downloaded successfully");
                                try {
                                    BitmapUtils.saveSecureRaw(context,imageByteArray,"profile.jpg",idProfile);
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                    return;
                                }
                                subscriber.onNext(imageByteArray);
                                subscriber.onCompleted();
                            }
                        }));

            }
        });
    }

    /**
     * Only sets the flag; it triggers no reload by itself.
     */
    public void invalidateCache() {
        cacheIsDirty = true;
    }

    /**
     * With a network, logs out on the server first, and the local step then runs whether the
     * remote call succeeds or fails. Either way, localLogout reports onSuccess to onCallback.
     * Offline, only the local step runs.
     */
    public void logout(final Context context, final MyProfile profile, final SaveDataCallback onCallback){

        if(SyncUtils.canSync(context)){
            remoteLogout(context, profile, new SaveDataCallback() {
                @Override
                public void onSuccess() {
                    localLogout(context, profile, onCallback);
                }
                @Override
                public void onError(Throwable e) {
                    localLogout(context, profile, onCallback);
                }
            });
        }else{
            localLogout(context, profile, onCallback);
        }
    }

    /**
     * Closes the database, clears the active account through AccountUtils, then reports success.
     * No network call is made.
     */
    protected void localLogout(final Context context, MyProfile profile, SaveDataCallback onCallback) {
        DatabaseHelper.close();
        AccountUtils.clearActiveAccount(context);
        onCallback.onSuccess();
    }

    /**
     * Tells the server the profile is logging out from this Android device, sending the profile id
     * and the registration id from GcmUtils as the device token. Success or failure goes straight
     * to onCallback on the main thread.
     */
    protected void remoteLogout(final Context context, MyProfile profile, final SaveDataCallback onCallback) {

        final RestClient restClient = new RestClient("https://api.example/");
        final UserApi userApi = restClient.getApiClient().createService(UserApi.class);

        NotificationData notificationData = new NotificationData();
        notificationData.setIdProfile(profile.getIdProfile());

        io.swagger.client.model.DeviceSOEnum deviceSOEnum = new io.swagger.client.model.DeviceSOEnum();
        deviceSOEnum.setSo(io.swagger.client.model.DeviceSOEnum.SoEnum.ANDROID);
        notificationData.setDeviceSO(deviceSOEnum);

        notificationData.setDeviceToken(GcmUtils.getRegistrationId(context));

        userApi.logoutUser(notificationData)
                .compose(RestServiceFactory.<Void>parseHttpErrors("https://api.example/"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        LOGE(TAG,"Error during logout", e );
                        onCallback.onError(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        LOGD(TAG,"Logout successful");
                        onCallback.onSuccess();
                    }
                });
    }

    /**
     * Registers this device with the server: the profile id, Android as the operating system, the
     * maker and model from android.os.Build, and the registration id from GcmUtils as the unique
     * device code.
     */
    public void setTechnicalData(Context context, String idProfile, final SaveDataCallback onCallback){

        final RestClient restClient = new RestClient("https://api.example/");
        final UserApi userApi = restClient.getApiClient().createService(UserApi.class);

        DeviceTechnicalData deviceTechnicalData = new DeviceTechnicalData();
        deviceTechnicalData.setIdProfile(idProfile);
        io.swagger.client.model.DeviceSOEnum deviceSOEnum = new io.swagger.client.model.DeviceSOEnum();
        deviceSOEnum.setSo(io.swagger.client.model.DeviceSOEnum.SoEnum.ANDROID);
        deviceTechnicalData.setDeviceSO(deviceSOEnum);

        deviceTechnicalData.setProducerCode(android.os.Build.MANUFACTURER );
        deviceTechnicalData.setProductCode(android.os.Build.MODEL);

        deviceTechnicalData.setUniqueDeviceCode(GcmUtils.getRegistrationId(context));

        userApi.setTechnicalData(deviceTechnicalData)
                .compose(RestServiceFactory.<Void>parseHttpErrors("https://api.example/"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        LOGE(TAG,"Error while saving the profile", e );
                        onCallback.onError(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        LOGD(TAG,"Profile saved successfully");
                        onCallback.onSuccess();
                    }
                });
    }

    /**
     * Sends the given registration id as the device token for notifications. It takes no callback,
     * so success and failure are only logged.
     */
    public void enableNotification(Context context, String idProfile, String registrationId){

        final RestClient restClient = new RestClient("https://api.example/");
        final UserApi userApi = restClient.getApiClient().createService(UserApi.class);

        NotificationData notificationData = new NotificationData();
        notificationData.setIdProfile(idProfile);
        notificationData.setDeviceToken(registrationId);

        io.swagger.client.model.DeviceSOEnum deviceSOEnum = new io.swagger.client.model.DeviceSOEnum();
        deviceSOEnum.setSo(io.swagger.client.model.DeviceSOEnum.SoEnum.ANDROID);
        notificationData.setDeviceSO(deviceSOEnum);

        userApi.enableNotification(notificationData)
                .compose(RestServiceFactory.<Void>parseHttpErrors("https://api.example/"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        LOGE(TAG,"Error while enabling the notification", e );
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        LOGD(TAG,"Notification enabled");
                    }
                });
    }

    /**
     * Checks only the stored copy, not the server. Returns false when no profile is saved, when
     * username, first name or last name is null or empty, or when the measurement preference or
     * any of its fever, height or weight units is null. Example: a profile with all three names
     * and a preference whose weightUnit is null returns false at the last check.
     */
    public boolean isProfileComplete(String idProfile) {

        MyProfile myProfile = DatabaseHelper.profile(idProfile);
        if(myProfile == null){
            return false;
        }

        if (TextUtils.isEmpty(myProfile.getUsername())) {
            return false;
        }
        if (TextUtils.isEmpty(myProfile.getFirstName())) {
            return false;
        }
        if (TextUtils.isEmpty(myProfile.getLastName())) {
            return false;
        }
        // The preference is checked for null before its units are read, so the three unit checks
        // never dereference null.
        if (myProfile.getMeasurementPreference() == null) {
            return false;
        }
        if (myProfile.getMeasurementPreference().getFeverUnit() == null) {
            return false;
        }
        if (myProfile.getMeasurementPreference().getHeightUnit() == null) {
            return false;
        }
        if (myProfile.getMeasurementPreference().getWeightUnit() == null) {
            return false;
        }
        return true;
    }
}
