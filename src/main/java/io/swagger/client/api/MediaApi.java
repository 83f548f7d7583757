package io.swagger.client.api;

import io.swagger.client.model.GenericId;
import io.swagger.client.model.Image;
import io.swagger.client.model.Image1;
import io.swagger.client.model.Image2;
import io.swagger.client.model.MyBarcode;
import io.swagger.client.model.MyDocUpload;
import io.swagger.client.model.MyHD;

import retrofit2.http.POST;

import rx.Observable;

/**
 * These are file transfer endpoints. The get calls emit the whole file as one byte[] item, so the
 * full content is held in memory. Uploading the barcode, batch form or document yields a String,
 * while uploadImage yields Observable<Void>. Images use three different body types, Image to
 * upload, Image1 to get and Image2 to delete, and these are not interchangeable. The other files
 * are addressed by a GenericId for both get and delete.
 */
public interface MediaApi {
  /**
   * 
   * Deletes the immunoglobulin batch preparation form
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("media/deleteIGBatch")
  Observable<Void> deleteIGBatch(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * Delete the image
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("media/deleteImage")
  Observable<Void> deleteImage(
          @retrofit2.http.Body Image2 body
  );

  /**
   * 
   * Delete a document related to the patient
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("media/deleteMyDoc")
  Observable<Void> deleteMyDocFile(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * Gets the immunoglobulin batch preparation form
   * @param body  (required)
   * @return Observable&lt;byte[]&gt;
   */
  
  @POST("media/getIGBatch")
  Observable<byte[]> getIGBatch(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * Get the image
   * @param body  (required)
   * @return Observable&lt;byte[]&gt;
   */
  
  @POST("media/getImage")
  Observable<byte[]> getImage(
          @retrofit2.http.Body Image1 body
  );

  /**
   * 
   * Gets a document related to the patient.
   * @param body  (required)
   * @return Observable&lt;byte[]&gt;
   */
  
  @POST("media/getMyDoc")
  Observable<byte[]> getMyDocFile(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * Gets the vaccines barcode image
   * @param body  (required)
   * @return Observable&lt;byte[]&gt;
   */
  
  @POST("media/getVaccinesBarcode")
  Observable<byte[]> getVaccinesBarcode(
          @retrofit2.http.Body GenericId body
  );

  /**
   * 
   * Upload barcode
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("media/uploadVaccinesBarcode")
  Observable<String> uploadBarcode(
          @retrofit2.http.Body MyBarcode body
  );

  /**
   * 
   * Upload immunoglobulin batch preparation form
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("media/uploadIGBatch")
  Observable<String> uploadIGBatch(
          @retrofit2.http.Body MyHD body
  );

  /**
   * 
   * Upload the image
   * @param body  (required)
   * @return Observable&lt;Void&gt;
   */
  
  @POST("media/uploadImage")
  Observable<Void> uploadImage(
          @retrofit2.http.Body Image body
  );

  /**
   * 
   * Upload a document related to the patient
   * @param body  (required)
   * @return Observable&lt;String&gt;
   */
  
  @POST("media/uploadMyDoc")
  Observable<String> uploadMyDoc(
          @retrofit2.http.Body MyDocUpload body
  );

}
