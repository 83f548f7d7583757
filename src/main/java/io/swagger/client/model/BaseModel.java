package io.swagger.client.model;

/**
 * What Repository and CachedRepository need of a model that is kept locally and synced: the id,
 * the epoch-ms strings of the last local change and of the last sync, and the soft-delete mark.
 */
public interface BaseModel {

    String getId();

    String getLastUpdate();

    String getLastSync();

    boolean getIsDeleted();
}
