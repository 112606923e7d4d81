/*
 * Holds one custom ad row's views in a RecyclerView, found once when the holder is created, so
 * binding code can fill the texts and icon and set the close and install listeners without
 * repeated lookups.
 */
package app.content.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvovan.premrajindagi.R;

public class CustomAdViewHolder extends RecyclerView.ViewHolder {

    public TextView headerInfo, appName, appInfo, appDetails;
    public ImageView appIcon;
    public ImageButton closeButton;
    public Button installNowButton;

    /**
     * Each field comes from an ID in the row layout; an ID the layout lacks leaves that field
     * null.
     */
    public CustomAdViewHolder(View itemView) {
        super(itemView);
        headerInfo = itemView.findViewById(R.id.tv_custom_ad_header_info);
        appName = itemView.findViewById(R.id.tv_custom_ad_app_name);
        appInfo = itemView.findViewById(R.id.tv_custom_ad_app_info);
        appDetails = itemView.findViewById(R.id.tv_custom_ad_app_details);
        appIcon = itemView.findViewById(R.id.iv_custom_ad_app_icon);
        closeButton = itemView.findViewById(R.id.btn_custom_ad_close_ad);
        installNowButton = itemView.findViewById(R.id.btn_custom_ad_app_install_now);
    }

}
