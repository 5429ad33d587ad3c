/*
 * Builds the display data for feature cards. create fills in the title, content, button text and
 * icon from string and drawable resources chosen by type. applyColors picks a color pair for the
 * type. createCards runs both for each type in a list and moves the deep variant of the given type
 * to the front. Only the Type constants 0 to 6 are handled by the switches; any other value leaves
 * text and icon unset and falls back to the clean colors.
 */
package app.card;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.smart.clean.phone.boost.app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CardData {
    public String title;
    public String content;
    public String buttonText;
    /**
     * Holds one of the Type constants; create sets it before the switch, so it is filled even for
     * an unhandled value.
     */
    public int type;
    @DrawableRes
    public int iconRes;
    @ColorInt
    public int backgroundColor;
    @ColorInt
    public int accentColor;

    /**
     * An unknown type yields a card with only its type set: title, content and button text stay
     * null and iconRes stays 0. Every handled type uses the same button text resource.
     */
    public static CardData create(@Type int type, @NonNull Context context) {
        CardData cardData = new CardData();
        cardData.setType(type);
        switch (type) {
            case CardData.Type.CLEAN:
                cardData.setTitle(context.getString(R.string.clean_text));
                cardData.setContent(context.getString(R.string.card_content_clean));
                cardData.setButtonText(context.getString(R.string.card_content_go));
                cardData.setIconRes(R.drawable.ic_clean_card);
                break;

            case CardData.Type.BOOST:
                cardData.setTitle(context.getString(R.string.card_title_booster));
                cardData.setContent(context.getString(R.string.card_content_booster));
                cardData.setButtonText(context.getString(R.string.card_content_go));
                cardData.setIconRes(R.drawable.ic_boost_card);
                break;

            case CardData.Type.COOL:
                cardData.setTitle(context.getString(R.string.card_title_cooldown));
                cardData.setContent(context.getString(R.string.card_content_cooldown));
                cardData.setButtonText(context.getString(R.string.card_content_go));
                cardData.setIconRes(R.drawable.ic_cool_card);
                break;

            case CardData.Type.BATTERY:
                cardData.setTitle(context.getString(R.string.card_title_battery));
                cardData.setContent(context.getString(R.string.card_content_battery));
                cardData.setButtonText(context.getString(R.string.card_content_go));
                cardData.setIconRes(R.drawable.ic_battery_card);
                break;

            case CardData.Type.DEEP_CLEAN:
                cardData.setTitle(context.getString(R.string.card_title_deep_clean));
                cardData.setContent(context.getString(R.string.card_content_deep_clean));
                cardData.setButtonText(context.getString(R.string.card_content_go));
                cardData.setIconRes(R.drawable.ic_deep_clean_card);
                break;

            case CardData.Type.DEEP_BOOST:
                cardData.setTitle(context.getString(R.string.card_title_deep_booster));
                cardData.setContent(context.getString(R.string.card_content_deep_booster));
                cardData.setButtonText(context.getString(R.string.card_content_go));
                cardData.setIconRes(R.drawable.ic_deep_boost_card);
                break;

            case CardData.Type.NETWORK_OPTIMIZATION:
                cardData.setTitle(context.getString(R.string.network_optimization));
                cardData.setContent(context.getString(R.string.card_content_network));
                cardData.setButtonText(context.getString(R.string.card_content_go));
                cardData.setIconRes(R.drawable.ic_network_card);
                break;
        }
        return cardData;
    }

    /**
     * Each entry of cardTypes is built and colored in list order; the type argument affects only
     * the ordering. For example, cardTypes [COOL, DEEP_CLEAN, BATTERY] with type CLEAN gives
     * [DEEP_CLEAN, COOL, BATTERY]. Each matching card is inserted at index 0, so if DEEP_CLEAN
     * appears twice the later one ends up first. An empty list gives an empty result, and a null
     * entry throws NullPointerException when it is unboxed for create.
     */
    public static List<CardData> createCards(List<Integer> cardTypes, @NonNull Context context, @Type int type) {
        List<CardData> list = new ArrayList<>();
        for (int i = 0; i < cardTypes.size(); i++) {
            Integer cardType = cardTypes.get(i);
            CardData cardData = create(cardType, context);
            applyColors(cardType, cardData, context);
            // A type with no deep variant here, such as COOL, leaves the input order unchanged.
            if (type == Type.CLEAN && cardData.getType() == Type.DEEP_CLEAN) {
                list.add(0, cardData);
            } else if (type == Type.BOOST && cardData.getType() == Type.DEEP_BOOST) {
                list.add(0, cardData);
            } else {
                list.add(cardData);
            }
        }
        return list;
    }

    /**
     * Both resources start as clean_color, so a type missing from the switch keeps that color.
     * Each handled type maps the background and accent to the same resource.
     */
    public static void applyColors(@Type int type, CardData cardData, @NonNull Context context) {
        Resources resources = context.getResources();
        int backgroundRes = R.color.clean_color;
        int accentRes = R.color.clean_color;
        switch (type) {
            case CardData.Type.CLEAN:
                backgroundRes = R.color.clean_color;
                accentRes = R.color.clean_color;
                break;

            case CardData.Type.BOOST:
                backgroundRes = R.color.boost_color;
                accentRes = R.color.boost_color;
                break;

            case CardData.Type.COOL:
                backgroundRes = R.color.cooler_color;
                accentRes = R.color.cooler_color;
                break;

            case CardData.Type.BATTERY:
                backgroundRes = R.color.battery_color;
                accentRes = R.color.battery_color;
                break;

            case CardData.Type.DEEP_CLEAN:
                backgroundRes = R.color.deep_clean_color;
                accentRes = R.color.deep_clean_color;
                break;

            case CardData.Type.DEEP_BOOST:
                backgroundRes = R.color.deep_boost_color;
                accentRes = R.color.deep_boost_color;
                break;

            case CardData.Type.NETWORK_OPTIMIZATION:
                backgroundRes = R.color.network_color;
                accentRes = R.color.network_color;
                break;
        }

        // the first value is stored as a color resource id, the second as a resolved color
        cardData.setBackgroundColor(backgroundRes);
        // The accent is resolved through the context's Resources, so it holds an ARGB value rather
        // than a resource id.
        cardData.setAccentColor(resources.getColor(accentRes));
    }

    /**
     * The getters and setters read and write the same public fields, so direct field access and
     * accessor calls see the same state.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    /**
     * These are source-retained int constants checked only by lint; at runtime they are plain
     * ints, so nothing stops other values from reaching create or applyColors.
     */
    @IntDef({
            Type.CLEAN,
            Type.BOOST,
            Type.COOL,
            Type.BATTERY,
            Type.DEEP_CLEAN,
            Type.DEEP_BOOST,
            Type.NETWORK_OPTIMIZATION
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int CLEAN = 0;
        int BOOST = 1;
        int COOL = 2;
        int BATTERY = 3;
        int DEEP_CLEAN = 4;
        int DEEP_BOOST = 5;
        int NETWORK_OPTIMIZATION = 6;
    }
}
