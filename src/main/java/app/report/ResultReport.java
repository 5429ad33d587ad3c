/*
 * Logs result-screen events: taps on follow-up features, and a "show" event listing the cards
 * shown. The show event is gated by the static isPendingShow flag, so armShow() must come before
 * reportShow(), and each arming lets through one show event. sourceName turns the integer codes
 * used both for card types and for the source screen into event strings.
 */
package app.report;

import app.card.CardData;
import app.util.IntentHelper;
import lib.common.utils.JsonUtil;
import base.util.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultReport {

    public static void reportBatteryClick() {
        LogUtil.logEvent("result", "battery", null);
    }

    public static void reportBoostClick() {
        LogUtil.logEvent("result", "boost", null);
    }

    public static void reportCleanClick() {
        LogUtil.logEvent("result", "clean", null);
    }

    public static void reportCoolClick() {
        LogUtil.logEvent("result", "cool", null);
    }

    public static void reportDeepCleanClick() {
        LogUtil.logEvent("result", "deep_clean", null);
    }

    /**
     * Set by armShow and cleared by the next reportShow that gets past its check; it is shared by
     * all callers.
     */
    public static boolean isPendingShow = false;

    public static void armShow() {
        isPendingShow = true;
    }

    public static void reportNetworkClick() {
        LogUtil.logEvent("result", "network", null);
    }

    public static void reportOptimizeClick() {
        LogUtil.logEvent("result", "optimize", null);
    }


    public static void reportShow(List<CardData> cardList, int from, IntentHelper.LaunchInfo launchInfo) {
        String launchName = "main";
        if (launchInfo != null) {
            launchName = launchInfo.getFrom();
        }
        if (!isPendingShow) {
            return;
        }
        // Clearing before the event is built means a repeated reportShow for the same arming
        // returns early at the check above.
        isPendingShow = false;


        JSONObject object = new JSONObject();
        JSONArray cardObj = new JSONArray();
        // Null cards are skipped; card types [0, 4] give card ["clean", "deep_clean"], and an
        // unmapped type adds "".
        for (CardData cardData : cardList) {
            if (cardData == null) {
                continue;
            }
            String name = sourceName(cardData.getType());
            cardObj.put(name);
        }
        try {
            object.put("card", cardObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonUtil.put(object, "from", sourceName(from));
        JsonUtil.put(object, "type", launchName);

        LogUtil.logEvent("result", "show", object);
    }

    /**
     * Any code outside 0 to 6, for example 7 or -1, falls through the switch and returns the empty
     * string.
     */
    public static String sourceName(int from) {
        String launchName = "";
        switch (from) {
            case 0:
                launchName = "clean";
                break;
            case 1:
                launchName = "boost";
                break;
            case 2:
                launchName = "cool";
                break;
            case 3:
                launchName = "battery";
                break;
            case 4:
                launchName = "deep_clean";
                break;
            case 5:
                launchName = "optimize";
                break;
            case 6:
                launchName = "network";
                break;
        }
        return launchName;
    }

}
