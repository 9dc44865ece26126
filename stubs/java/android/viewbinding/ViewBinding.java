// Stand-in for com.android.databinding:viewbinding (not served by Maven Central): the one method that
// android.databinding.ViewDataBinding implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
