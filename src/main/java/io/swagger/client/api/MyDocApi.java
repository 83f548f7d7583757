package io.swagger.client.api;

import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyDoc;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;

/**
 * The documents of a profile, without their page images: those go through MediaApi
 * (uploadMyDoc, getMyDocFile, deleteMyDocFile). addEdit creates or updates and yields a String.
 */
public interface MyDocApi {
  /**
   * 
   * Update or create a document
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("myDoc/addEdit")
  Observable<String> addEditMyDoc(
          @retrofit2.http.Body MyDoc body
  );

  /**
   * 
   * remove a document
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("myDoc/delete")
  Observable<Void> deleteMyDoc(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * get all the documents of the specified profile
   * @param body  (required)
   * @return Observable&lt;List&lt;MyDoc&gt;&gt;
   */
  
  @POST("myDoc/getAll")
  Observable<List<MyDoc>> getAllMyDoc(
          @retrofit2.http.Body IdProfile body
  );

  /**
   * 
   * get the specified document
   * @param body  (required)
   * @return Observable&lt;MyDoc&gt;
   */
  
  @POST("myDoc/get")
  Observable<MyDoc> getMyDoc(
          @retrofit2.http.Body GenericId body
  );

}
