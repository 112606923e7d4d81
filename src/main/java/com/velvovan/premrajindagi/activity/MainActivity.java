package com.velvovan.premrajindagi.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.database.ActionListener;
import app.database.IndexListener;
import app.database.PbcDatabaseHelper;
import app.database.PreferenceHelper;
import app.fragment.HomeFragment;

/**
 * Launcher screen. Prepares the shipped database and hosts the home list, the pager and the
 * favorites in its content frame.
 */
public class MainActivity extends AppCompatActivity implements ActionListener
{
    /**
     * True while the pager shows the dark card.
     */
    public boolean isPaused = false;
    /**
     * The pager now shown, told which page to rebuild once an item is unlocked.
     */
    public IndexListener unlockNotifier;
    public PreferenceHelper preferences;
    public PbcDatabaseHelper database;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        preferences = new PreferenceHelper().init(this);
        database = PbcDatabaseHelper.getInstance(this);
        database.prepareDatabase();

        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new HomeFragment(this))
                .commit();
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

    public void syncPublishedContent()
    {
    }

    @Override
    public void onAction()
    {
    }

    public void showRewardedVideoUnlock(int position, String uid)
    {
    }
}
