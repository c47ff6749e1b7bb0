/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry serves here:
 * only the members this app calls, written from its callers. Requests are real HTTP GETs (see ANRequest).
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /** Starts a GET request for the url. */
    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder(url);
    }
}
