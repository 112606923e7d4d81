/*
 * Drives the main activity's options menu and checks what each item opens: the favourites screen,
 * the developer mail dialog, the privacy-policy page and the admin screen. setUp stores three
 * items and marks b a favourite before the activity starts, so the favourites list has exactly one
 * row. Each menu click is followed by AppTestSupport.idle() before the result is read.
 */
package com.velvovan.premrajindagi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.velvovan.premrajindagi.activity.MainActivity;
import com.velvovan.premrajindagi.model.Modes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.database.PbcDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        PbcDatabaseHelper database = AppTestSupport.store(AppTestSupport.item("a", 1, false),
                AppTestSupport.item("b", 2, false), AppTestSupport.item("c", 3, false));
        database.setFavorite("b", true);
        activity = AppTestSupport.startMain();
    }

    @Test
    public void favouritesScreenListsOnlyFavourites() {
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        AppTestSupport.idle();

        RecyclerView favorites = activity.findViewById(R.id.favListRecyclerView);
        assertEquals(1, favorites.getAdapter().getItemCount());
        assertEquals(1, AppTestSupport.findText(favorites, "Question b").size());

        // Its view made again on the same fragment, the list holds the favourite once.
        AppTestSupport.remakeShownView(activity);
        // Looked up again because the remade view holds a new list, so the earlier reference would
        // point at the old one.
        favorites = activity.findViewById(R.id.favListRecyclerView);
        assertEquals(1, favorites.getAdapter().getItemCount());
    }

    @Test
    public void developerDialogMailsThroughAChooser() {
        shadowOf(activity).clickMenuItem(R.id.action_developer_info);
        AppTestSupport.idle();

        // Presses the mail button inside the dialog that the menu item just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_developer_mail).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // A chooser wraps the intent it offers in EXTRA_INTENT, so the mail details are read from
        // that inner intent.
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void privacyPolicyDialogLoadsTheBundledPage() {
        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        AppTestSupport.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = dialog.findViewById(R.id.webViewPrivacyPolicyDialog);
        // The shadow records the URL the WebView last loaded, which here is a page from the app's
        // assets.
        assertEquals("file:///android_asset/more/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void adminItemShowsOnlyOffAUserDevice() {
        // A PopupMenu supplies a real Menu that options can be built into without showing
        // anything.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        // With default preferences the device is a user device, and the admin item is hidden.
        assertFalse(menu.findItem(R.id.action_admin).isVisible());

        activity.getPrefs().setAppMode(Modes.AppMode.ADMIN_DEVICE);
        // Cleared so that the second call builds the menu afresh, instead of adding items after
        // the first call's.
        menu.clear();
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_admin).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_admin);
        assertEquals("com.velvovan.premrajindagi.admin.AdminActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
