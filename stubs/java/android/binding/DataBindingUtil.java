// Stand-in for the data-binding runtime (not served here): inflates a layout and binds it.
package android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    // LayoutBinderFactory picks the binding from the layout id and the tag of the inflated root.
    public static ViewDataBinding inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        // Never attaches the view to parent in this stub, while the library's inflate takes an
        // attachToParent flag.
        View view = inflater.inflate(layoutId, parent, false);
        return new LayoutBinderFactory().createBinding(null, view, layoutId);
    }
}
