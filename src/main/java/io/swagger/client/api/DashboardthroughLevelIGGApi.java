package io.swagger.client.api;

import io.swagger.client.model.ThroughLevelIGGInput;
import io.swagger.client.model.ThroughLevelIGGOutput;

import retrofit2.http.POST;

import rx.Observable;

/**
 * Each subscription to the returned Observable issues a separate POST. Any caching or sharing of
 * the result must be done by the caller.
 */
public interface DashboardthroughLevelIGGApi {
  /**
   * 
   * Returns the Through Level IGG dashboard data
   * @param body search filter (required)
   * @return Observable&lt;ThroughLevelIGGOutput&gt;
   */
  
  @POST("dashboard/throughLevelIGG/get")
  Observable<ThroughLevelIGGOutput> getThroughLevelIGGDashboard(
          @retrofit2.http.Body ThroughLevelIGGInput body
  );

}
