/*
 * Maps a bank name to a small JSON record holding a drawable reference under "icon" and a hex
 * color string under "color". A static initializer fills one shared table keyed by exact name and
 * sets a fallback record. Full and short forms of a name each get their own record with the same
 * values. getBankResourceIdWithBankname tries an exact match first. If that misses, it tries the
 * name cut right after its first "银行", and otherwise returns the fallback, so its result is never
 * null.
 */
package fenrolix.com.taxilibrary.utils;

import android.text.TextUtils;

import fenrolix.com.taxilibrary.AppResources;

import org.json.JSONException;
import org.json.JSONObject;

public class BankIconUtils {
    /**
     * Lookup table keyed by exact bank name, where each value is a JSONObject with "icon" and
     * "color". Only the static block writes to it; lookups read it through optJSONObject, which
     * yields null for unknown keys.
     */
    private static JSONObject bankInfos = new JSONObject();
    /**
     * Fallback record for empty or unmatched names. Lookups hand out this same object, so a caller
     * that changes it changes every later fallback result.
     */
    private static JSONObject defaultBankInfo = new JSONObject();

    static {
        // If any put throws JSONException, the catch only prints the trace. Entries added before
        // the failure stay, while later entries and possibly the fallback fields are never set.
        try {
            // A fresh JSONObject is made for every entry, because reusing one would make all keys
            // share whichever icon and color were written last.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_bohai);
            jsonObject.put("color", "#004B8F");
            bankInfos.put("渤海银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_dongya);
            jsonObject.put("color", "#ED1C23");
            bankInfos.put("东亚银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_guangfa);
            jsonObject.put("color", "#E60021");
            bankInfos.put("广发银行", jsonObject);

            jsonObject = new JSONObject();
            // The same icon and color are stored again under a second name, so either form of the
            // name finds a record by exact match. Keeping such pairs in step is manual.
            jsonObject.put("icon", AppResources.Drawable2.bank_guangfa);
            jsonObject.put("color", "#E60021");
            bankInfos.put("广东发展银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_huaxia);
            jsonObject.put("color", "#BF161D");
            bankInfos.put("华夏银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_huifeng);
            jsonObject.put("color", "#FF0000");
            bankInfos.put("汇丰银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_huifeng);
            jsonObject.put("color", "#FF0000");
            bankInfos.put("香港上海汇丰银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_jiaotong);
            jsonObject.put("color", "#00367A");
            bankInfos.put("交通银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_pingan);
            jsonObject.put("color", "#F04D12");
            bankInfos.put("平安银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_pufa);
            jsonObject.put("color", "#092354");
            bankInfos.put("浦发银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_pufa);
            jsonObject.put("color", "#092354");
            bankInfos.put("浦东发展银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_shanghai);
            jsonObject.put("color", "#FFB400");
            bankInfos.put("上海银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_xingye);
            jsonObject.put("color", "#014299");
            bankInfos.put("兴业银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_zhada);
            jsonObject.put("color", "#0078AD");
            bankInfos.put("渣打银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_zhaoshang);
            jsonObject.put("color", "#B1120D");
            bankInfos.put("招商银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_zheshang);
            jsonObject.put("color", "#C11A22");
            bankInfos.put("浙商银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_gongshang);
            jsonObject.put("color", "#C7000A");
            bankInfos.put("中国工商银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_gongshang);
            jsonObject.put("color", "#C7000A");
            bankInfos.put("工商银行", jsonObject);

            jsonObject = new JSONObject();

            jsonObject.put("icon", AppResources.Drawable2.bank_guangda);
            jsonObject.put("color", "#691688");
            bankInfos.put("中国光大银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_guangda);
            jsonObject.put("color", "#691688");
            bankInfos.put("光大银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_jianshe);
            jsonObject.put("color", "#0066B3");
            bankInfos.put("中国建设银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_jianshe);
            jsonObject.put("color", "#0066B3");
            bankInfos.put("建设银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_minsheng);
            jsonObject.put("color", "#019842");
            bankInfos.put("中国民生银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_minsheng);
            jsonObject.put("color", "#019842");
            bankInfos.put("民生银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_nongyefazhan);
            jsonObject.put("color", "#B18D4F");
            bankInfos.put("中国农业发展银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_nongyefazhan);
            jsonObject.put("color", "#B18D4F");
            bankInfos.put("农业发展银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_nongye);
            jsonObject.put("color", "#319C8B");
            bankInfos.put("中国农业银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_nongye);
            jsonObject.put("color", "#319C8B");
            bankInfos.put("农业银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_renming);
            jsonObject.put("color", "#D7000F");
            bankInfos.put("中国人民银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_renming);
            jsonObject.put("color", "#D7000F");
            bankInfos.put("人民银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.banke_zhongguo);
            jsonObject.put("color", "#A71E32");
            bankInfos.put("中国银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_youzheng);
            jsonObject.put("color", "#018263");
            bankInfos.put("中国邮政储蓄银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_youzheng);
            jsonObject.put("color", "#018263");
            bankInfos.put("邮政储蓄银行", jsonObject);

            // Three names share this icon and color. Each needs its own key, since a lookup only
            // matches a whole key or the text up to "银行".
            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_youzheng);
            jsonObject.put("color", "#018263");
            bankInfos.put("邮储银行", jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("icon", AppResources.Drawable2.bank_zhongxin);
            jsonObject.put("color", "#D6000F");
            bankInfos.put("中信银行", jsonObject);

            // The fallback is filled last inside the same try, so a failure earlier in the block
            // leaves it with no fields.
            defaultBankInfo.put("icon", AppResources.Drawable2.ic_bank);
            defaultBankInfo.put("color", "#18B3EC");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored record for bankName rather than a copy, and never returns null.
     */
    public static JSONObject getBankResourceIdWithBankname(String bankName) {
        JSONObject result = null;

        // Null and "" both go straight to the fallback, which also keeps the indexOf call below
        // from running on null.
        if (TextUtils.isEmpty(bankName)) {
            result = defaultBankInfo;
        } else {
            // optJSONObject gives null both for a missing key and for a value that is not a
            // JSONObject.
            result = bankInfos.optJSONObject(bankName);

            if (result == null) {
                // Retry with the name cut off right after "银行"
                int index = bankName.indexOf("银行");

                // Retries only when text follows "银行". Example: an 8-character name with "银行" at
                // index 2 gives 4 < 8, so its first 4 characters are looked up. A name ending in
                // "银行" fails the test and is not retried. With no "银行", index is -1 and the test
                // becomes 1 < length, so the retry looks up only the first character.
                if (index + 2 < bankName.length()) {
                    try {
                        // Only the local parameter is reassigned; the caller's string stays as it
                        // was.
                        bankName = bankName.substring(0, index + 2);
                        result = bankInfos.optJSONObject(bankName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Either lookup may have missed, and this check is what guarantees a non-null result.
            if (result == null) {
                result = defaultBankInfo;
            }
        }

        return result;
    }
}
