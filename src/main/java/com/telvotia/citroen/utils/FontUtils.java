package com.telvotia.citroen.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FontUtils {
    public static final int BOLD = 0;
    public static final int LIGHT = 1;
    public static final int NORMAL = 2;

 
    static Typeface defaultFontBold = null;
    static Typeface defaultFontLight = null;
    static Typeface defaultFontRegular = null;
 
    /**
     * Sets the default font on viewGroup and all of it's children.
     * (Recursive if viewGroup have viewgroup childs)
     */
    public static void setFont(ViewGroup group, int weight, Context c)
    {
        setFont(group, getDefaultFont(c, weight), weight, c);
    }
    public static void setFont(View v, int weight, Context c)
    {
        setFont(v, getDefaultFont(c, weight), weight, c);
    }
 
    /**
     * Sets the font on all TextViews. Uses the given Typeface. If that is
     * null, it uses the default font for the weight.
     */
    public static void setFont(ViewGroup group, Typeface font, int weight, Context c)
    {
        if (font == null) {
            font = getDefaultFont(c, weight);
        }
 
        final int tag_count = group.getChildCount();
        for (int i = 0; i < tag_count; ++i) {
            final View v = group.getChildAt(i);
 
            // Button and EditText extend TextView, so the cast holds, and any other TextView
            // subclass also matches.
            if (v instanceof TextView || v instanceof Button || v instanceof EditText) {
                ((TextView) v).setTypeface(font);
            } else if (v instanceof ViewGroup) {
                // The already resolved font is passed down, so nested groups reuse it instead of
                // looking it up again.
                setFont((ViewGroup) v, font, weight, c);
            }
        }
    }
    public static void setFont(View v, Typeface font, int weight, Context c)
    {
        if (font == null) {
            font = getDefaultFont(c, weight);
        }
 
        if (v instanceof TextView || v instanceof Button || v instanceof EditText) {
            ((TextView) v).setTypeface(font);
        } else if (v instanceof ViewGroup) {
            setFont((ViewGroup) v, font, weight, c);
        }
    }
 
    /**
     * Each weight's typeface is created from assets once and kept in a static field, so later
     * calls ignore the Context.
     */
    public static Typeface getDefaultFont(Context c, int weight)
    {
        switch (weight) {
            case BOLD:
                if (defaultFontBold == null)
                    defaultFontBold = Typeface.createFromAsset(c.getAssets(), "fonts/bold.ttf");
                return defaultFontBold;
            case LIGHT:
                if (defaultFontLight == null)
                    defaultFontLight = Typeface.createFromAsset(c.getAssets(), "fonts/thin.ttf");
                return defaultFontLight;
            case NORMAL:
                if (defaultFontRegular == null)
                    defaultFontRegular = Typeface.createFromAsset(c.getAssets(), "fonts/regular.ttf");
                return defaultFontRegular;
            // Any other weight falls back to the regular font and shares its cached instance.
            default:
                if (defaultFontRegular == null)
                    defaultFontRegular = Typeface.createFromAsset(c.getAssets(), "fonts/regular.ttf");
                return defaultFontRegular;
        }
    }
    
    public static String capText(Context mContext, int textResId)
    {
    	String text = mContext.getString(textResId);
        // Lowercasing first means only the first letter of each word ends up uppercase, so "HELLO
        // WORLD" becomes "Hello World".
        char[] stringArray = text.toLowerCase().toCharArray();
        boolean foundSpace = false;
  
        for (int i = 0; i < stringArray.length; i++) {
            // first letter of a word
            if (Character.isLetter(stringArray[i]) && !foundSpace) {
                // get the uppercase version of that letter
                stringArray[i] = Character.toUpperCase(stringArray[i]);
                // Characters that are neither letters nor separators leave the flag as it is, so
                // in "3rd" the r still counts as the first letter and gives "3Rd".
                foundSpace = true;
            } else if (Character.isWhitespace(stringArray[i]) || stringArray[i] == '.' || stringArray[i] == '\'') { // whitespace, period or apostrophe starts a new word
                foundSpace = false;
            }
        }
        // After title-casing, every "Ldr" becomes "LDR", even inside a longer word, so "ldr
        // sensor" ends as "LDR Sensor".
        return String.valueOf(stringArray).replace("Ldr", "LDR");
    }
}
