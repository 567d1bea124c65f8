package com.qihoo.freewifi.utils;

/**
 * Created once by Application at its start; nothing more is asked of it.
 */
public class SecurityUtils {
}
