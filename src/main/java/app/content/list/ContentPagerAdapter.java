/*
 * Builds each ViewPager page from the shared item list by inflating a fresh view and showing one
 * of three cards: a readable question-and-answer card, a locked card, or an app card filled from a
 * CustomAdModel. The owning MainActivity supplies the reading preferences and the shared dark-mode
 * flag. Favorites go through the activity's database helper, and page moves go to the
 * ViewPagerFragment through goToPage. Each listener captures its page's position, item and views
 * when the page is built, so a press changes only that page's views, even when it also writes
 * shared state.
 */
package app.content.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velvovan.premrajindagi.R;
import com.velvovan.premrajindagi.activity.MainActivity;
import app.database.AppUtils;
import app.database.PbcDatabaseHelper;
import app.database.PreferenceHelper;
import app.fragment.ViewPagerFragment;
import com.velvovan.premrajindagi.model.CustomAdModel;
import com.velvovan.premrajindagi.model.SQLiteDataModel;
import androidx.core.math.MathUtils;

import java.util.List;

/**
 * Pages over a mixed list: SQLiteDataModel items become content pages, all others ad pages. Each
 * page's view is its own key, added in instantiateItem and removed again in destroyItem.
 */
public class ContentPagerAdapter extends PagerAdapter {

    /**
     * Same object as activity, held as a Context for inflation, string lookups and the AppUtils
     * helpers.
     */
    public Context context;
    public MainActivity activity;
    /**
     * Read live by getCount and by the wrap-around checks in the navigation listeners, so the
     * list's size at click time decides where a page wraps.
     */
    public List<Object> items;
    /**
     * The activity's database helper, which reads and writes favorite state by item uid.
     */
    public PbcDatabaseHelper favorites;
    /**
     * Receives goToPage calls from the previous, next and ad-close buttons.
     */
    public ViewPagerFragment navigator;

    public ContentPagerAdapter(@NonNull MainActivity activity,
                               @NonNull ViewPagerFragment navigator,
                               @NonNull List<Object> items) {
        this.context = activity;
        this.activity = activity;
        this.navigator = navigator;
        this.items = items;
        this.favorites = activity.getDatabase();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    @SuppressWarnings("ConstantConditions")
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated against the container to get its layout params but not attached; addView at the
        // end attaches it once every region is set.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_pager_adapter_layout, container, false);

        LinearLayout backgroundLayout = view.findViewById(R.id.layout_page_background_view_pager);

        RelativeLayout contentLayout = view.findViewById(R.id.layout_content_view_pager);
        LinearLayout nativeAdLayout = view.findViewById(R.id.layout_native_ad_view_pager);

        TextView question = view.findViewById(R.id.tv_content_question_view_pager);
        TextView answer = view.findViewById(R.id.tv_content_answer_view_pager);
        ImageView usedTag = view.findViewById(R.id.iv_used_tag_view_pager);
        ImageButton darkModeToggle = view.findViewById(R.id.btn_dark_toggle_view_pager);

        ImageButton contentSizeIncrease = view.findViewById(R.id.btn_content_size_increase_view_pager);
        ImageButton contentSizeDecrease = view.findViewById(R.id.btn_content_size_decrease_view_pager);

        ImageButton previousContent = view.findViewById(R.id.btn_previous_content_view_pager);
        ImageButton addRemoveFavorite = view.findViewById(R.id.btn_favorite_toggle_content_view_pager);
        ImageButton shareContent = view.findViewById(R.id.btn_share_content_view_pager);
        ImageButton copyContent = view.findViewById(R.id.btn_copy_content_view_pager);
        ImageButton nextContent = view.findViewById(R.id.btn_next_content_view_pager);

        LinearLayout contentLockedLayout = view.findViewById(R.id.locked_view_content_view_pager);
        Button unlockContentNow = view.findViewById(R.id.btn_content_locked_unlock_now_view_pager);

        // The item's runtime type picks the page kind, and anything that is not a SQLiteDataModel
        // goes to the ad branch.
        if (items.get(position) instanceof SQLiteDataModel) {
            final SQLiteDataModel item = (SQLiteDataModel) items.get(position);
            contentLayout.setVisibility(View.VISIBLE);
            nativeAdLayout.setVisibility(View.GONE);

            PreferenceHelper prefs = activity.getPrefs();
            // The stored size is the answer size and the question is drawn 2sp larger, so a stored
            // 18 gives 20sp and 18sp.
            float textSize = prefs.getFontSize();
            question.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize + 2);
            answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            question.setText(item.getQuestion());
            answer.setText(item.getAnswer());
            addRemoveFavorite.setImageResource(item.isFavorite() ? R.drawable.ic_item_added_favorite
                    : R.drawable.ic_item_removed_favorite);
            usedTag.setVisibility(item.isUsed() ? View.GONE : View.VISIBLE);

            // Built once per page and shared by the share and copy buttons: question, newline,
            // answer, a blank line, then the app name and app message joined by a dash.
            final String message = item.getQuestion() + "\n" +
                    item.getAnswer() + "\n\n" +
                    context.getString(R.string.app_name) + " - " +
                    context.getString(R.string.app_message);

            // activity.isDarkMode selects the dark card. It is shared by all pages, but a toggle
            // repaints only this page; other built pages keep their look until instantiated again.
            backgroundLayout.setBackgroundResource(activity.isDarkMode
                    ? R.drawable.aa_view_pager_card_dark_bg
                    : R.drawable.aa_view_pager_card_bg);

            darkModeToggle.setOnClickListener(v -> {
                AppUtils.animateBounce(context, v);
                activity.isDarkMode = !activity.isDarkMode;
                backgroundLayout.setBackgroundResource(activity.isDarkMode
                        ? R.drawable.aa_view_pager_card_dark_bg
                        : R.drawable.aa_view_pager_card_bg);
            });

            contentSizeIncrease.setOnClickListener(v -> {
                AppUtils.animateBounce(context, v);
                // Reads the stored size at click time rather than textSize, so presses on
                // different pages build on each other. The result is clamped to 14..36, so 36 + 1
                // stays 36 and the question is set to 38sp. Only this page is resized; other built
                // pages keep their size until instantiated again.
                float newTextSize = prefs.getFontSize() + 1;
                newTextSize = MathUtils.clamp(newTextSize, 14.0F, 36.0F);
                question.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize + 2);
                answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);
                prefs.setFontSize(newTextSize);
            });

            contentSizeDecrease.setOnClickListener(v -> {
                AppUtils.animateBounce(context, v);
                // Mirrors the increase handler: a stored 14 becomes 13, is clamped back to 14, and
                // the page stays at 16sp and 14sp.
                float newTextSize = prefs.getFontSize() - 1;
                newTextSize = MathUtils.clamp(newTextSize, 14.0F, 36.0F);
                question.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize + 2);
                answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);
                prefs.setFontSize(newTextSize);
            });

            addRemoveFavorite.setOnClickListener(v -> {
                AppUtils.animateBounce(context, v);
                // The new state negates what the database holds, not item.isFavorite(). It is
                // written to the database and then copied into the item, so a rebuilt page shows
                // the same icon.
                boolean favorite = !favorites.isFavorite(item.getUid());
                favorites.setFavorite(item.getUid(), favorite);
                item.setFavorite(favorite);
                addRemoveFavorite.setImageResource(item.isFavorite() ? R.drawable.ic_item_added_favorite
                        : R.drawable.ic_item_removed_favorite);
            });

            shareContent.setOnClickListener(v -> {
                AppUtils.animateBounce(context, v);
                AppUtils.shareTextDirect(context, message);
            });

            copyContent.setOnClickListener(v -> {
                AppUtils.animateBounce(context, v);
                AppUtils.copyToClipboard(context, message, true);
            });

            // A page is locked only when the item is locked and the preference's device mode is
            // on; otherwise a locked item still gets the full card.
            if (item.isLocked() && prefs.isUserDeviceMode()) {
                // Fixed sizes replace the stored font size on a locked card, and the size buttons
                // are removed so they cannot change it.
                question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                contentLockedLayout.setVisibility(View.VISIBLE);
                // The page position and the item's uid are both passed to the activity's unlock
                // method.
                unlockContentNow.setOnClickListener(v -> activity.showRewardedVideoUnlock(position, item.getUid()));

                darkModeToggle.setVisibility(View.GONE);
                contentSizeIncrease.setVisibility(View.GONE);
                contentSizeDecrease.setVisibility(View.GONE);

                // INVISIBLE keeps these buttons' space in the layout, unlike the GONE used for the
                // dark-mode and size buttons above.
                addRemoveFavorite.setVisibility(View.INVISIBLE);
                shareContent.setVisibility(View.INVISIBLE);
                copyContent.setVisibility(View.INVISIBLE);
            } else {
                contentLockedLayout.setVisibility(View.GONE);

                darkModeToggle.setVisibility(View.VISIBLE);
                contentSizeIncrease.setVisibility(View.VISIBLE);
                contentSizeDecrease.setVisibility(View.VISIBLE);

                addRemoveFavorite.setVisibility(View.VISIBLE);
                shareContent.setVisibility(View.VISIBLE);
                copyContent.setVisibility(View.VISIBLE);
            }
        } else {
            // An entry that is neither a content item nor a CustomAdModel gets a model from
            // AppUtils.getRandomUninstalledApp at build time, so its app is picked anew each time
            // the page is built. That call may yield null.
            final CustomAdModel adModel = items.get(position) instanceof CustomAdModel
                    ? (CustomAdModel) items.get(position)
                    : AppUtils.getRandomUninstalledApp(context);

            if (adModel != null) {
                contentLayout.setVisibility(View.GONE);
                usedTag.setVisibility(View.INVISIBLE);
                darkModeToggle.setVisibility(View.INVISIBLE);
                contentSizeIncrease.setVisibility(View.INVISIBLE);
                contentSizeDecrease.setVisibility(View.INVISIBLE);
                addRemoveFavorite.setVisibility(View.INVISIBLE);
                shareContent.setVisibility(View.INVISIBLE);
                copyContent.setVisibility(View.INVISIBLE);

                nativeAdLayout.setVisibility(View.VISIBLE);
                TextView headerInfo = view.findViewById(R.id.tv_native_ad_header_info_view_pager);
                TextView appName = view.findViewById(R.id.tv_native_ad_app_name_view_pager);
                TextView appInfo = view.findViewById(R.id.tv_native_ad_app_message_view_pager);
                TextView appDetails = view.findViewById(R.id.tv_native_ad_app_details_view_pager);

                ImageView appIcon = view.findViewById(R.id.iv_native_ad_app_icon_view_pager);
                ImageButton closeButton = view.findViewById(R.id.btn_native_ad_close_ad_view_pager);
                Button installButton = view.findViewById(R.id.btn_native_ad_app_install_now_view_pager);

                headerInfo.setText(adModel.headerInfo);
                appName.setText(adModel.appName);
                appInfo.setText(adModel.appMessage);
                appDetails.setText(adModel.appDetails);
                appIcon.setImageResource(adModel.appIconId);

                // Closing the ad shows a toast and then moves on like the next button, wrapping
                // from the last page to page 0, but without the bounce animation.
                closeButton.setOnClickListener(v -> {
                    AppUtils.showShortToast(context, context.getString(R.string.text_ad_placed_by_developer));
                    if (position == items.size() - 1)
                        navigator.goToPage(0);
                    else
                        navigator.goToPage(position + 1);
                });
                installButton.setOnClickListener(v -> AppUtils.openPlayStore(context, adModel.appPackageName));
            } else {
                // With no ad model every region is hidden, leaving only the background and the
                // previous and next buttons wired below.
                contentLayout.setVisibility(View.GONE);
                usedTag.setVisibility(View.INVISIBLE);
                darkModeToggle.setVisibility(View.INVISIBLE);
                contentSizeIncrease.setVisibility(View.INVISIBLE);
                contentSizeDecrease.setVisibility(View.INVISIBLE);
                addRemoveFavorite.setVisibility(View.INVISIBLE);
                shareContent.setVisibility(View.INVISIBLE);
                copyContent.setVisibility(View.INVISIBLE);

                nativeAdLayout.setVisibility(View.INVISIBLE);
            }
        }

        // Navigation wraps in both directions on every page kind: with 5 items, previous on page 0
        // goes to page 4 and next on page 4 goes to page 0.
        previousContent.setOnClickListener(v -> {
            AppUtils.animateBounce(context, v);
            if (position == 0)
                navigator.goToPage(items.size() - 1);
            else
                navigator.goToPage(position - 1);
        });

        nextContent.setOnClickListener(v -> {
            AppUtils.animateBounce(context, v);
            if (position == items.size() - 1)
                navigator.goToPage(0);
            else
                navigator.goToPage(position + 1);
        });

        container.addView(view);
        return view;
    }

}
