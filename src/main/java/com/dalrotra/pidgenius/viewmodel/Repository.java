/*
 * Generic contract for a model repository: list a profile's items, and get, add or edit, or delete
 * one item by cache id, each as an Observable.
 */
package com.dalrotra.pidgenius.viewmodel;

import io.swagger.client.model.BaseModel;

import java.util.List;

import rx.Observable;

public interface Repository<T extends BaseModel> {
    public Observable<List<T>> list(final String idProfile);
    public Observable<T> item(final String cacheId);
    public Observable<Boolean> addEdit(final T item);
    public Observable<Boolean> delete(final String cacheId);
}
