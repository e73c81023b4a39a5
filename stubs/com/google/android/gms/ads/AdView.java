// Stand-in for the ad service's banner view: no ad is fetched or shown. It lets the settings
// screen's layout inflate and its InitAdmobBanner() run.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
