// Stand-in for the Sensors Analytics SDK's annotation that excludes an activity from automatic
// screen-view events (analytics: nothing leaves the app).
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SensorsDataIgnoreTrackAppViewScreen {
}
