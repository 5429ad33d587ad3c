/*
 * Plain serializable holder passed as an intent extra to an alert screen; fields ending in Res
 * hold resource ids, colour fields hold resolved colours.
 */
package lib.scene.core.bean;

import java.io.Serializable;

/**
 * What one alert shows: texts, colours, artwork and its action.
 */
public class SceneBean implements Serializable {
    public String scene;
    public int style;
    public String source;
    public int backgroundRes;
    public int closeIconRes;
    public String title;
    public int titleColor;
    public String content;
    public int contentColor;
    public boolean showLottie;
    public Integer imageRes;
    public int lottieRepeatCount;
    public String lottieFolder;
    public String lottieFile;
    public String actionText;
    public int actionBackgroundRes;
    public int actionTextColor;
}
