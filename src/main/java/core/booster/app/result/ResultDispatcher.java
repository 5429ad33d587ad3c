/*
 * Lets callers react to a launch type through one callback method each, with no switch of their
 * own; CleanService uses the same 0 to 6 range for its feature types.
 */
package core.booster.app.result;

/**
 * Calls the callback method of one launch type: 0 clean, 1 boost, 2 cool, 3 battery, 4 deep clean,
 * 5 deep boost, 6 network. Other types call nothing.
 */
public class ResultDispatcher {

    public interface ResultCallback {
        void onClean();

        void onBoost();

        void onCool();

        void onBattery();

        void onDeepClean();

        void onDeepBoost();

        void onNetwork();
    }

    public static void dispatch(int type, ResultCallback callback) {
        // There is no default branch, so a type such as 7 or -1 returns without touching callback.
        switch (type) {
            case 0:
                callback.onClean();
                break;
            case 1:
                callback.onBoost();
                break;
            case 2:
                callback.onCool();
                break;
            case 3:
                callback.onBattery();
                break;
            case 4:
                callback.onDeepClean();
                break;
            case 5:
                callback.onDeepBoost();
                break;
            case 6:
                callback.onNetwork();
                break;
        }
    }
}
