// Stand-in for the Crashlytics kit (a crash reporting service, not served by any registry here):
// it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
