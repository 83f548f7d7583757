/*
 * Contract for a source that emits the MyProfile with a given profile id.
 */
package com.dalrotra.pidgenius.viewmodel;

import io.swagger.client.model.MyProfile;

import rx.Observable;

public interface ProfileRepository {
    Observable<MyProfile> profile(final String idProfile);
}
