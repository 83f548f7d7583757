package io.swagger.client.api;

import io.swagger.client.model.Treatment;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;

/**
 * This takes a Treatment as the body for treatment/getAll, unlike TreatmentApi, which sends an
 * IdProfile.
 */
public interface TreatmentsApi {
  /**
   * 
   * Return the list of treatments
   * @param body  (required)
   * @return Observable&lt;List&lt;Treatment&gt;&gt;
   */
  
  @POST("treatment/getAll")
  Observable<List<Treatment>> getAllTreatments(
          @retrofit2.http.Body Treatment body
  );

}
