package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;

/** The app as an installed, signed package: Robolectric installs it without a signature. */
public class Apk {
    public static void sign() {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package info in place, so later lookups of this package return one signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
    }
}
