/* Stand-in for the MSA OAID SDK's result codes of InitSdk (see MdidSdkHelper). */
package com.bun.miitmdid.core;

public final class InfoCode {
    /** The answer came through the listener before InitSdk returned. */
    public static final int INIT_INFO_RESULT_OK = 1008610;
    /** The answer comes through the listener later. */
    public static final int INIT_INFO_RESULT_DELAY = 1008614;

    private InfoCode() {
    }
}
