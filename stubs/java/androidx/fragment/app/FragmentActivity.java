// Stand-in for androidx.fragment's FragmentActivity. The served utilcode 1.30.7 is built on androidx and its
// ActivityUtils (getTopActivity, finishAllActivities ...) loads this class; this build has the support library
// only, so it is the support library's FragmentActivity under the androidx name.
package androidx.fragment.app;

public class FragmentActivity extends android.support.v4.app.FragmentActivity {
}
