package io.swagger.client.api;

import io.swagger.client.model.GenericId;
import io.swagger.client.model.OtherTreatment;

import retrofit2.http.POST;

import rx.Observable;

/**
 * These are other therapy records under treatment/other. A single addEdit endpoint handles create
 * and update. Get and delete take a GenericId, and delete completes with no data.
 */
public interface TreatmentotherApi {
  /**
   * 
   * Create or update an other therapy
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("treatment/other/addEdit")
  Observable<String> addEditOtherTreatment(
          @retrofit2.http.Body OtherTreatment body
  );

  /**
   * 
   * delete an other therapy
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("treatment/other/delete")
  Observable<Void> deleteOtherTreatment(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * get detail information of the specified OTHER therapy
   * @param body  (required)
   * @return Observable&lt;OtherTreatment&gt;
   */
  
  @POST("treatment/other/get")
  Observable<OtherTreatment> getOtherTreatment(
          @retrofit2.http.Body GenericId body
  );

}
