// Stand-in for MSDK's profile of a signed-in user.
package com.tencent.msdk.remote.api;

public class PersonInfo {
    public String nickName;
}
