package io.swagger.client.api;

import io.swagger.client.model.DeviceTechnicalData;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.IsValidOTP;
import io.swagger.client.model.ModifyPasswordFromOTP;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.NotificationData;
import io.swagger.client.model.RequestOTP;
import io.swagger.client.model.User;
import io.swagger.client.model.UserAccount;

import retrofit2.http.POST;

import rx.Observable;

/**
 * These are account and profile calls. Every one is a POST with a body, including logout and the
 * OTP checks. loginUser and createUserFirstLogin both take a UserAccount and emit a String.
 * isValidOTP emits a Boolean. enableNotification and logoutUser share the NotificationData body.
 * modifyPasswordFromOTP, requestOTP and resetPassword emit Observable<Void>, which gives only
 * completion or an error. getMyProfile reads with an IdProfile, while saveMyProfile writes a
 * MyProfile to a different path, user/myProfile.
 */
public interface UserApi {
  /**
   * 
   * First time access to the system
   * @param body user account data (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("user/new")
  Observable<String> createUserFirstLogin(
          @retrofit2.http.Body UserAccount body
  );

  /**
   * 
   * Enable notifications for the device
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("user/enableNotification")
  Observable<Void> enableNotification(
          @retrofit2.http.Body NotificationData body
  );

  /**
   * 
   * return the profile information of the given user
   * @param body ID User (required)
   * @return Observable&lt;MyProfile&gt;
   */
  
  @POST("user/getMyProfile")
  Observable<MyProfile> getMyProfile(
          @retrofit2.http.Body IdProfile body
  );

  /**
   * 
   * Check whether an OTP code is valid
   * @param body OTP code to check (required)
   * @return Observable&lt;Boolean&gt;
   */
  
  @POST("user/isValidOTP")
  Observable<Boolean> isValidOTP(
          @retrofit2.http.Body IsValidOTP body
  );

  /**
   * 
   * the patient perform the login into the system
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("user/login")
  Observable<String> loginUser(
          @retrofit2.http.Body UserAccount body
  );

  /**
   * 
   * Logout the specified patient
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("user/logout")
  Observable<Void> logoutUser(
          @retrofit2.http.Body NotificationData body
  );

  /**
   * 
   * Update user password from OTP
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("user/modifyPasswordFromOTP")
  Observable<Void> modifyPasswordFromOTP(
          @retrofit2.http.Body ModifyPasswordFromOTP body
  );

  /**
   * 
   * Request an OTP for the user
   * @param body OTP request data (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("user/requestOTP")
  Observable<Void> requestOTP(
          @retrofit2.http.Body RequestOTP body
  );

  /**
   * 
   * Reset user credentials, the passwrd
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("user/resetPassword")
  Observable<Void> resetPassword(
          @retrofit2.http.Body User body
  );

  /**
   * 
   * save the detail information into the patient profile
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("user/myProfile")
  Observable<Void> saveMyProfile(
          @retrofit2.http.Body MyProfile body
  );

  /**
   * 
   * Device call this method to set device technical data
   * @param body Device information (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("user/technicalData")
  Observable<Void> setTechnicalData(
          @retrofit2.http.Body DeviceTechnicalData body
  );

}
