package net.torritra.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringCrypto {
    public static StringCrypto instance;

    public static StringCrypto getInstance() {
        if (instance == null) {
            instance = new StringCrypto();
        }
        return instance;
    }

    // XML 中合法的字符
    private static boolean isXmlChar(char c) {
        // A char is 16 bits, so the 0x10000–0x10FFFF range never matches and surrogate halves are
        // rejected. Characters outside the Basic Multilingual Plane, including most emoji, are
        // therefore removed.
        return c == 0x000009
                || c == 0x00000A
                || c == 0x00000D
                || (c >= 0x000020 && c <= 0x00D7FF)
                || (c >= 0x00E000 && c <= 0x00FFFD)
                || (c >= 0x010000 && c <= 0x10FFFF);
    }

    // 是否包含 emoji
    public boolean containsEmoji(String texts) {

        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE |
                Pattern.CASE_INSENSITIVE);

        Matcher emojiMatcher = emoji.matcher(texts);

        if (emojiMatcher.find()) {
            return true;
        }

        return false;

    }

    /**
     * Null or empty input is returned unchanged. The same instance is also returned when nothing
     * is removed.
     */
    public String removeInvalidChars(final String string) {

        if (!TextUtils.isEmpty(string)) {
            int length = string.length();
            StringBuilder b = null;

            for (int i = 0; i < length; i++) {
                char c = string.charAt(i);

                if (isXmlChar(c)) {
                    if (b == null)
                        b = new StringBuilder(string.length());

                    b.append(c);
                }
            }

            if (b == null)
                return "";
            else if (b.length() == length)
                return string;
            else
                return b.toString();
        }

        return string;
    }

}
