/*
 * Serializable holder for one promoted app's header, name, package name, message, details and icon
 * resource id, all set through the constructor into public fields.
 */
package com.velvovan.premrajindagi.model;

import java.io.Serializable;

public class CustomAdModel implements Serializable
{
    public String headerInfo, appName, appPackageName, appMessage, appDetails;
    public int appIconId;

    public CustomAdModel(String headerInfo, String appName, String appPackageName, String appMessage, String appDetails, int appIconId)
    {
        this.headerInfo = headerInfo;
        this.appName = appName;
        this.appPackageName = appPackageName;
        this.appMessage = appMessage;
        this.appDetails = appDetails;
        this.appIconId = appIconId;
    }
}
