package com.dalrotra.pidgenius.viewmodel;

/**
 * The base class for the view models. Declares the callbacks used when loading and saving data.
 */
public class BaseViewModel {

    public interface SaveDataCallback {

        void onSuccess();

        void onError(Throwable t);

    }

    /**
     * onSuccess receives an untyped Object; the caller has to cast it to the type it expects.
     */
    public interface LoadDataCallback {

        void onSuccess(Object data);

        void onError(Throwable t);

    }

}
