package io.swagger.client.api;

import io.swagger.client.model.CheckStatus200Resp;
import io.swagger.client.model.Status;

import retrofit2.http.POST;

import rx.Observable;

/**
 * The status check is a POST with a Status body, not a GET.
 */
public interface DeviceApi {
  /**
   * 
   * Check the system status
   * @param body  (required)
   * @return Observable&lt;CheckStatus200Resp&gt;
   */
  
  @POST("system/checkStatus")
  Observable<CheckStatus200Resp> checkStatus(
          @retrofit2.http.Body Status body
  );

}
