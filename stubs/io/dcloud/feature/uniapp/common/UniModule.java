// Stand-in for the uni-app host SDK's module base class: the host sets the page instance and
// forwards the page's activity results to its modules.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

public abstract class UniModule {
    public UniSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
