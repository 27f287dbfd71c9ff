/*
 * Callbacks that HttpRestClient runs on the main thread, each given the endpoint path so one
 * listener can tell requests apart.
 */
package com.meltavex.signtime.api;

public interface OnApiListener {

    void Success(String api, Object object);

    void Failed(String api, String msg);
}
