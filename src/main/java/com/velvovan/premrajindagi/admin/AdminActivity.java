/*
 * Shows the entries stored under the "Drafts" node of Firebase Realtime Database as a list for an
 * admin, and closes at once when there is no network or the preferences report device mode.
 * onCreate sets up the toolbar, runs those checks, then builds the RecyclerView and the database
 * reference before the first load. A menu item switches between the full list and a view of
 * repeated answers only. Each load attaches a listener that rebuilds the shared items list,
 * installs a new QuestionListAdapter and then detaches itself, so every load is a single read.
 */
package com.velvovan.premrajindagi.admin;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvovan.premrajindagi.R;
import com.velvovan.premrajindagi.model.FirebaseDataModel;
import com.velvovan.premrajindagi.model.SQLiteDataModel;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.questions.QuestionListAdapter;
import app.database.AppUtils;
import app.database.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdminActivity extends AppCompatActivity
{
    public AdminActivity(){}

    public RecyclerView mRecyclerView;
    public List<SQLiteDataModel> items = new ArrayList<>();
    /**
     * Describes the view currently on screen: false means the full list, true means only repeated
     * answers. It is flipped after each press of the finder item.
     */
    public boolean isCheckedDuplicateFinder = false;
    public FirebaseDatabase firebaseDatabase;
    public DatabaseReference databaseReference;
    /**
     * Holds the listener from the latest load; each call to loadItems replaces it.
     */
    public ValueEventListener valueEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        Toolbar toolbar = findViewById(R.id.admin_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // assert only takes effect when assertions are enabled, so with them off a missing action
        // bar fails at the next call instead.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        // On either early exit the activity finishes before the list is built, so mRecyclerView
        // and databaseReference are never set.
        if(AppUtils.isNetworkAvailable(this))
        {
            if(new PreferenceHelper().init(this).isUserDeviceMode())
            {
                finish();
            }
            else
            {
                mRecyclerView = findViewById(R.id.admin_activity_recyclerview_items);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

                // Must run before loadItems, which attaches its listener to databaseReference.
                initializeDatabaseReference();
                loadItems(false);       // show all items, replicas included
            }
        }
        else
        {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionMenu)
    {
        getMenuInflater().inflate(R.menu.admin_options_menu, optionMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if(itemId == android.R.id.home)
        {
            finish();
            return true;
        }
        else if(itemId == R.id.admin_action_duplicate_item_finder)
        {
            // Pressing while the full list is shown loads repeats only, and pressing again
            // restores the full list; the flag is flipped afterwards so it matches what is shown.
            if(!isCheckedDuplicateFinder) loadItems(true);
            else loadItems(false);
            isCheckedDuplicateFinder = !isCheckedDuplicateFinder;
            return true;
        }
        else
        {
            // Any other item is reported as handled without doing anything.
            return true;
        }
    }

    private void loadItems(boolean withReplicas)
    {
        // A new set is made for each load, so repeat detection starts fresh. With answers A, B, A,
        // A, the first A and the B are added and skipped, while the second and third A fail to add
        // and are kept, giving two items.
        Set<String> replicates = new HashSet<>();
        valueEventListener = new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot snapshot)
            {
                // Clearing first stops a reload from appending to the previous mode's results.
                items.clear();
                for(DataSnapshot dataSnapshot: snapshot.getChildren())
                {
                    // getValue fills a FirebaseDataModel from the child's fields. The child's key
                    // becomes the item's identifier.
                    FirebaseDataModel firebaseDataModel = dataSnapshot.getValue(FirebaseDataModel.class);
                    String key = dataSnapshot.getKey();
                    String question = firebaseDataModel.getQuestion();
                    String answer = firebaseDataModel.getAnswer();

                    // Takes the key, question, answer, date and lock flag from the snapshot; the
                    // remaining arguments are fixed at 0 and false.
                    SQLiteDataModel item = new SQLiteDataModel(0, key, question, answer,
                            firebaseDataModel.getDate(), false, firebaseDataModel.isLocked(), false);

                    // in duplicate finder mode the first occurrence of each answer is skipped
                    if(!withReplicas || !replicates.add(answer))
                    {
                        items.add(item);
                    }
                }
                if(items.isEmpty())
                {
                    AppUtils.showShortToast(AdminActivity.this, "No Data Available !");
                    // Removing the adapter keeps the previous mode's rows from staying on screen.
                    mRecyclerView.setAdapter(null);
                }
                else
                {
                    // The adapter gets the shared items list and the database instance.
                    QuestionListAdapter mQuestionListAdapter = new QuestionListAdapter(AdminActivity.this, items, firebaseDatabase, true);
                    mRecyclerView.setAdapter(mQuestionListAdapter);
                }
                // Detaching after the first delivery makes this a one-time read, so later changes
                // under Drafts do not refresh the list until the next loadItems.
                databaseReference.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError error)
            {
                AppUtils.showToast(AdminActivity.this, "Data Read Failed !", true);
                // The listener is detached on failure too, so a failed read is not retried by
                // itself.
                databaseReference.removeEventListener(this);
            }
        };
        databaseReference.addValueEventListener(valueEventListener);
    }

    private void initializeDatabaseReference()
    {
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("Drafts");
    }
}
