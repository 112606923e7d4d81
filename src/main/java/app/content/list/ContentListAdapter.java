/*
 * Turns one shared list of mixed objects into RecyclerView rows. getItemViewType picks the kind
 * from the object's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. A question tap hands the same items list to the pager it opens, so list positions and
 * pager pages line up, ads included. Closing a custom ad removes it from that shared list, so
 * every later position shifts down by one. Native ad rows start collapsed and only take room once
 * the ads library delivers an ad.
 */
package app.content.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velvovan.premrajindagi.R;
import com.velvovan.premrajindagi.activity.MainActivity;
import com.velvovan.premrajindagi.model.CustomAdModel;
import com.velvovan.premrajindagi.model.NativeAdModel;
import com.velvovan.premrajindagi.model.SQLiteDataModel;

import app.database.AppUtils;
import app.fragment.ViewPagerFragment;

import java.util.List;

/**
 * Rows over a mixed list: SQLiteDataModel items become question rows, NativeAdModel and
 * CustomAdModel items ad rows.
 */
public class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids. onBindViewHolder does not read them; it tells rows apart by holder class,
     * which onCreateViewHolder ties to these ids.
     */
    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_NATIVE_AD = 1;
    public static final int TYPE_CUSTOM_AD = 2;

    public MainActivity activity;
    public FragmentManager fragmentManager;
    /**
     * Not copied here: the adapter removes from this very list and passes the same reference to
     * each pager it opens.
     */
    public List<Object> items;

    public ContentListAdapter(MainActivity activity, FragmentManager fragmentManager, List<Object> items) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every object that is not an ad counts as a question, and onBindViewHolder casts it to
        // SQLiteDataModel, so items may hold only the three model classes.
        Object item = items.get(position);
        if (item instanceof NativeAdModel) return TYPE_NATIVE_AD;
        else if (item instanceof CustomAdModel) return TYPE_CUSTOM_AD;
        else return TYPE_QUESTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout's params resolve against it.
        if (viewType == TYPE_NATIVE_AD)
            return new NativeAdViewHolder(inflater.inflate(R.layout.content_list_native_ad_layout, parent, false));
        else if (viewType == TYPE_CUSTOM_AD)
            return new CustomAdViewHolder(inflater.inflate(R.layout.content_list_custom_ad_layout, parent, false));
        else
            return new QuestionViewHolder(inflater.inflate(R.layout.content_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
            // Binding reads the item at the bound position, but the click handler asks
            // getAdapterPosition at tap time. That way, a custom ad closed above this row after
            // binding still leaves the tap opening the right page.
            SQLiteDataModel item = (SQLiteDataModel) items.get(position);
            questionHolder.questionText.setText(item.getQuestion());
            questionHolder.answerText.setText(item.getAnswer());
            // The tag marks an item not read yet.
            questionHolder.usedTag.setVisibility(item.isUsed() ? View.GONE : View.VISIBLE);
            // The overlay covers a locked item only on a user device; an admin device sees locked
            // items uncovered.
            questionHolder.overlaysLayout.setVisibility(item.isLocked() && activity.getPrefs().isUserDeviceMode()
                    ? View.VISIBLE : View.GONE);
            // The pager opens above this list, at the tapped row, and Back returns here.
            questionHolder.itemView.setOnClickListener(v -> fragmentManager.beginTransaction()
                    .hide(fragmentManager.findFragmentById(android.R.id.content))
                    .add(android.R.id.content, new ViewPagerFragment(activity, items, questionHolder.getAdapterPosition()))
                    .addToBackStack(null)
                    .commit());
        } else if (holder instanceof CustomAdViewHolder) {
            CustomAdViewHolder adHolder = (CustomAdViewHolder) holder;
            CustomAdModel adModel = (CustomAdModel) items.get(position);
            adHolder.headerInfo.setText(adModel.headerInfo);
            adHolder.appName.setText(adModel.appName);
            adHolder.appInfo.setText(adModel.appMessage);
            adHolder.appDetails.setText(adModel.appDetails);
            adHolder.appIcon.setImageResource(adModel.appIconId);
            adHolder.installNowButton.setOnClickListener(v -> AppUtils.openPlayStore(activity, adModel.appPackageName));
            adHolder.closeButton.setOnClickListener(v -> {
                AppUtils.showShortToast(activity, activity.getString(R.string.text_ad_placed_by_developer));
                // Taken at tap time, not from position, because a removal above shifts this row
                // without rebinding it: position could still say 7 while the row now sits at 6.
                int adapterPosition = adHolder.getAdapterPosition();
                // Removing from items before notifying keeps getItemCount in step with the removal
                // RecyclerView animates; in the offline list, 13 rows become 12.
                items.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
            });
        } else {
            // Only native ads reach this branch, since both other holder types are handled above.
            NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
            NativeAdModel adModel = (NativeAdModel) items.get(position);
            // The row takes no room until the ads service serves an ad for it.
            adHolder.itemView.getLayoutParams().height = 0;
            // Each bind sends its own request, and the callback writes into the adModel and
            // adHolder captured by this bind.
            UnifiedNativeAd.load(activity, activity.getString(R.string.native_ad_unit_id),
                    new AdLoadCallback<UnifiedNativeAd>() {
                        @Override
                        public void onAdLoaded(UnifiedNativeAd ad) {
                            // isAdLoaded is set only here; a failed load leaves it false and the
                            // row at zero height.
                            adModel.isAdLoaded = true;
                            adHolder.getAdView().setNativeAd(ad);
                            // requestLayout is needed because changing the params object in place
                            // does not by itself start a new layout pass.
                            adHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            adHolder.itemView.requestLayout();
                        }

                        @Override
                        public void onAdFailedToLoad(String error) {
                        }
                    });
        }
    }
}
