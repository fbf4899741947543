// Stand-in for androidx.appcompat's AppCompatActivity. The served utilcode 1.30.7 is built on androidx and
// its UtilsTransActivity (PermissionUtils' request screen) extends this class; this build has the support
// library only, so it is the support library's AppCompatActivity under the androidx name.
package androidx.appcompat.app;

public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {
}
