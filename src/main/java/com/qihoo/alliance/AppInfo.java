/*
 * Holds the name of a partner app in one public field and has no behavior.
 */
package com.qihoo.alliance;

/**
 * A partner app that started the service.
 */
public class AppInfo {
    public String appName;
}
