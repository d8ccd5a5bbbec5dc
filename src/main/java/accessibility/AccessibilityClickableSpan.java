package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * <p>This class overrides the {@link ClickableSpan#onClick(View)} method to delegate the execution
 * to the accessibility node which originally contains the clickable span.</p>
 */
public final class AccessibilityClickableSpan extends ClickableSpan {

    /**
     * Bundle key under which onClick passes the original span index.
     */
    public static final String SPAN_ID = "ACCESSIBILITY_CLICKABLE_SPAN_ID";
    private final int spanId;
    private final AccessibilityNodeInfoCompat nodeInfo;
    private final int actionId;

    /**
     * Constructor for this class
     *
     * @param originalClickableSpanId original span index in the accessibility node
     * @param nodeInfo accessibility node
     * @param clickableSpanActionId accessibility action id performed on click
     */
    public AccessibilityClickableSpan(int originalClickableSpanId, AccessibilityNodeInfoCompat nodeInfo, int clickableSpanActionId) {
        this.spanId = originalClickableSpanId;
        this.nodeInfo = nodeInfo;
        this.actionId = clickableSpanActionId;
    }

    @Override
    public void onClick(View view) {
        // The span index tells the node which of its clickable spans was tapped; the clicked view
        // itself is not used.
        Bundle b = new Bundle();
        b.putInt(SPAN_ID, spanId);
        nodeInfo.performAction(actionId, b);
    }
}
