// Stand-in for the uni-app host SDK's callback that hands a module's answer back to the page's JS.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
