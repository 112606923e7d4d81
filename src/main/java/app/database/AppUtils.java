/*
 * Stateless static helpers shared by the UI: unit and ad-size conversion, view snapshots, package
 * checks, a custom toast, and launching email, share, store and app intents.
 * getRandomUninstalledApp combines CustomApp entries with isAppEnabled to pick an app to promote.
 * Several helpers report failures through showShortToast, which requires the context to be an
 * Activity. Some intent helpers add FLAG_ACTIVITY_NEW_TASK so they can start from a non-Activity
 * context.
 */
package app.database;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.velvovan.premrajindagi.R;
import com.velvovan.premrajindagi.model.CustomAdModel;
import com.velvovan.premrajindagi.model.CustomApp;
import com.velvovan.premrajindagi.support.MyBounceInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppUtils {

    public static final String DEVELOPER_PAGE_URL = "https://play.google.com/store/apps/developer?id=Sample+Developer";
    public static final String DEVELOPER_EMAIL = "developer@mail.example";

    /**
     * Uses the system display density, not an Activity's. At density 2.0, 16 dp becomes 32 px,
     * rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    public static Bitmap captureView(View view) {
        // The view must already be laid out, since Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // The background is painted first and view.draw then paints the content over it. A view
        // without a background gets white underneath, so the snapshot has no transparent areas.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    public static AdSize getAdSize(Activity activity, float adRatio) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // An adRatio of 0 means the full screen width in pixels; any other value is taken as the
        // pixel width itself. The width is then converted to dp: 1080 px at density 2.75 gives
        // about 392.7, truncated to 392 for the adaptive banner request.
        float widthPixels = adRatio == 0 ? outMetrics.widthPixels : adRatio;
        float adWidth = widthPixels / density;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) adWidth);
    }

    public static CustomAdModel getRandomUninstalledApp(Context context) {
        List<CustomAdModel> uninstalledAppList = new ArrayList<>();
        // An app is a candidate when its package is not installed, or is installed but disabled,
        // as judged by isAppEnabled.
        for (CustomApp.AppType appType : CustomApp.AppType.values()) {
            if (!AppUtils.isAppEnabled(context, new CustomApp(context).get(appType).appPackageName))
                uninstalledAppList.add(new CustomApp(context).get(appType));
        }

        // Returns null when every listed app is installed and enabled, so callers must handle
        // null. Otherwise it picks one candidate uniformly at random.
        if (uninstalledAppList.size() > 0)
            return uninstalledAppList.get(new Random().nextInt(uninstalledAppList.size()));
        else
            return null;
    }

    public static void animateBounce(Context context, View view) {
        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.scale_bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator();
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
    }

    public static void sendEmail(Context context, String appName, String subject, String content) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{DEVELOPER_EMAIL});
        // The subject is appName, then the separator, then subject. DialogHelper passes an empty
        // subject, so that mail's subject ends with the separator.
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " -: " + subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // When no app can handle the chooser, the ActivityNotFoundException becomes a toast
        // instead of a crash.
        try {
            context.startActivity(Intent.createChooser(intent, "Send Email Using..."));
        } catch (ActivityNotFoundException ex) {
            AppUtils.showShortToast(context, "There is no email client installed.");
        }
    }

    public static void copyToClipboard(Context context, String contentToCopy, boolean showMsg) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the caller's package name; the copied text is contentToCopy.
        ClipData clip = ClipData.newPlainText(context.getPackageName(), contentToCopy);
        clipboard.setPrimaryClip(clip);
        if (showMsg)
            AppUtils.showShortToast(context, "Copied :)");
    }

    public static boolean isAppEnabled(Context context, String packageName) {
        boolean appStatus = false;
        try {
            // Returns false both when the package is missing (NameNotFoundException) and when it
            // is installed but disabled, so callers cannot tell the two apart.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (ai != null) {
                appStatus = ai.enabled;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return appStatus;
    }

    public static void openApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showShortToast(Context context, final String message) {
        showToast(context, message, false);
    }

    /**
     * The boolean selects both length and look: true gives LENGTH_LONG and hides the icon, false
     * gives LENGTH_SHORT with the icon shown. The cast requires an Activity context; any other
     * Context throws ClassCastException.
     */
    public static void showToast(Context context, final String message, boolean duration) {

        Activity activity = (Activity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.z_toast_custom_layout, activity.findViewById(R.id.custom_toast_container));

        ImageView ivToCustom = layout.findViewById(R.id.iv_toast_custom);
        if (duration) {
            ivToCustom.setVisibility(View.GONE);
        }

        TextView messageCustom = layout.findViewById(R.id.tv_toast_custom);
        messageCustom.setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available. The method returns false when
        // there is no active network at all.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void openDeveloperPage(Context context) {
        Uri uri = Uri.parse(DEVELOPER_PAGE_URL);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // Opens the page in a separate document task that leaves no history entry. If nothing
        // handles that intent, a plain view intent without these flags is tried, and an exception
        // from that second start is not caught.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public static void openPlayStore(Context context, String packageName) {
        // The market scheme is tried first and is handled by a store app. Without one, the
        // ActivityNotFoundException falls back to the same listing as a web page, opened by
        // whatever app handles http links.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


    public static void shareText(Context _ctx, String _body) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, _body);
        sendIntent.setType("text/plain");

        PackageManager packageManager = _ctx.getPackageManager();
        Intent activityIntent = new Intent(Intent.ACTION_SEND);
        activityIntent.setType("text/plain");
        Intent chooserIntent = Intent.createChooser(sendIntent, "Share Via:");
        // The query lists every activity that accepts plain-text sends. The loop builds a labeled
        // direct intent for each package whose name matches one of the listed substrings, and the
        // chooser shows these as extra initial targets ahead of its normal list.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(activityIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resolveInfoList.size(); i++) {
            ResolveInfo resolveInfo = resolveInfoList.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            // A package matching the email substring gets no extra entry; instead, sendIntent is
            // restricted to that package.
            if (packageName.contains("android.email")) {
                sendIntent.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (packageName.contains("twitter")) {
                    intent.putExtra(Intent.EXTRA_TEXT, _body);
                } else if (packageName.contains("facebook")) {
                    intent.putExtra(Intent.EXTRA_TEXT, _body);
                } else if (packageName.contains("mms")) {
                    intent.putExtra(Intent.EXTRA_TEXT, _body);
                } else if (packageName.contains("android.gm")) {
                    intent.putExtra(Intent.EXTRA_TEXT, _body);
                    intent.setType("text/plain");
                }
                // Each labeled intent targets the exact activity component found by the query and
                // carries that entry's label and icon, so the chooser shows it like a normal
                // target.
                intentList.add(new LabeledIntent(intent, packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon));
            }
        }
        // With no matches, the array is empty and the chooser shows only its own targets.
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        _ctx.startActivity(chooserIntent);
    }


    public static void shareTextDirect(Context context, String _body) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, _body);
        sendIntent.setType("text/plain");
        // The text goes straight to the system resolver with no custom chooser entries. NEW_TASK
        // allows launching from a non-Activity context.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(sendIntent);
    }

}
