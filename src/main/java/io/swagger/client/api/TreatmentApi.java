package io.swagger.client.api;

import io.swagger.client.model.IdProfile;
import io.swagger.client.model.Treatment;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;

/**
 * This uses the same path as TreatmentsApi, but the body here is an IdProfile, not a Treatment.
 */
public interface TreatmentApi {
  /**
   * 
   * get the treatment therapy list.
   * @param body  (required)
   * @return Observable&lt;List&lt;Treatment&gt;&gt;
   */
  
  @POST("treatment/getAll")
  Observable<List<Treatment>> getAllTreatments(
          @retrofit2.http.Body IdProfile body
  );

}
