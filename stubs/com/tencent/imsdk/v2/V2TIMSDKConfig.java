// Stand-in for the IM SDK's V2TIMSDKConfig: the settings of initSDK (the log level changes nothing here).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public void setLogLevel(int level) {
    }
}
