package io.swagger.client.api;

import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyTeam;
import io.swagger.client.model.MyTeamEmergency;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;

/**
 * These calls cover the team members of a profile. addEdit creates or updates and yields a String.
 * getAll takes an IdProfile, while get and delete take a GenericId. setEmergency takes its own
 * MyTeamEmergency body and returns Observable<Void>, so success is only seen as completion.
 */
public interface MyTeamApi {
  /**
   * 
   * Update or create an enterer in my team
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("myTeam/addEdit")
  Observable<String> addEditMyTeam(
          @retrofit2.http.Body MyTeam body
  );

  /**
   * 
   * remove an enterer from my team
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("myTeam/delete")
  Observable<Void> deleteMyTeam(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * get all the enterers of the specified profile
   * @param body  (required)
   * @return Observable&lt;List&lt;MyTeam&gt;&gt;
   */
  
  @POST("myTeam/getAll")
  Observable<List<MyTeam>> getAllMyTeam(
          @retrofit2.http.Body IdProfile body
  );

  /**
   * 
   * get the specified enterer
   * @param body  (required)
   * @return Observable&lt;MyTeam&gt;
   */
  
  @POST("myTeam/get")
  Observable<MyTeam> getMyTeam(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * Set the specified enterer as emergency contact for the patient
   * @param body Emergency status (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("myTeam/setEmergency")
  Observable<Void> setEmergencyMyTeam(
          @retrofit2.http.Body MyTeamEmergency body
  );

}
