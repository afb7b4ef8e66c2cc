package com.syrovan.device;

/**
 * Each DeviceSession builds one; no member of it is called anywhere, so it holds none.
 */
public final class SessionHelper {
}
