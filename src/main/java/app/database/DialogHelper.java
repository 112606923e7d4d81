/*
 * Builds the app's popup dialogs, all styled the same way: SlideDialogStyle, no title bar, and a
 * transparent window background so the layout's own shape shows. The developer dialog wires its
 * mail button to AppUtils.sendEmail, and the privacy dialog shows a bundled HTML page. The
 * progress dialog is returned unshown, so the caller must show and dismiss it.
 */
package app.database;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.velvovan.premrajindagi.R;

public class DialogHelper {

    public static void showEmptyDialog(Context context) {
    }

    public static void showDeveloperInfoDialog(Context context) {

        Dialog dialog = new Dialog(context, R.style.SlideDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        // setContentView must come before findViewById, or the button lookup returns null.
        dialog.setContentView(R.layout.z_dialog_developer_info_layout);

        Button btnSendMailToDeveloper = dialog.findViewById(R.id.btn_app_developer_mail);
        btnSendMailToDeveloper.setOnClickListener(v -> {
            String appName = context.getString(R.string.app_name);
            // The app name plus the thanks suffix is passed in the appName slot with an empty
            // subject. The final subject is therefore that text followed by the separator that
            // sendEmail inserts.
            AppUtils.sendEmail(context, appName + " :: Thanks Letter:",
                    "", context.getString(R.string.text_thanks_mail_developer));
        });

        dialog.show();
    }

    public static Dialog createProgressDialog(Context context) {
        Dialog progressDialog = new Dialog(context, R.style.SlideDialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so the back key and outside taps do not close it; only the caller's
        // dismiss does.
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.z_dialog_progress_layout);

        return progressDialog;
    }


    public static void showPrivacyPolicy(Context context) {

        Dialog privacyPolicyDialog = new Dialog(context, R.style.SlideDialogStyle);
        privacyPolicyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyPolicyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        privacyPolicyDialog.setCancelable(true);
        privacyPolicyDialog.setContentView(R.layout.z_dialog_privacy_policy_layout);

        WebView privacyPolicyWebView = privacyPolicyDialog.findViewById(R.id.webViewPrivacyPolicyDialog);
        privacyPolicyWebView.setLongClickable(false);
        // The page is read from the app's bundled assets, so no network connection is needed.
        privacyPolicyWebView.loadUrl("file:///android_asset/more/privacy_policy.html");

        privacyPolicyDialog.show();
    }
}
