/*
 * Sets up the local database and the home list at start, then hosts the other screens. Screens
 * opened above the home list are added over it on the back stack, and the back stack count drives
 * the action bar's up arrow. The activity syncs published entries from Firebase into the local
 * database and owns the ad flows: an interstitial on each non-favorite page view, and a rewarded
 * ad that unlocks one item. The rewarded flow reports back through unlockNotifier, which the pager
 * now shown must have set before an unlock is requested.
 */
package com.velvovan.premrajindagi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvovan.premrajindagi.R;
import com.velvovan.premrajindagi.admin.AdminActivity;
import com.velvovan.premrajindagi.model.FirebaseDataModel;
import com.velvovan.premrajindagi.model.SQLiteDataModel;

import app.database.ActionListener;
import app.database.AppUtils;
import app.database.DialogHelper;
import app.database.IndexListener;
import app.database.PbcDatabaseHelper;
import app.database.PreferenceHelper;
import app.fragment.FavoritesFragment;
import app.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen. Prepares the shipped database and hosts the home list, the pager and the
 * favorites in its content frame.
 */
public class MainActivity extends AppCompatActivity implements ActionListener
{
    /**
     * True while the pager shows the dark card.
     */
    public boolean isDarkMode = false;
    /**
     * The pager now shown, told which page to rebuild once an item is unlocked.
     */
    public IndexListener unlockNotifier;
    /**
     * Both fields are set in onCreate and returned by getPrefs and getDatabase, so they are null
     * until onCreate has run.
     */
    public PreferenceHelper preferences;
    public PbcDatabaseHelper database;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The fragments take this activity in their constructors, so none is restored from a saved
        // state: the home list is built anew.
        super.onCreate(null);
        preferences = new PreferenceHelper().init(this);
        // prepareDatabase runs before showHome, so the database is ready before the home fragment
        // is committed.
        database = PbcDatabaseHelper.getInstance(this);
        database.prepareDatabase();
        showHome();

        // Screens above the home list, the pager and the favorites, go on the back stack.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Any entry above zero means a pager or favorites screen covers the home list, so the up
        // arrow shows; popping the last entry hides it again.
        fragmentManager.addOnBackStackChangedListener(() ->
                setHomeMode(fragmentManager.getBackStackEntryCount() > 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionMenu)
    {
        getMenuInflater().inflate(R.menu.main_options_menu, optionMenu);
        // The admin entry is offered only when the preferences do not report a user device.
        optionMenu.findItem(R.id.action_admin).setVisible(!preferences.isUserDeviceMode());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(itemId == android.R.id.home)
        {
            // Up pops one entry, undoing the hide and add that opened the current screen, so the
            // screen beneath shows again.
            fragmentManager.popBackStack();
        }
        else if(itemId == R.id.action_favorites)
        {
            // Hiding rather than replacing keeps the screen below alive with its views, and
            // addToBackStack lets Back or up reverse both steps.
            fragmentManager.beginTransaction()
                    .hide(fragmentManager.findFragmentById(android.R.id.content))
                    .add(android.R.id.content, new FavoritesFragment())
                    .addToBackStack(null)
                    .commit();
        }
        else if(itemId == R.id.action_developer_info)
        {
            DialogHelper.showDeveloperInfoDialog(this);
        }
        else if(itemId == R.id.action_privacy_policy)
        {
            DialogHelper.showPrivacyPolicy(this);
        }
        else if(itemId == R.id.action_admin)
        {
            startActivity(new Intent(this, AdminActivity.class));
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
        // Every handled entry is reported as consumed; only unknown ids reach the superclass.
        return true;
    }

    public PreferenceHelper getPrefs()
    {
        return preferences;
    }

    public PbcDatabaseHelper getDatabase()
    {
        return database;
    }

    /**
     * Shows the action bar's up arrow while a screen above the home list is shown.
     */
    public void setHomeMode(boolean homeMode)
    {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) actionBar.setDisplayHomeAsUpEnabled(homeMode);
    }

    private void showHome()
    {
        // replace drops whatever the content frame holds, which lets syncPublishedContent rebuild
        // the home list after new data arrives.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new HomeFragment(this))
                .commit();
    }

    /**
     * Reads "Published" once and stores the entries not stored yet (insertAll skips a known uid),
     * then records the update date and shows the home list again, now without its header.
     */
    public void syncPublishedContent()
    {
        Dialog progressDialog = DialogHelper.createProgressDialog(this);
        progressDialog.show();

        DatabaseReference publishedReference = FirebaseDatabase.getInstance().getReference("Published");
        // Adding a value listener and removing it in its first callback gives a single read of the
        // current value. Without the removal, every later change would insert and rebuild again.
        publishedReference.addValueEventListener(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot snapshot)
            {
                publishedReference.removeEventListener(this);
                List<SQLiteDataModel> items = new ArrayList<>();
                for(DataSnapshot dataSnapshot: snapshot.getChildren())
                {
                    // Each child key becomes the local uid. id 0, favorite false and used false
                    // are filled in, while locked comes from the published entry.
                    FirebaseDataModel firebaseDataModel = dataSnapshot.getValue(FirebaseDataModel.class);
                    items.add(new SQLiteDataModel(0, dataSnapshot.getKey(), firebaseDataModel.getQuestion(),
                            firebaseDataModel.getAnswer(), firebaseDataModel.getDate(), false,
                            firebaseDataModel.isLocked(), false));
                }
                database.insertAll(items);
                // The date is recorded only after the insert; a cancelled read stores neither data
                // nor date and does not rebuild the home list.
                preferences.setLastUpdatedDate(System.currentTimeMillis());
                progressDialog.dismiss();
                showHome();
            }

            @Override
            public void onCancelled(DatabaseError error)
            {
                // The failure path also removes the listener and closes the dialog before telling
                // the user.
                publishedReference.removeEventListener(this);
                progressDialog.dismiss();
                AppUtils.showToast(MainActivity.this, "Data Read Failed !", true);
            }
        });
    }

    /**
     * Called for each page shown that is not a favorite: an interstitial, when this device shows
     * ads and one has loaded.
     */
    @Override
    public void onAction()
    {
        // Each call makes a fresh request, and the ad shows as soon as it loads; a failed load is
        // ignored.
        if(preferences.showsAds())
        {
            InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), new AdLoadCallback<InterstitialAd>()
            {
                @Override
                public void onAdLoaded(InterstitialAd ad)
                {
                    ad.show(MainActivity.this);
                }

                @Override
                public void onAdFailedToLoad(String error)
                {
                }
            });
        }
    }

    /**
     * Unlocks the item once a rewarded ad grants its reward, and has the pager rebuild that page.
     */
    public void showRewardedVideoUnlock(int position, String uid)
    {
        // A failed load only shows a toast, and the item stays locked.
        RewardedAd.load(this, getString(R.string.rewarded_ad_unit_id), new AdLoadCallback<RewardedAd>()
        {
            @Override
            public void onAdLoaded(RewardedAd ad)
            {
                ad.show(MainActivity.this, () -> {
                    // Runs only in the reward callback. The local row is unlocked first, so that
                    // when the pager rebuilds the page at position (a pager index) it reads the
                    // new state.
                    database.setLocked(uid, false);
                    unlockNotifier.onIndexChanged(position);
                });
            }

            @Override
            public void onAdFailedToLoad(String error)
            {
                AppUtils.showShortToast(MainActivity.this, getString(R.string.text_no_ad_available));
            }
        });
    }
}
