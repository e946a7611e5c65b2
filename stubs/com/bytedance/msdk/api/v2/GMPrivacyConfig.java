// Stand-in for the com.bytedance.msdk (GroMore) ad SDK, not the real thing: it shows no ad and
// reports every ad as loaded, then shown and closed, so that what waits for an ad goes on.
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }
}
