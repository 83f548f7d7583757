package io.swagger.client.api;

import io.swagger.client.model.FeelingProblemsInput;
import io.swagger.client.model.FeelingProblemsOutput;

import retrofit2.http.POST;

import rx.Observable;

/**
 * The path is relative, so it resolves against the Retrofit base URL. A leading slash would drop
 * the base path.
 */
public interface DashboardfeelingproblemsApi {
  /**
   * 
   * Returns the feeling problems dashboard data
   * @param body search filter (required)
   * @return Observable&lt;FeelingProblemsOutput&gt;
   */
  
  @POST("dashboard/feelingproblems/get")
  Observable<FeelingProblemsOutput> getFeelingProblemsDashboard(
          @retrofit2.http.Body FeelingProblemsInput body
  );

}
