package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's response: errCode 0 = sent, -2 = cancelled, -3 = failed, -5 = unsupported. */
public class BaseResp {
    public int errCode;
}
