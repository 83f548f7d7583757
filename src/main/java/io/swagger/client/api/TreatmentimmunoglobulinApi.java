package io.swagger.client.api;

import io.swagger.client.model.GenericId;
import io.swagger.client.model.Immunoglobulin;

import retrofit2.http.POST;

import rx.Observable;

/**
 * These are therapy records, separate from the immunoglobulin diary entries in
 * HealthDiaryimmunoglobulinApi. addEdit covers both create and update and returns a String. Get
 * and delete are keyed by a GenericId.
 */
public interface TreatmentimmunoglobulinApi {
  /**
   * 
   * Create or update an imunoglobulin therapy
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("treatment/immunoglobulin/addEdit")
  Observable<String> addEditImmunoglobulin(
          @retrofit2.http.Body Immunoglobulin body
  );

  /**
   * 
   * delete an imunoglobulin therapy
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("treatment/immunoglobulin/delete")
  Observable<Void> deleteImmunoglobulinTreatment(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * get detail information of the specified immunoglobulin therapy
   * @param body  (required)
   * @return Observable&lt;Immunoglobulin&gt;
   */
  
  @POST("treatment/immunoglobulin/get")
  Observable<Immunoglobulin> getImmunoglobulinTreatment(
          @retrofit2.http.Body GenericId body
  );

}
