/*
 * Reads one setting at a time out of the stored config reply. Nothing is cached, so every getter
 * reads SpUtil again and parses the JSON again. The singleton keeps no state of its own: each
 * getter passes its key to value. value unwraps the reply's obj, whether it is a nested object or
 * JSON text, and turns the key's value into a string. A missing level or any parse failure gives
 * an empty string, not an exception.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obbedex.ft_fastjson.JSON;

/**
 * The values of the SDK's configuration: the reply of the config request (37), which the init
 * presenter stores raw in SpUtil under BJGMSDK_CDN_JSON ({code, msg, obj}, obj the config as an
 * object or as JSON text). Each getter gives its key's value as text ("" when absent; a list is
 * joined with commas).
 */
public class BaseDomainUtility {
    public static final String CDN_JSON_KEY = "BJGMSDK_CDN_JSON";
    private static final BaseDomainUtility instance = new BaseDomainUtility();

    public static BaseDomainUtility getInstance() {
        return instance;
    }

    public String getFAQVersion(Context context) { return value(context, "faqVersion"); }
    public String getFAQDomain(Context context) { return value(context, "faqDomain"); }
    public String getCustomeServiceDomain(Context context) { return value(context, "customerServiceDomain"); }
    public String getQueryRoleUrl(Context context) { return value(context, "queryRoleUrl"); }
    public String getHotQuestionType(Context context) { return value(context, "hotQuestionType"); }
    public String getIsOpenCheckDomain(Context context) { return value(context, "isOpenCheckDomain"); }
    public String getCheckDomainList(Context context) { return value(context, "checkDomainList"); }
    public String getFacebookPermission(Context context) { return value(context, "facebookPermission"); }
    public String getIsOpenBehaviourGameList(Context context) { return value(context, "isOpenBehaviourGameList"); }
    public String getCloseGameDownloadCollectAppList(Context context) { return value(context, "closeGameDownloadCollectAppList"); }
    public String getCloseGameStartCollectAppList(Context context) { return value(context, "closeGameStartCollectAppList"); }
    public String getUploadImageAndLogFileList(Context context) { return value(context, "uploadImageAndLogFileList"); }
    public String getSdkPatchDownloadList(Context context) { return value(context, "sdkPatchDownloadList"); }

    private String value(Context context, String key) {
        try {
            // The reply is null-checked because the parse may give no object for absent or
            // unusable text.
            JSONObject reply = JSON.parseObject(SpUtil.getStringValue(context, CDN_JSON_KEY, ""));
            Object obj = reply == null ? null : reply.get("obj");
            // obj may already be nested, or be JSON text that is parsed a second time, as in
            // {"obj":"{\"faqDomain\":\"x\"}"}. Any other type, such as a number or an array,
            // leaves config null.
            JSONObject config = obj instanceof JSONObject ? (JSONObject) obj
                    : obj instanceof String ? JSON.parseObject((String) obj) : null;
            Object value = config == null ? null : config.get(key);
            if (value instanceof JSONArray) {
                StringBuilder joined = new StringBuilder();
                for (Object item : (JSONArray) value) {
                    // The separator goes before every item but the first, so ["a","b"] becomes
                    // "a,b" and an empty array becomes "".
                    joined.append(joined.length() > 0 ? "," : "").append(item);
                }
                return joined.toString();
            }
            // Numbers and booleans come back through String.valueOf, so true becomes "true".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            // A failure while reading or parsing gives the same "" as an absent key, so callers
            // can't tell the two apart.
            return "";
        }
    }
}
