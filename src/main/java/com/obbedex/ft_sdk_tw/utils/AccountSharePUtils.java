/*
 * Reads and writes one private SharedPreferences file. Each key is a uid, and each value is a
 * passport JSON followed by a comma and a save time in milliseconds; AccountUtil builds those
 * values. getLocalAccountList keeps only well-formed values, sorts them by that time with the
 * newest first, and parses each JSON into a PassPort.
 */
package com.obbedex.ft_sdk_tw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvivel.foundation.bean.PassPort;
import com.obbedex.ft_fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The saved accounts: uid -> "passportJson,savedMillis" in SharedPreferences. The list is newest
 * first, so index 0 is the account used last.
 */
public class AccountSharePUtils {

    private static final String FILE = "bjmgf_sdk_account_list";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static Map<String, ?> getAll(Context context) {
        return prefs(context).getAll();
    }

    public static void put(Context context, String uid, String value) {
        // commit() writes synchronously and replaces any value under the same uid, so saving an
        // account again only refreshes its time.
        prefs(context).edit().putString(uid, value).commit();
    }

    static void remove(Context context, String uid) {
        prefs(context).edit().remove(uid).commit();
    }

    /** The passport JSON of a stored value (the text before the last comma). */
    static String passportJson(String value) {
        // Splitting at the last comma lets the JSON itself contain commas. The value must contain
        // a comma, or substring throws.
        return value.substring(0, value.lastIndexOf(','));
    }

    private static long savedMillis(String value) {
        try {
            // A time that does not parse counts as 0, which sorts that entry last.
            return Long.parseLong(value.substring(value.lastIndexOf(',') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static List<PassPort> getLocalAccountList(Context context) {
        List<String> values = new ArrayList<>();
        for (Object value : getAll(context).values()) {
            // Non-string values are skipped, as are values whose first comma is not after the
            // first character (indexOf > 0). Every value kept therefore has a comma for
            // passportJson.
            if (value instanceof String && ((String) value).indexOf(',') > 0) {
                values.add((String) value);
            }
        }
        Collections.sort(values, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Comparing b before a gives descending order. For example, times 2000 and 1000
                // put the 2000 entry first.
                return Long.compare(savedMillis(b), savedMillis(a));
            }
        });
        List<PassPort> passPorts = new ArrayList<>();
        for (String value : values) {
            passPorts.add(JSON.parseObject(passportJson(value), PassPort.class));
        }
        return passPorts;
    }
}
