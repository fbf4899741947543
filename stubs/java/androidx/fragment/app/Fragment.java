// Stand-in for androidx.fragment's Fragment, which the served utilcode 1.30.7 (built on androidx) names in
// ActivityUtils; this build has the support library only, so it is the support library's Fragment under the
// androidx name.
package androidx.fragment.app;

public class Fragment extends android.support.v4.app.Fragment {
}
