/*
 * Carries one flag telling whether a native ad has loaded.
 */
package com.velvovan.premrajindagi.model;

public class NativeAdModel
{
    public NativeAdModel(boolean isAdLoaded)
    {
        this.isAdLoaded = isAdLoaded;
    }

    public boolean isAdLoaded;
}
