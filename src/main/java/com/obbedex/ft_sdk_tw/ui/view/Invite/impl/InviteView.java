/*
 * Runs the invite page. setView asks for the invite info and the invited-role list together, and
 * the answers fill the code, count, description and list. Entering a friend's code sends
 * inviteActive; on success the page refreshes, and the refreshed info then locks the entry field.
 * The prize callbacks of the shared view interface have empty bodies here. Back closes the whole
 * dialog.
 */
package com.obbedex.ft_sdk_tw.ui.view.Invite.impl;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.utils.Utility;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.presenter.Invite.IInvitePresenter;
import com.obbedex.ft_sdk_tw.presenter.Invite.impl.InvitePresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.ui.view.Invite.IInviteView;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

/**
 * The invite page (dialog type 11): the role's own invite code and how many roles entered it, the
 * field to enter a friend's code (once per role), and the roles this one invited.
 */
public class InviteView extends BaseDialogPage implements IInviteView {

    private IInvitePresenter presenter;
    private TextView myCode, inviteNum, desc, roleList;
    private EditText codeEdit;
    private Button activeBtn;

    public InviteView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_invite_page"), context, manager, dialog);
    }

    @Override
    public void setView() {
        // The presenter is created before the button listener exists and before refresh, since
        // both use it.
        presenter = new InvitePresenterImpl(context, this);
        myCode = (TextView) getView("bjmgf_sdk_invite_my_code");
        inviteNum = (TextView) getView("bjmgf_sdk_invite_num");
        desc = (TextView) getView("bjmgf_sdk_invite_dialog_info_str");
        roleList = (TextView) getView("bjmgf_sdk_invite_role_list");
        codeEdit = (EditText) getView("bjmgf_sdk_invite_code_edit");
        activeBtn = (Button) getView("bjmgf_sdk_invite_active_btn");
        activeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                // An empty code is not sent, and a second tap too soon after the first is ignored,
                // so only one activation request goes out.
                if (code.isEmpty() || Utility.isFastDoubleClick()) {
                    return;
                }
                showProgressDialog();
                presenter.inviteActive(context, uid(), BJMGFSdk.getDefault().getGameCode(), AppGameInfo.getInstance().getRoleId(), code);
            }
        });
        // Unlike most SDK dialogs, this one can be closed with the system back key.
        dialog.setCancelable(true);
        // One progress dialog covers both requests; it is closed by the info callback or by an
        // error, not by the role list.
        showProgressDialog();
        refresh();
    }

    /**
     * Sends two independent requests whose answers may arrive in either order.
     */
    private void refresh() {
        presenter.getInviteInfo(context, uid(), BJMGFSdk.getDefault().getGameCode(), AppGameInfo.getInstance().getRoleId());
        presenter.getInvitedRoleList(context, uid(), BJMGFSdk.getDefault().getGameCode(), AppGameInfo.getInstance().getRoleId());
    }

    /**
     * Reads the uid of the current passport, so this page needs a logged-in player.
     */
    private static String uid() {
        return BaseSdkTools.getInstance().getCurrentPassPort().getUid();
    }

    @Override
    public void goBack() {
        // Back closes the dialog instead of popping a page, because this is the dialog's first
        // page.
        quit();
    }

    /** active: "entered code`text`state" (state 0: no code entered yet); invite: "own code`text`state". */
    @Override
    public void onInviteInfoSuccess(String num, String active, String descText, String invite) {
        dismissProgressDialog();
        // Only the field before the first backtick is shown; for example, "AB12`Your code`1" shows
        // AB12.
        myCode.setText(invite.split("`")[0]);
        // An empty or null count is shown as "0".
        inviteNum.setText(num == null || num.isEmpty() ? "0" : num);
        desc.setText(descText.split("`")[0]);
        String[] activeList = active.split("`");
        // String.split drops trailing empty parts, so "XY9``" yields one element and counts as not
        // entered. "XY9`text`0" is also not entered, while "XY9`text`1" is entered, so XY9 fills
        // the field and the field locks.
        boolean entered = activeList.length >= 3 && !"0".equals(activeList[2]);
        if (entered) {
            codeEdit.setText(activeList[0]);
        }
        // The field and button unlock exactly when no code has been entered, so each role can
        // enter a code only once.
        codeEdit.setEnabled(!entered);
        activeBtn.setEnabled(!entered);
    }

    @Override
    public void onInviteActiveSuccess(String msg) {
        ToastUtil.showMessage(context, msg);
        // Reloads the info so the entered code appears and the input locks.
        refresh();
    }

    /** json: the invited roles, [{roleName, serverName}, ...]. */
    @Override
    public void getInvitedRoleInfoList(String json) {
        StringBuilder lines = new StringBuilder();
        // A null or empty answer gives an empty list instead of a parse.
        JSONArray roles = json == null || json.isEmpty() ? new JSONArray() : JSONArray.parseArray(json);
        for (int i = 0; i < roles.size(); i++) {
            JSONObject role = roles.getJSONObject(i);
            // For example, [{"roleName":"Ann","serverName":"S1"}] adds the line "Ann (S1)".
            lines.append(role.getString("roleName")).append(" (").append(role.getString("serverName")).append(")\n");
        }
        // trim removes the newline after the last row.
        roleList.setText(lines.toString().trim());
    }

    @Override
    public void onTakeAwardSuccess(String num, String active, String desc, String invite) {
    }

    @Override
    public void onAwardIndoSuccess(String num, String active, String desc, String invite) {
    }

    @Override
    public void showError(int code, String message) {
        // The error code is dropped; only the message is shown.
        showError(message);
    }

    @Override
    public void showError(String message) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, message);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
    }
}
