/*
 * Static helper that passes a raw Map unchanged into the platform TouchDelegateInfo constructor.
 */
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

public abstract class TouchDelegateInfos {

    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map map){
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }
}
