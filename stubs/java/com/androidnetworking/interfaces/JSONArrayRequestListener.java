/*
 * Stand-in for the Fast Android Networking library's listener of a JSON array answer.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

public interface JSONArrayRequestListener {
    void onResponse(JSONArray response);

    void onError(ANError anError);
}
