/*
 * Maps the default locale to a numeric language code and a name, computed once and cached in two
 * static fields. getLanguage forces a new computation whenever the cached name is empty by
 * resetting the code to 0. isChinese and isChineseSimplified compute the code on demand and
 * compare it with 1.
 */
package common.util;

import android.text.TextUtils;

import java.util.Locale;

import logging.Logger;

/**
 * <p>Desp: 语言工具类</p>
 */
public class LanguageUtil {

    public static int languageCode;
    public static String languageName;

    /**
     * 获取语言
     */
    public static int getLanguageCode() {
        // The cache counts as empty while the code is 0 or negative. Every branch below assigns a
        // value from 1 to 6, so later calls skip the locale lookup.
        if (languageCode <= 0) {
            Locale locale = Locale.getDefault();
            // Builds a lowercase tag from language and country; for example, a zh/CN locale gives
            // "zh-cn".
            String language = (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
            Logger.debug("language", "转化前 language : "+language);
            // The branches are tested in order and the first match decides both fields; 2 is the
            // fallback code.
            if (language.contains("")) {
                languageCode = 1;
                language = "";
            } else if (language.contains("")) {
                languageCode = 4;
                language = "";
            } else if (language.contains("")) {
                languageCode = 3;
                language = "";
            } else if (language.contains("")) {
                languageCode = 5;
                language = "";
            } else if (language.contains("")) {
                languageCode = 6;
                language = "";
            } else{
                languageCode = 2;
                language = "";
            }
            Logger.errorWithDefaultTag("转化后 language : "+language);
            languageName = language;
        }
        return languageCode;
    }

    /**
     * 获取语言code
     */
    public static String getLanguage() {
        if (TextUtils.isEmpty(languageName)) {
            // Resetting the code to 0 makes getLanguageCode recompute instead of returning the
            // cached code.
            languageCode = 0;
            getLanguageCode();
        }
        return languageName;
    }

    /**
     * 当前语言是否为中文。
     */
    public static boolean isChinese() {
        return isChineseSimplified();
    }
    /**
     * 当前语言是否为简体中文。
     */
    public static boolean isChineseSimplified() {
        if (languageCode <= 0) {
            getLanguageCode();
        }
        return languageCode == 1;
    }
}
