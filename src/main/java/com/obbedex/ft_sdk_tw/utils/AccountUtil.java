package com.obbedex.ft_sdk_tw.utils;

import android.content.Context;

import com.jalvivel.foundation.bean.PassPort;
import com.obbedex.ft_fastjson.JSON;

/** One saved account: saving stamps it with the time, which puts it first in the list. */
public class AccountUtil {

    /** Drops the account from the saved list and from its SD-card copy, which would bring it back. */
    public static void remove(Context context, String uid) {
        AccountSharePUtils.remove(context, uid);
        PassPort passport = new PassPort();
        passport.setUid(uid);
        AccountSDUtil.getInstance().removeAccount(context, passport);
    }

    public static void saveAccount(Context context, String uid, String passportJson) {
        AccountSharePUtils.put(context, uid, passportJson + "," + System.currentTimeMillis());
    }

    public static PassPort getPassportByUid(Context context, String uid) {
        Object value = AccountSharePUtils.getAll(context).get(uid);
        if (!(value instanceof String) || ((String) value).indexOf(',') < 0) {
            return null;
        }
        return JSON.parseObject(AccountSharePUtils.passportJson((String) value), PassPort.class);
    }
}
