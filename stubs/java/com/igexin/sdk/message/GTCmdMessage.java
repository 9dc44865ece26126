// Stand-in for the Getui push SDK's GTCmdMessage (no push service here): only a callback
// parameter type of GTIntentService.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
