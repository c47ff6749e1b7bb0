/*
 * Stand-in for the Fast Android Networking library's request priority: it sets the priority of the request's thread.
 */
package com.androidnetworking.common;

public enum Priority {
    /**
     * Only LOW and MEDIUM; the library also has HIGH and IMMEDIATE.
     */
    LOW(Thread.MIN_PRIORITY), MEDIUM(Thread.NORM_PRIORITY);

    final int threadPriority;

    Priority(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
