/*
 * Robolectric helpers for the tests: mark a package installed, idle the main looper until a
 * condition holds, and read the name of the favorite icon.
 */
package com.galvetix.tariqjameelbayans;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MenuItem;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

class Host {

    static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Stops after 100 rounds, 10 s of looper time, without failing, so callers assert
        // afterwards; the real 20 ms sleep gives background threads such as Volley's and the
        // server's time to answer.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static String favoriteIcon(VideoActivity video) {
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = video.mToolBar.getMenu().findItem(R.id.action_fav);
        // Gives null when the toolbar menu has no favorite item, as happens offline.
        return item == null ? null : video.getResources().getResourceEntryName(shadowOf(item.getIcon()).getCreatedFromResId());
    }
}
