// Stand-in for the uni-app host SDK's app hook interface (the host is not served anywhere): the
// host calls these at its start-up.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
