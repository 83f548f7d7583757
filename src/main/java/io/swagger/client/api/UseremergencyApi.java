package io.swagger.client.api;

import io.swagger.client.model.Contact;
import io.swagger.client.model.GetPersonalContact200Resp;
import io.swagger.client.model.IdProfile;

import retrofit2.http.POST;

import rx.Observable;

/**
 * Medical and parent contacts both come back as Contact, but the personal contact uses its own
 * GetPersonalContact200Resp type. All three are looked up by an IdProfile body.
 */
public interface UseremergencyApi {
  /**
   * 
   * return the medical contact of the patient
   * @param body  (required)
   * @return Observable&lt;Contact&gt;
   */
  
  @POST("user/emergency/getMedicalContact")
  Observable<Contact> getMedicalContact(
          @retrofit2.http.Body IdProfile body
  );

  /**
   * 
   * return parent or guardian contact detail
   * @param body  (required)
   * @return Observable&lt;Contact&gt;
   */
  
  @POST("user/emergency/getParentContact")
  Observable<Contact> getParentContact(
          @retrofit2.http.Body IdProfile body
  );

  /**
   * 
   * return the personal contact details of the patient
   * @param body  (required)
   * @return Observable&lt;GetPersonalContact200Resp&gt;
   */
  
  @POST("user/emergency/getPersonalContact")
  Observable<GetPersonalContact200Resp> getPersonalContact(
          @retrofit2.http.Body IdProfile body
  );

}
