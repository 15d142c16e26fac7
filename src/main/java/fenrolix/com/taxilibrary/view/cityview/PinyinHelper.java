package fenrolix.com.taxilibrary.view.cityview;

import android.icu.text.Transliterator;

/**
 * Spells Chinese text in pinyin for sorting and searching, through Android's ICU transliterator:
 * "北京市" gives "beijingshi". Each run of Chinese characters is spelled as a whole (so
 * "重庆" reads "chongqing"), without tone marks or spaces; other characters stay as they are.
 */
public class PinyinHelper {
    private static PinyinHelper instance;

    private Transliterator transliterator;

    private PinyinHelper() {
        // Han-Latin spells with tone marks; Latin-ASCII then reduces them to plain letters.
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    /**
     * synchronized so concurrent first calls share one transliterator.
     */
    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * An empty string gives an empty string; null throws NullPointerException.
     */
    public String getSelling(String chs) {
        StringBuilder result = new StringBuilder();
        int start = 0;
        while (start < chs.length()) {
            int end = start;
            while (end < chs.length() && isHan(chs.charAt(end))) {
                end++;
            }
            if (end > start) {
                // The spaces Han-Latin puts between syllables are removed, so "北京" gives
                // "beijing".
                result.append(transliterator.transliterate(chs.substring(start, end)).replace(" ", ""));
                start = end;
            } else {
                result.append(chs.charAt(start));
                start++;
            }
        }
        return result.toString();
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }
}
