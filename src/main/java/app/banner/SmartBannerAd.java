/*
 * A frame view that, once build() is called, shows a one-line promotion for another app: a header,
 * an icon, and the app name in bold beside an italic message. Tapping the banner opens a dialog
 * with the same data plus details and an install button, which opens the store listing for
 * appPackageId. Each close action shows a short toast through AppUtils, which casts the context to
 * Activity, so the context passed in must be an Activity. The constructor only stores values, and
 * nothing is inflated until build() runs.
 */
package app.banner;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovan.premrajindagi.R;

import app.database.AppUtils;

public final class SmartBannerAd extends FrameLayout {

    public Context context;

    public String headerInfo;
    public int appIconRes;
    public String appName, appPackageId, message, details, installButtonText;

    public SmartBannerAd(Context context, String headerInfo, int appIconRes, String appName, String appPackageId, String message, String details, String installButtonText) {
        super(context);
        this.context = context;
        this.headerInfo = headerInfo;
        this.appIconRes = appIconRes;
        this.appName = appName;
        this.appPackageId = appPackageId;
        this.message = message;
        this.details = details;

        // A null label falls back to a padded default, so installButtonText is non-null right
        // after construction.
        if (installButtonText != null)
            this.installButtonText = installButtonText;
        else
            this.installButtonText = " Install Now ";
    }

    public SmartBannerAd build() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then added, so it becomes this frame's child.
        // That is why removeAllViews in the close handler empties the whole banner.
        View rootView = inflater.inflate(R.layout.z_smart_banner_ad_layout, null);
        addView(rootView);

        FrameLayout.inflate(context, R.layout.z_smart_banner_ad_layout, null);
        // appName and message go into the markup unescaped, so any markup characters in them are
        // interpreted. With name X and message Hi, the result renders as bold X, a colon, then
        // italic Hi.
        String finalMessage = "<b>" + appName + "</b> : <i>" + message + "</i>";

        ((TextView) rootView.findViewById(R.id.tv_smart_banner_ad_header_info)).setText(headerInfo);
        ((ImageView) rootView.findViewById(R.id.iv_smart_banner_ad_app_icon)).setImageResource(appIconRes);
        ((TextView) rootView.findViewById(R.id.tv_smart_banner_ad_app_name_and_message)).setText(Html.fromHtml(finalMessage));

        // Closing removes only the inflated content, leaving this empty frame in its parent.
        rootView.findViewById(R.id.btn_smart_banner_ad_close_ad).setOnClickListener(v -> {
            removeAllViews();
            AppUtils.showShortToast(context, context.getString(R.string.text_ad_placed_by_developer));
        });
        rootView.findViewById(R.id.view_smart_banner_ad).setOnClickListener(v -> showDetailsDialog());

        return this;
    }

    public void showDetailsDialog() {

        Dialog dialog = new Dialog(context, R.style.SlideDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        // The content view must be set before the findViewById calls below, or they return null.
        // Each call builds a new dialog, so repeated taps on the banner open stacked copies.
        dialog.setContentView(R.layout.z_smart_banner_ad_to_dialog_layout);

        ((TextView) dialog.findViewById(R.id.tv_smart_banner_ad_to_dialog_header_info)).setText(headerInfo);
        ((ImageView) dialog.findViewById(R.id.iv_smart_banner_ad_to_dialog_app_icon)).setImageResource(appIconRes);
        ((TextView) dialog.findViewById(R.id.tv_smart_banner_ad_to_dialog_app_name)).setText(appName);
        ((TextView) dialog.findViewById(R.id.tv_smart_banner_ad_to_dialog_app_message)).setText(message);
        ((TextView) dialog.findViewById(R.id.tv_smart_banner_ad_to_dialog_app_details)).setText(details);

        ((ImageButton) dialog.findViewById(R.id.btn_smart_banner_ad_to_dialog_close_ad)).setOnClickListener(v -> {
            dialog.dismiss();
            AppUtils.showShortToast(context, context.getString(R.string.text_ad_placed_by_developer));
        });

        Button installNowBtn = dialog.findViewById(R.id.btn_interstitial_ad_app_install_now);
        if (installButtonText != null) {
            installNowBtn.setText(installButtonText);
        }
        installNowBtn.setOnClickListener(v -> {
            // The dialog stays open after the store intent is started.
            AppUtils.openPlayStore(context, appPackageId);
        });

        dialog.show();
    }
}
