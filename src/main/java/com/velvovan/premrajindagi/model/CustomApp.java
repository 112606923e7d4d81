/*
 * Builds a CustomAdModel for one of the apps listed in AppType from string and drawable resources.
 * Texts are read through the Context given at construction. get switches on the requested type and
 * returns a fresh model on every call, filling in the header, name, package name, info and details
 * strings plus a launcher icon id. Nothing is cached, so each call reads the resources again
 * through that context.
 */
package com.velvovan.premrajindagi.model;

import android.content.Context;

import com.velvovan.premrajindagi.R;

public class CustomApp
{
    /**
     * Every call to get resolves its strings through this context, so it must be non-null before
     * get is used.
     */
    public CustomApp(Context context)
    {
        this.context = context;
    }
    public Context context;

    /**
     * Each constant picks a resource set in get. NEPALI_SUCCESS_QUOTES has no case of its own and
     * is served by the default branch.
     */
    public enum AppType
    {
        WISHMATE_APP,
        NEPALI_SUCCESS_QUOTES,
        JALEKO_DIL,
        PREM_RA_JINDAGI,
        HAMRO_MAYA,
        PREMI
    }

    public CustomAdModel get(AppType type)
    {
        CustomAdModel customAdModel;
        // Switching on a null type throws NullPointerException before any case is chosen.
        switch (type)
        {
            case JALEKO_DIL:
                customAdModel = new CustomAdModel(context.getString(R.string.text_jaleko_dil_app_header_info),
                        context.getString(R.string.text_jaleko_dil_app_name),
                        context.getString(R.string.text_jaleko_dil_app_package_name),
                        context.getString(R.string.text_jaleko_dil_app_info),
                        context.getString(R.string.text_jaleko_dil_app_details),
                        R.drawable.ic_launcher_jaleko_dil);
                break;
            case PREM_RA_JINDAGI:
                customAdModel = new CustomAdModel(context.getString(R.string.text_prem_ra_jindagi_app_header_info),
                        context.getString(R.string.text_prem_ra_jindagi_app_name),
                        context.getString(R.string.text_prem_ra_jindagi_app_package_name),
                        context.getString(R.string.text_prem_ra_jindagi_app_info),
                        context.getString(R.string.text_prem_ra_jindagi_app_details),
                        R.drawable.ic_launcher_prem_ra_jindagi);
                break;
            case HAMRO_MAYA:
                customAdModel = new CustomAdModel(context.getString(R.string.text_hamro_maya_app_header_info),
                        context.getString(R.string.text_hamro_maya_app_name),
                        context.getString(R.string.text_hamro_maya_app_package_name),
                        context.getString(R.string.text_hamro_maya_app_info),
                        context.getString(R.string.text_hamro_maya_app_details),
                        R.drawable.ic_launcher_hamro_maya);
                break;
            case PREMI:
                customAdModel = new CustomAdModel(context.getString(R.string.text_premi_app_header_info),
                        context.getString(R.string.text_premi_app_name),
                        context.getString(R.string.text_premi_app_package_name),
                        context.getString(R.string.text_premi_app_info),
                        context.getString(R.string.text_premi_app_details),
                        R.drawable.ic_launcher_premi);
                break;
            case WISHMATE_APP:
                customAdModel = new CustomAdModel(context.getString(R.string.text_wishmate_app_header_info),
                        context.getString(R.string.text_wishmate_app_name),
                        context.getString(R.string.text_wishmate_app_package_name),
                        context.getString(R.string.text_wishmate_app_info),
                        context.getString(R.string.text_wishmate_app_details),
                        R.drawable.ic_launcher_wishmate);
                break;
            // Handles NEPALI_SUCCESS_QUOTES and any constant without its own case. A constant
            // added to AppType without a matching case would therefore get the success quotes
            // app's texts and icon.
            default:
                customAdModel = new CustomAdModel(context.getString(R.string.text_nepali_success_quotes_app_header_info),
                        context.getString(R.string.text_nepali_success_quotes_app_name),
                        context.getString(R.string.text_nepali_success_quotes_app_package_name),
                        context.getString(R.string.text_nepali_success_quotes_app_info),
                        context.getString(R.string.text_nepali_success_quotes_app_details),
                        R.drawable.ic_launcher_nepali_success_quotes);
                break;

        }
        return customAdModel;
    }
}
