package io.swagger.client.api;

import io.swagger.client.model.HeightWeightInput;
import io.swagger.client.model.HeightWeightOutput;

import retrofit2.http.POST;

import rx.Observable;

public interface DashboardheightWeightApi {
  /**
   * 
   * Returns the height and weight dashboard data
   * @param body search filter (required)
   * @return Observable&lt;HeightWeightOutput&gt;
   */
  
  @POST("dashboard/heightWeight/get")
  Observable<HeightWeightOutput> getHeightWeightDashboard(
          @retrofit2.http.Body HeightWeightInput body
  );

}
