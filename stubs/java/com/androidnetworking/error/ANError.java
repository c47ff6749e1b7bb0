/*
 * Stand-in for the Fast Android Networking library's error: the failure of a request, as a message and cause.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
