package com.zaltador.collect.tools;

import android.content.Context;

import com.jalvivel.foundation.bean.AppInfoData;
import com.zaltador.collect.ZaltadorCollect;
import com.zaltador.collect.info.impl.NetWorkErrorInfo;

/**
 * Report shortcuts for the SDK's own pages and presenters.
 */
public class AcquisitionTools {
    private static final AcquisitionTools INSTANCE = new AcquisitionTools();

    public static AcquisitionTools getInstance() {
        return INSTANCE;
    }

    /**
     * Reports a failed request of the SDK: its url or name, the kind of failure (askType), the
     * error code and message, with the SDK's version and channel.
     */
    public void collectNetWorkError(Context context, String askUrl, String askType, String errorCode, String errorMsg) {
        NetWorkErrorInfo info = new NetWorkErrorInfo();
        info.setAskUrl(askUrl);
        info.setAskType(askType);
        info.setErrorCode(errorCode);
        info.setErrorMsg(errorMsg);
        info.setSdkVersion(AppInfoData.getVersion());
        info.setSdkChannel(AppInfoData.getChannel());
        ZaltadorCollect.getInstance().collectNetWorkError(context, info);
    }
}
