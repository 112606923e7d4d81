/*
 * Checks the AppUtils helpers against a freshly started MainActivity under Robolectric. It covers
 * the Play Store link, the share chooser, the custom toast and the pick of an app not yet
 * installed. Each test fakes only the package-manager entries it needs, so a helper sees just the
 * handlers and installs registered here.
 */
package com.velvovan.premrajindagi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.velvovan.premrajindagi.activity.MainActivity;
import com.velvovan.premrajindagi.model.CustomApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.database.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        activity = AppTestSupport.startMain();
    }

    @Test
    public void storeFallsBackToTheWebAddressWithoutAMarketHandler() {
        String web = "http://play.google.com/store/apps/details?id=com.velvovan.premi";
        // Only the web address gets a handler, and nothing is registered for a market link, so
        // openPlayStore has to fall back to this URL.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                handler("com.example.browser"));
        // With activity checking on, starting an intent that nothing resolves throws, as it would
        // on a device. This means the fallback path is really taken, rather than the first intent
        // simply being recorded.
        shadowOf(activity.getApplication()).checkActivities(true);

        AppUtils.openPlayStore(activity, "com.velvovan.premi");

        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachAppTheShareChooserListsIsSentTheText() {
        // Registers four handlers for a plain-text send, so the chooser should carry one targeted
        // intent per handler.
        for (String name : new String[] {"com.twitter.android", "com.facebook.katana", "com.android.mms", "com.google.android.gm"})
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), handler(name));

        AppUtils.shareText(activity, "Body");

        Parcelable[] targets = shadowOf(activity).getNextStartedActivity().getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(4, targets.length);
        // Every targeted intent carries the same body text that was passed to shareText.
        for (Parcelable target : targets) assertEquals("Body", ((Intent) target).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLongToastHidesItsIconAndAShortOneShowsIt() {
        AppUtils.showToast(activity, "Long", true);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(View.GONE, toast.getView().findViewById(R.id.iv_toast_custom).getVisibility());

        AppUtils.showShortToast(activity, "Short");
        toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        assertEquals(View.VISIBLE, toast.getView().findViewById(R.id.iv_toast_custom).getVisibility());
    }

    @Test
    public void aRandomUninstalledAppIsNeverAnInstalledOne() {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        CustomApp apps = new CustomApp(activity);
        for (CustomApp.AppType type : CustomApp.AppType.values()) {
            String name = apps.get(type).appPackageName;
            // Installs every listed app except PREMI, and skips the app's own package, which the
            // package manager already knows, so PREMI stays the only candidate.
            if (type != CustomApp.AppType.PREMI && !name.equals(activity.getPackageName())) install(packages, name);
        }
        // Twenty draws are made, so a random choice that only sometimes returned an installed app
        // would be caught.
        for (int i = 0; i < 20; i++)
            assertEquals("com.velvovan.premi", AppUtils.getRandomUninstalledApp(activity).appPackageName);

        // Once PREMI is installed too, no candidate is left and the helper gives null.
        install(packages, "com.velvovan.premi");
        assertNull(AppUtils.getRandomUninstalledApp(activity));
    }

    /**
     * Builds a minimal handler entry with a package, a class name within it and a label, which is
     * enough for the package manager to match and list it.
     */
    private static ResolveInfo handler(String packageName) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = packageName;
        handler.activityInfo.name = packageName + ".Handler";
        handler.nonLocalizedLabel = packageName;
        return handler;
    }

    /**
     * Registers an installed package by its name alone.
     */
    private static void install(ShadowPackageManager packages, String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        packages.installPackage(info);
    }
}
