// Stand-in for the WeChat SDK's IWXAPIEventHandler (WeChat is not installed here): only passed
// through to IWXAPI.handleIntent, which never has a WeChat answer to hand it.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
}
