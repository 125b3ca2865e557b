package com.pelberel.railway2;

import android.app.Application;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: holds the one Volley queue that every screen sends its requests through.
 */
public class ApplicationController extends Application {

    private static ApplicationController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized ApplicationController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * Takes a request-finished listener off the queue, from the listener itself: the queue is still
     * going through its listeners then and may not change their list, so it goes right after.
     */
    public void removeRequestFinishedListenerLater(RequestQueue.RequestFinishedListener<?> listener) {
        new Handler(getMainLooper()).post(() -> getRequestQueue().removeRequestFinishedListener(listener));
    }
}
