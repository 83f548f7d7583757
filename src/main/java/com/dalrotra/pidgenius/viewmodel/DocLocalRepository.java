/*
 * Reads and writes MyDoc records in the local database through DatabaseHelper. Each operation is
 * wrapped in Observable.create, so no database work happens until something subscribes, and it
 * then runs on the subscribing thread. Lookups emit the record, or an error when DatabaseHelper
 * returns null. Deletes are soft: documents and images are flagged as deleted, stamped with a new
 * lastUpdate and saved again, so they stay in the database.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;

import io.swagger.client.model.BaseModel;
import io.swagger.client.model.MyDoc;
import io.swagger.client.model.MyDocImage;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DocLocalRepository implements Repository {

  private static final String TAG = LogUtils.makeLogTag(DocLocalRepository.class);
  private Context context;

  public DocLocalRepository(Context context) {
    this.context = context;
  }

  @Override
  public Observable<List<MyDoc>> list(final String response) {
    return Observable.create(new Observable.OnSubscribe<List<MyDoc>>() {
      @Override
      public void call(Subscriber<? super List<MyDoc>> subscriber) {
        List<MyDoc> myDocs = DatabaseHelper.myDocs();
        // Only a null result is an error; an empty list is still emitted and completes normally.
        if (myDocs != null) {
          subscriber.onNext(myDocs);
          subscriber.onCompleted();
        } else {
          subscriber.onError(new Throwable("MyDocs not found in local database"));
        }
      }
    });
  }

  @Override
  public Observable<MyDoc> item(final String id) {
    return Observable.create(new Observable.OnSubscribe<MyDoc>() {
      @Override
      public void call(Subscriber<? super MyDoc> subscriber) {
        MyDoc myDoc = DatabaseHelper.myDoc(id);
        if (myDoc != null) {
          subscriber.onNext(myDoc);
          subscriber.onCompleted();
        } else {
          subscriber.onError(new Throwable("MyDoc not found in local database"));
        }
      }
    });
  }

  @Override
  public Observable<Boolean> addEdit(final BaseModel response) {
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        // The argument is cast to MyDoc, so any other BaseModel fails at subscription instead of
        // being saved.
        DatabaseHelper.saveMyDoc((MyDoc) response);
        subscriber.onNext(true);
        subscriber.onCompleted();
      }
    });
  }

  @Override
  public Observable<Boolean> delete(final String id) {
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        // An unknown id writes nothing but still emits true, so callers cannot tell a missing
        // record from a deleted one.
        MyDoc myDoc = DatabaseHelper.myDoc(id);
        if (myDoc != null) {
          myDoc.setIsDeleted(true);
          // The timestamp is epoch milliseconds written as a decimal string.
          myDoc.setLastUpdate(String.valueOf(System.currentTimeMillis()));
          DatabaseHelper.saveMyDoc(myDoc);
        }
        subscriber.onNext(true);
        subscriber.onCompleted();
      }
    });
  }

  public Observable<Boolean> deleteImage(final MyDoc myDoc, final MyDocImage image) {
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(Subscriber<? super Boolean> subscriber) {

        // The document is reloaded from the database by id, so the flag is applied to the stored
        // copy and not to the caller's object.
        MyDoc doc = DatabaseHelper.myDoc(myDoc.getId());
        if (doc != null) {
          // The contains check relies on MyDocImage equality, but the loop then matches by id, so
          // every stored image sharing that id is flagged.
          if (doc.getImages() != null && doc.getImages().contains(image)) {
            for (MyDocImage docImage : doc.getImages()) {
              if (docImage.getId().equals(image.getId())) {
                docImage.setIsDeleted(true);
              }
            }
          }
          // The timestamp is updated and the document saved even when no image matched.
          doc.setLastUpdate(String.valueOf(System.currentTimeMillis()));
          DatabaseHelper.saveMyDoc(doc);
        }
        // True is emitted even when the document was not found.
        subscriber.onNext(true);
        subscriber.onCompleted();
      }
    });
  }
}
