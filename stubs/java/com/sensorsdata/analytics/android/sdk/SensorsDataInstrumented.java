// Stand-in for the Sensors Analytics SDK's marker on listener methods its build plugin
// instrumented (analytics: nothing leaves the app).
package com.sensorsdata.analytics.android.sdk;

public @interface SensorsDataInstrumented {
}
