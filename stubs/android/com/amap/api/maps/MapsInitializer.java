// Stand-in for the AMap map SDK's privacy switches (a map service that can't be had here):
// no map service runs, so there is nothing to switch.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    public static void updatePrivacyAgree(Context context, boolean agreed) {
    }

    public static void updatePrivacyShow(Context context, boolean shown, boolean contains) {
    }
}
