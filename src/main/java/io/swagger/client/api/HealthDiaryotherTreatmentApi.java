package io.swagger.client.api;

import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyOtherTreatmentDiary;
import io.swagger.client.model.SearchByRange;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;

/**
 * Diary entries for other treatments live under healthDiary/otherTreatment and take
 * MyOtherTreatmentDiary. TreatmentotherApi serves treatment/other with an OtherTreatment body
 * instead. Delete yields Observable<Void>: subscribers get completion or an error, never an item
 * with data.
 */
public interface HealthDiaryotherTreatmentApi {
  /**
   * 
   * Create or update a OTHER treatment
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("healthDiary/otherTreatment/addEdit")
  Observable<String> addEditOTDiary(
          @retrofit2.http.Body MyOtherTreatmentDiary body
  );

  /**
   * 
   * delete a OTHER treatment
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("healthDiary/otherTreatment/delete")
  Observable<Void> deleteMyOTDiary(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * get all the OTHER treatment entries in the specified time range
   * @param body  (required)
   * @return Observable&lt;List&lt;MyOtherTreatmentDiary&gt;&gt;
   */
  
  @POST("healthDiary/otherTreatment/getAllByDate")
  Observable<List<MyOtherTreatmentDiary>> getAllByDateOtherTreatments(
          @retrofit2.http.Body SearchByRange body
  );

  /**
   * 
   * get all the OTHER treatments of the specified profile
   * @param body  (required)
   * @return Observable&lt;List&lt;MyOtherTreatmentDiary&gt;&gt;
   */
  
  @POST("healthDiary/otherTreatment/getAll")
  Observable<List<MyOtherTreatmentDiary>> getAllOtherTreatments(
          @retrofit2.http.Body IdProfile body
  );

  /**
   * 
   * get the specified OTHER treatment
   * @param body  (required)
   * @return Observable&lt;MyOtherTreatmentDiary&gt;
   */
  
  @POST("healthDiary/otherTreatment/get")
  Observable<MyOtherTreatmentDiary> getMyOTDiary(
          @retrofit2.http.Body GenericId body
  );

}
