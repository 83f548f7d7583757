package io.swagger.client.api;

import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyIGDiary;
import io.swagger.client.model.SearchByRange;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;

/**
 * These are immunoglobulin diary entries under healthDiary/immunoglobulin, kept apart from the
 * therapy records in TreatmentimmunoglobulinApi under treatment/immunoglobulin. The two use
 * different body types, MyIGDiary and Immunoglobulin. getAll is scoped by profile, and
 * getAllByDate by a SearchByRange body.
 */
public interface HealthDiaryimmunoglobulinApi {
  /**
   * 
   * Create or update immunoglobulin
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("healthDiary/immunoglobulin/addEdit")
  Observable<String> addEditIGDiary(
          @retrofit2.http.Body MyIGDiary body
  );

  /**
   * 
   * delete immunoglobulin
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("healthDiary/immunoglobulin/delete")
  Observable<Void> deleteMyIGDiary(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * get all the immunoglobulin entries in the specified time range
   * @param body  (required)
   * @return Observable&lt;List&lt;MyIGDiary&gt;&gt;
   */
  
  @POST("healthDiary/immunoglobulin/getAllByDate")
  Observable<List<MyIGDiary>> getAllByDateImmunoglobulines(
          @retrofit2.http.Body SearchByRange body
  );

  /**
   * 
   * get all the immunoglobulin entries of the specified profile
   * @param body  (required)
   * @return Observable&lt;List&lt;MyIGDiary&gt;&gt;
   */
  
  @POST("healthDiary/immunoglobulin/getAll")
  Observable<List<MyIGDiary>> getAllImmunoglobulines(
          @retrofit2.http.Body IdProfile body
  );

  /**
   * 
   * get the specified immunoglobulin
   * @param body  (required)
   * @return Observable&lt;MyIGDiary&gt;
   */
  
  @POST("healthDiary/immunoglobulin/get")
  Observable<MyIGDiary> getMyIGDiary(
          @retrofit2.http.Body GenericId body
  );

}
