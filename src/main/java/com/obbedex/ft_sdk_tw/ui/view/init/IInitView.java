package com.obbedex.ft_sdk_tw.ui.view.init;

import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.bean.UpdateBean;

/** The init page: init outcome and the update offer. */
public interface IInitView extends IBaseView {
    void closeApp();

    void downloadApk();

    void openUpdateView(UpdateBean updateBean);

    void showNetExceptionView();
}
