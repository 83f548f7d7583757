package io.swagger.client.api;

import io.swagger.client.model.AbsencesEventsInput;
import io.swagger.client.model.AbsencesEventsOutput;

import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrieval uses POST, with the search filter as the request body rather than query parameters.
 */
public interface DashboardabsencesEventsApi {
  /**
   * 
   * Returns the absences and events dashboard data
   * @param body search filter (required)
   * @return Observable&lt;AbsencesEventsOutput&gt;
   */
  
  @POST("dashboard/absencesEvents/get")
  Observable<AbsencesEventsOutput> getAbsencesEventsDashboard(
          @retrofit2.http.Body AbsencesEventsInput body
  );

}
