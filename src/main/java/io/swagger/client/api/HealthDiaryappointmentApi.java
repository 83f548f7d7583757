package io.swagger.client.api;

import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyAppointmentDiary;
import io.swagger.client.model.SearchByRange;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;

/**
 * The diary interfaces share one pattern. A single addEdit endpoint both creates and updates, and
 * yields a String. Delete and get take a GenericId, getAll takes an IdProfile, and getAllByDate
 * takes a SearchByRange. Delete returns Observable<Void>, which only signals completion or an
 * error, never data.
 */
public interface HealthDiaryappointmentApi {
  /**
   * 
   * Create or update an appointment
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("healthDiary/appointment/addEdit")
  Observable<String> addEditAppointmentDiary(
          @retrofit2.http.Body MyAppointmentDiary body
  );

  /**
   * 
   * delete an appointment
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("healthDiary/appointment/delete")
  Observable<Void> deleteMyAppointmentDiary(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * get all the appointments of the specified profile
   * @param body  (required)
   * @return Observable&lt;List&lt;MyAppointmentDiary&gt;&gt;
   */
  
  @POST("healthDiary/appointment/getAll")
  Observable<List<MyAppointmentDiary>> getAllAppointments(
          @retrofit2.http.Body IdProfile body
  );

  /**
   * 
   * get all the appointment entries in the specified time range
   * @param body  (required)
   * @return Observable&lt;List&lt;MyAppointmentDiary&gt;&gt;
   */
  
  @POST("healthDiary/appointment/getAllByDate")
  Observable<List<MyAppointmentDiary>> getAllByDateAppointments(
          @retrofit2.http.Body SearchByRange body
  );

  /**
   * 
   * get the specified appointment
   * @param body  (required)
   * @return Observable&lt;MyAppointmentDiary&gt;
   */
  
  @POST("healthDiary/appointment/get")
  Observable<MyAppointmentDiary> getMyAppointmentDiary(
          @retrofit2.http.Body GenericId body
  );

}
