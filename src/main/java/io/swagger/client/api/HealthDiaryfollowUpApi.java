package io.swagger.client.api;

import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyFollowUpDiary;
import io.swagger.client.model.SearchByRange;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;

public interface HealthDiaryfollowUpApi {
  /**
   * 
   * Create or update a followup
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("healthDiary/followUp/addEdit")
  Observable<String> addEditFUDiary(
          @retrofit2.http.Body MyFollowUpDiary body
  );

  /**
   * 
   * delete a followup
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("healthDiary/followUp/delete")
  Observable<Void> deleteMyFUDiary(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * get all the followup entries in the specified time range
   * @param body  (required)
   * @return Observable&lt;List&lt;MyFollowUpDiary&gt;&gt;
   */
  
  @POST("healthDiary/followUp/getAllByDate")
  Observable<List<MyFollowUpDiary>> getAllByDateFollowups(
          @retrofit2.http.Body SearchByRange body
  );

  /**
   * 
   * get all the followups of the specified profile
   * @param body  (required)
   * @return Observable&lt;List&lt;MyFollowUpDiary&gt;&gt;
   */
  
  @POST("healthDiary/followUp/getAll")
  Observable<List<MyFollowUpDiary>> getAllFollowups(
          @retrofit2.http.Body IdProfile body
  );

  /**
   * 
   * get the specified followup
   * @param body  (required)
   * @return Observable&lt;MyFollowUpDiary&gt;
   */
  
  @POST("healthDiary/followUp/get")
  Observable<MyFollowUpDiary> getMyFUDiary(
          @retrofit2.http.Body GenericId body
  );

}
