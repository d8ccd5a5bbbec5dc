/*
 * Callback that gets the parent, an existing view, the tag name, the context and the attributes,
 * and returns a View.
 */
package app.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface ActivityViewFactory {
    View onActivityCreateView(View parent, View view, String name, Context context, AttributeSet attrs);
}
