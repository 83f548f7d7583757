package io.swagger.client.api;

import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyVaccinesDiary;
import io.swagger.client.model.SearchByRange;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;

/**
 * These are vaccination diary calls. The barcode image for a vaccination goes through MediaApi's
 * uploadVaccinesBarcode and getVaccinesBarcode, which are separate calls from these. Both list
 * calls emit one List item, so the whole list arrives at once rather than element by element.
 */
public interface HealthDiaryvaccinesApi {
  /**
   * 
   * Update or create a vaccination
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("healthDiary/vaccines/addEdit")
  Observable<String> addEditVaccinesDiary(
          @retrofit2.http.Body MyVaccinesDiary body
  );

  /**
   * 
   * remove a vaccination from the diary
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("healthDiary/vaccines/delete")
  Observable<Void> deleteMyVaccinesDiary(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * get all the vaccines within the specified date range
   * @param body  (required)
   * @return Observable&lt;List&lt;MyVaccinesDiary&gt;&gt;
   */
  
  @POST("healthDiary/vaccines/getAllByDate")
  Observable<List<MyVaccinesDiary>> getAllByDateVaccines(
          @retrofit2.http.Body SearchByRange body
  );

  /**
   * 
   * get all the vaccines of the specified profile
   * @param body  (required)
   * @return Observable&lt;List&lt;MyVaccinesDiary&gt;&gt;
   */
  
  @POST("healthDiary/vaccines/getAll")
  Observable<List<MyVaccinesDiary>> getAllVaccines(
          @retrofit2.http.Body IdProfile body
  );

  /**
   * 
   * get the specified vaccines
   * @param body  (required)
   * @return Observable&lt;MyVaccinesDiary&gt;
   */
  
  @POST("healthDiary/vaccines/get")
  Observable<MyVaccinesDiary> getMyVaccinesDiary(
          @retrofit2.http.Body GenericId body
  );

}
