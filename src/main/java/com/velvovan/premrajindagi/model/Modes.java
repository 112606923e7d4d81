/*
 * Enum values for the device's app mode, user or admin, and for the kind of ads.
 */
package com.velvovan.premrajindagi.model;

/**
 * Groups the two mode enums. It has no state.
 */
public class Modes
{
    public enum AppMode
    {
        USER_DEVICE,
        ADMIN_DEVICE
    }

    public enum AdsMode
    {
        REAL_ADS,
        TEST_ADS,
        NO_ADS
    }
}
