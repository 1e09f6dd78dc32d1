// Stand-in for Google Play services' analytics Tracker (not served by the registries here): records nothing.
package com.google.android.gms.analytics;

/**
 * Empty; the real Tracker has methods such as send.
 */
public class Tracker {
}
