/*
 * STAND-IN for the ad service's settings, which are not rebuilt here (see AdManager).
 */
package com.mivorio.dev762306.app1038280;

public final class AdSettings {
    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
