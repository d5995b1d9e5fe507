/*
 * Shows two invite rewards on a cancelable dialog page and lets the player claim each one. On
 * first layout it shows progress and asks the presenter for award info for the current uid, game
 * code and role id. The presenter answers that request through onAwardIndoSuccess and a claim
 * through onTakeAwardSuccess. Both callbacks store the four returned strings in the m-fields and
 * hand them to disposeResultForSucccess, which splits them on backticks and, if there are enough
 * fields, passes them to updateView to set texts, the link and button states. activeCode and
 * inviteCode, kept from the last update, are what the two buttons send when clicked.
 */
package com.obbedex.ft_sdk_tw.ui.view.Invite.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.Utility;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.presenter.Invite.IInvitePresenter;
import com.obbedex.ft_sdk_tw.presenter.Invite.impl.InvitePresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.ui.view.Invite.IInviteView;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

public class AwardView extends BaseDialogPage implements IInviteView, View.OnClickListener {

    private String TAG = "AwardView";

    private Button btn_getPrize, btn_prizeShow;

    private TextView input_code, input_prizeShow, text_gotInviteNum, text_Desc;

    /**
     * Assigned in setView; the runnable posted by initView and onClick both dereference it, so
     * setView must have run before either.
     */
    private IInvitePresenter iInvitePresenter;

    /**
     * 激活码
     */
    private String activeCode = "";

    /**
     * 邀请码
     */
    private String inviteCode = "";

    /**
     * 超链接
     */
    private String urlMore = "";

    /**
     * 已填写邀请码数量
     */
    private String mNum = "";

    /**
     * 活动描述
     */
    private String mDesc = "";

    /**
     * 激活码
     */
    private String mActive = "";

    /**
     * 邀请码
     */
    private String mInvite = "";

    public AwardView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_prize_page"), context, manager, dialog);
    }

    @Override
    public void onCreateView(View contentView) {
        super.onCreateView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        initView();
    }

    @Override
    public void onResume() {
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    private void initView() {
        btn_getPrize = (Button) getView("bjmgf_sdk_prize_dialog_getprize_btn");
        btn_prizeShow = (Button) getView("bjmgf_sdk_prize_dialog_prizeShow_btn");
        input_code = (TextView) getView("bjmgf_sdk_prize_dialog_codeinput");
        input_prizeShow = (TextView) getView("bjmgf_sdk_prize_dialog_prizeShow");
        text_gotInviteNum = (TextView) getView("bjmgf_sdk_prize_gotInviteNum");
        text_Desc = (TextView) getView("bjmgf_sdk_invite_dialog_info_str");
        btn_getPrize.setOnClickListener(this);
        btn_prizeShow.setOnClickListener(this);
        text_Desc.setOnClickListener(this);

        // Both buttons and the link stay disabled until updateView sets them from server data, so
        // nothing can be claimed or opened while the codes and URL are still empty.
        btn_getPrize.setEnabled(false);
        btn_prizeShow.setEnabled(false);
        text_Desc.setEnabled(false);

        // setPressed(true) is paired with setEnabled(false) throughout to draw a button as
        // inactive; updateView pairs enabled with not pressed.
        btn_getPrize.setPressed(true);
        btn_prizeShow.setPressed(true);
        // Posted to the dialog's decor view so the request starts from the message queue after
        // onCreateView returns, not inside it.
        dialog.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
                iInvitePresenter.getAwardInfo(context, BaseSdkTools.getInstance().getCurrentPassPort().getUid(),
                        BJMGFSdk.getDefault().getGameCode(), AppGameInfo.getInstance().getRoleId());


            }
        });


    }

    /**
     * Index 0 of activeList and inviteList is the code sent when claiming, index 1 the text shown
     * and index 2 the status; disposeResultForSucccess guarantees at least three entries. For
     * example mActive "A1`Gift pack`1" gives activeCode "A1", shows "Gift pack" and enables
     * btn_getPrize with the getPrize label.
     */
    private void updateView(String[] descList, String[] activeList, String[] inviteList) {
        activeCode = activeList[0];
        inviteCode = inviteList[0];

        text_Desc.setText(Html.fromHtml("<font size=\"3\" color=\"#aeaeae\">" + descList[0] +
                "</font><font size=\"3\" color=\"#006cff\">" + context.getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_invite_dialog_knowmore")) + "</font>"));
        // A second description field is the "know more" link; with only one, the link text is
        // still appended but the description is not clickable.
        if (descList.length == 1){
            text_Desc.setEnabled(false);
        } else {
            urlMore = descList[1];
            text_Desc.setEnabled(true);
        }

        input_code.setText(activeList[1]);
        input_prizeShow.setText(inviteList[1]);

        // An empty count is shown as "0".
        text_gotInviteNum.setText(mNum.equals("") ? "0" : mNum);

        // Status "0" means not reached and "1" claimable; any other value counts as already
        // claimed and keeps the button disabled.
        if (activeList[2].equals("0")) {
            btn_getPrize.setText(context.getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_prize_notReached")));
            btn_getPrize.setEnabled(false);
            btn_getPrize.setPressed(true);
        } else if (activeList[2].equals("1")) {
            btn_getPrize.setText(context.getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_prize_getPrize")));
            btn_getPrize.setEnabled(true);
            btn_getPrize.setPressed(false);
        } else {
            btn_getPrize.setText(context.getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_prize_gotPrize")));
            btn_getPrize.setEnabled(false);
            btn_getPrize.setPressed(true);
        }

        // Same three-way status rule, applied to the invite reward.
        if (inviteList[2].equals("0")) {
            btn_prizeShow.setText(context.getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_prize_notReached")));
            btn_prizeShow.setEnabled(false);
            btn_prizeShow.setPressed(true);
        } else if (inviteList[2].equals("1")) {
            btn_prizeShow.setText(context.getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_prize_getPrize")));
            btn_prizeShow.setEnabled(true);
            btn_prizeShow.setPressed(false);
        } else {
            btn_prizeShow.setText(context.getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_prize_gotPrize")));
            btn_prizeShow.setEnabled(false);
            btn_prizeShow.setPressed(true);
        }
    }

    @Override
    public void setView() {
        iInvitePresenter = new InvitePresenterImpl(context, this);
    }

    @Override
    public void goBack() {
        quit();
    }

    /**
     * Also closes any progress dialog still showing, so a pending request does not leave it on
     * screen after the page quits.
     */
    @Override
    public void quit() {
        super.quit();
        dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(btn_getPrize)) {
            // isFastDoubleClick filters rapid repeat taps so one press sends one claim; the
            // progress dialog is closed by a presenter callback such as onTakeAwardSuccess or
            // showError(int, String).
            if (!Utility.isFastDoubleClick()) {
                //领取奖励
                showProgressDialog();
                iInvitePresenter.takeAwardEvent(context, BaseSdkTools.getInstance().getCurrentPassPort().getUid(), BJMGFSdk.getDefault().getGameCode(), AppGameInfo.getInstance().getRoleId(), activeCode);
            }
        } else if (view.equals(btn_prizeShow)) {
            // Same claim request, sending inviteCode instead of activeCode.
            if (!Utility.isFastDoubleClick()) {
                //领取奖励
                showProgressDialog();
                iInvitePresenter.takeAwardEvent(context, BaseSdkTools.getInstance().getCurrentPassPort().getUid(), BJMGFSdk.getDefault().getGameCode(), AppGameInfo.getInstance().getRoleId(), inviteCode);
            }
        } else if (view.equals(text_Desc)) {
            //打开超链接
            if (urlMore.contains("http")) {
                // Only a URL containing "http" is opened, through whatever activity handles
                // ACTION_VIEW for it; urlMore stays empty until a description carries a second
                // field.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlMore));
                context.startActivity(intent);
            }
        }
    }


    //返回数据处理
    private void disposeResultForSucccess() {
        // String.split drops trailing empty fields, so "A1`Gift pack`" gives only two entries and
        // the check below returns without touching the view; the caller has already dismissed the
        // progress dialog.
        String[] descList = mDesc.split("`");
        String[] activeList = mActive.split("`");
        String[] inviteList = mInvite.split("`");
        if (descList.length < 1 || activeList.length < 3 || inviteList.length < 3) {
            return;
        }
        updateView(descList, activeList, inviteList);
    }

    @Override
    public void onTakeAwardSuccess(String num, String active, String desc, String invite) {
        dismissProgressDialog();
        mNum = num;
        mActive = active;
        mDesc = desc;
        mInvite = invite;

        disposeResultForSucccess();
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
    }

    @Override
    public void onInviteInfoSuccess(String num, String active, String desc, String invite) {
    }

    @Override
    public void onAwardIndoSuccess(String num, String active, String desc, String invite) {
        dismissProgressDialog();

        mNum = num;
        mActive = active;
        mDesc = desc;
        mInvite = invite;

        disposeResultForSucccess();
    }

    @Override
    public void onInviteActiveSuccess(String msg_active) {
    }

    @Override
    public void getInvitedRoleInfoList(String inviteList) {
    }

    @Override
    public void showError(int code, String message) {
        dismissProgressDialog();
    }

    @Override
    public void showError(String message) {
    }
}
