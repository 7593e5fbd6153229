/*
 * Stand-in for the com.thin.downloadmanager library (see ThinDownloadManager): the retry policy a
 * request is given; this replacement tries once.
 */
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
}
