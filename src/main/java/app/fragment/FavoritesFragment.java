/*
 * Shows the user's favorite items, read from the local database, as a vertical list built by the
 * shared content list adapter. onCreate must run before onCreateView because the view code relies
 * on the activity it stores. The adapter holds the favorites list itself, so refilling that list
 * in place keeps the two in step. When the fragment is shown again after being hidden, every row
 * is bound anew.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvovan.premrajindagi.R;
import com.velvovan.premrajindagi.activity.MainActivity;

import app.content.list.ContentListAdapter;
import app.database.PbcDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment {

    public RecyclerView recycler;
    public RecyclerView.Adapter adapter;
    public MainActivity mainActivity;
    public List<Object> favorites = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity. The field is then used for the database,
        // the fragment manager and the adapter.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fav, container, false);

        // Favorites are replaced, not appended, when the view is made again on this same instance.
        favorites.clear();
        favorites.addAll(PbcDatabaseHelper.getInstance(mainActivity).getFavorites());

        recycler = view.findViewById(R.id.favListRecyclerView);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();

        // The adapter is given the activity's fragment manager, not this fragment's child manager.
        adapter = new ContentListAdapter(mainActivity, fragmentManager, favorites);
        recycler.setAdapter(adapter);
        recycler.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Shown again after the pager: rows are bound again, so an item unlocked there shows unlocked.
        if (!hidden) adapter.notifyDataSetChanged();
    }
}
