package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's web page message body. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
