// Stand-in for the Getui push SDK's GTTransmitMessage (no push service here): only a callback
// parameter type of GTIntentService.
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
