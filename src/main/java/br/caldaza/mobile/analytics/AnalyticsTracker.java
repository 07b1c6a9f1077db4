/*
 * Pushes screen and click analytics to the Google Tag Manager Data Layer through static helpers
 * that keep no state of their own. Each call looks up the TagManager singleton from the given
 * context, so any Context works and nothing is cached here. Screen open, screen close and every
 * click variant send an event name with a map, while the user id is pushed as a bare map.
 */
package br.caldaza.mobile.analytics;

import android.content.Context;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

/**
 * Class responsible to track user screen visualization and interactions.
 */

public class AnalyticsTracker {

    /**
     * Each push sends an event name and a map to the Data Layer, so the container's event triggers
     * fire. The key names must match the ones the container's triggers and variables read.
     */
    public static void trackScreenOpen(final Context context, String screenName) {
        TagManager.getInstance(context).getDataLayer().pushEvent("openScreen", DataLayer.mapOf("screenName", screenName));
    }

    /**
     * Sends the click event without a clickValue key; use one of the value variants when the
     * container needs a number.
     */
    public static void trackClick(final Context context, String categoryName, String clickTarget, String clickLabel) {
        TagManager.getInstance(context).getDataLayer().pushEvent("click", DataLayer.mapOf(
                "categoryName", categoryName,
                "clickTarget", clickTarget,
                "clickLabel", clickLabel));
    }

    /**
     * The float and int overloads differ only in the boxed type stored under clickValue.
     */
    public static void trackClickWithFloatValue(final Context context, String categoryName, String clickTarget, String clickLabel,
                                                float clickValue) {
        TagManager.getInstance(context).getDataLayer().pushEvent("click", DataLayer.mapOf(
                "categoryName", categoryName,
                "clickTarget", clickTarget,
                "clickLabel", clickLabel,
                "clickValue", clickValue));
    }

    public static void trackClickWithIntValue(final Context context, String categoryName, String clickTarget, String clickLabel,
                                              int clickValue) {
        TagManager.getInstance(context).getDataLayer().pushEvent("click", DataLayer.mapOf(
                "categoryName", categoryName,
                "clickTarget", clickTarget,
                "clickLabel", clickLabel,
                "clickValue", clickValue));
    }

    public static void trackScreenClose(final Context context, String screenName) {
        TagManager.getInstance(context).getDataLayer().pushEvent("closeScreen", DataLayer.mapOf("screenName", screenName));
    }

    /**
     * Uses push with no event name, so the userId value is stored in the Data Layer for later tags
     * to read but no event trigger fires on this call.
     */
    public static void trackUserId(final Context context, String userId) {
        TagManager.getInstance(context).getDataLayer().push(DataLayer.mapOf("userId", userId));
    }

}
