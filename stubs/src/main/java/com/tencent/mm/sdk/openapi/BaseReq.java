package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's base request. */
public class BaseReq {
    public String transaction;
}
