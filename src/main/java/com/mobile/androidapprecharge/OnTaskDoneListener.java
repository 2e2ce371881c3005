/*
 * Callback pair: onTaskDone gets the response text, and onError gets no details.
 */
package com.mobile.androidapprecharge;

public interface OnTaskDoneListener {
    void onTaskDone(String responseData);

    void onError();
}
