package com.obbedex.ft_sdk_tw.ui.view.login;

import com.jalvivel.foundation.ui.IBaseView;

/** A page that offers to resume an account marked for deletion (code 25317). */
public interface IResumeVIew extends IBaseView {
    void resumeView(String resumeKey);
}
