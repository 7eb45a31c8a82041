/*
 * Only holds the product version string as a public constant.
 */
package com.hp.wrm.monitor;

public class WLMVersion {

    public static final String WLM_VERSION = "A.03.04";

    public WLMVersion() {
    }
}
