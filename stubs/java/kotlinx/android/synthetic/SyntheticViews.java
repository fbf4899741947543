// Part of the stand-in for the Kotlin Android Extensions synthetic view properties (kotlinx.android.synthetic.main.*):
// the lookup they share. Java, so that Kotlin sees what it gives as a platform type, as it sees the real properties:
// a view the layout doesn't hold, or a fragment that has no view, gives null.
package kotlinx.android.synthetic;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public final class SyntheticViews {

    public static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.<T>findViewById(id);
    }
}
