package io.swagger.client.api;

import io.swagger.client.model.Dashboard;
import io.swagger.client.model.DashboardTablePdfInput;

import retrofit2.http.POST;

import rx.Observable;

/**
 * Both calls emit the whole PDF as a single byte[] item. The request is only sent when the
 * returned Observable is subscribed, and it is sent again for each subscription.
 */
public interface DashboardApi {
  /**
   * 
   * Generate pdf file
   * @param body  (required)
   * @return Observable&lt;byte[]&gt;
   */
  
  @POST("dashboard/createPdf")
  Observable<byte[]> createPdfDashboard(
          @retrofit2.http.Body Dashboard body
  );

  /**
   * 
   * Generate pdf file
   * @param body  (required)
   * @return Observable&lt;byte[]&gt;
   */
  
  @POST("dashboard/createTablePdf")
  Observable<byte[]> createTablePdf(
          @retrofit2.http.Body DashboardTablePdfInput body
  );

}
