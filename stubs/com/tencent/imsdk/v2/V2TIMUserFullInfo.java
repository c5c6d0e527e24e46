// Stand-in for the IM SDK's V2TIMUserFullInfo: the profile that setSelfInfo sets.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    String nickName;

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }
}
