/*
 * Posts each invite request with a form built by params and passes itself as the listener, so
 * every reply comes back to onSuccess or onError with its request's type. onSuccess parses the
 * reply as a BackResultBean and branches on the type. Invite activation hands the message to the
 * view, and the invited-role list hands the raw obj text. The three remaining types share one
 * parse of obj into num, active, desc and invite before the matching view callback.
 */
package com.obbedex.ft_sdk_tw.presenter.Invite.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.ft_fastjson.JSON;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.model.entity.BackResultBean;
import com.obbedex.ft_sdk_tw.presenter.Invite.IInvitePresenter;
import com.obbedex.ft_sdk_tw.ui.view.Invite.IInviteView;
import com.obbedex.http.HttpManager;
import com.obbedex.http.callback.BaseResultCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Sends the invite activity's requests for the current player and role. A reply with code 0 goes to
 * the view's callback for its request; any other code, or no reply, to showError(code, msg).
 */
public class InvitePresenterImpl implements IInvitePresenter, BaseResultCallbackListener<String> {
    private static final String TAG = "InvitePresenterImpl";
    /**
     * These numbers are how onSuccess tells replies apart, so each must differ from the others; a
     * successful reply whose type matches no earlier branch falls through to onInviteInfoSuccess.
     */
    static final int AWARD_INFO = 71;
    static final int TAKE_AWARD = 72;
    static final int INVITE_INFO = 73;
    static final int INVITE_ACTIVE = 74;
    static final int INVITED_ROLES = 75;

    private final Context context;
    private final IInviteView view;

    public InvitePresenterImpl(Context context, IInviteView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Requests use the context passed in here, not the one given to the constructor.
     */
    @Override
    public void getAwardInfo(Context context, String uid, String gameCode, String roleId) {
        post(context, "/invite/awardInfo", params(uid, gameCode, roleId), AWARD_INFO);
    }

    @Override
    public void takeAwardEvent(Context context, String uid, String gameCode, String roleId, String code) {
        Map<String, String> params = params(uid, gameCode, roleId);
        params.put("code", code);
        post(context, "/invite/takeAward", params, TAKE_AWARD);
    }

    @Override
    public void getInviteInfo(Context context, String uid, String gameCode, String roleId) {
        // This uses the same path as getAwardInfo; only the type differs, and that routes a
        // successful reply to onInviteInfoSuccess instead of onAwardIndoSuccess.
        post(context, "/invite/awardInfo", params(uid, gameCode, roleId), INVITE_INFO);
    }

    @Override
    public void inviteActive(Context context, String uid, String gameCode, String roleId, String inviteCode) {
        Map<String, String> params = params(uid, gameCode, roleId);
        params.put("code", inviteCode);
        // Role and server names are read from AppGameInfo when the request is made, not taken from
        // the arguments.
        params.put("roleName", AppGameInfo.getInstance().getRoleName());
        params.put("serverName", AppGameInfo.getInstance().getServerName());
        post(context, "/invite/active", params, INVITE_ACTIVE);
    }

    @Override
    public void getInvitedRoleList(Context context, String uid, String gameCode, String roleId) {
        post(context, "/invite/roleList", params(uid, gameCode, roleId), INVITED_ROLES);
    }

    private static Map<String, String> params(String uid, String gameCode, String roleId) {
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        Map<String, String> params = new HashMap<>();
        params.put("appId", AppInfoData.getAppId());
        params.put("channel", AppInfoData.getChannel());
        // uid is the caller's value, while the token comes from the current passport and is empty
        // when there is none.
        params.put("uid", uid);
        params.put("token", passPort == null ? "" : passPort.getToken());
        params.put("gameCode", gameCode);
        params.put("roleId", roleId);
        return params;
    }

    private void post(Context context, String path, Map<String, String> params, int type) {
        HttpManager.getInstance().post(context, path, params, type, this);
    }

    @Override
    public void onSuccess(String response, int type, String path) {
        BackResultBean result = JSON.parseObject(response, BackResultBean.class);
        if (result.getCode() != 0) {
            view.showError(result.getCode(), result.getMsg());
            return;
        }
        // These two types return early, which keeps them out of the parse below that reads obj as
        // a JSON object of award fields.
        if (type == INVITE_ACTIVE) {
            view.onInviteActiveSuccess(result.getMsg());
            return;
        }
        if (type == INVITED_ROLES) {
            view.getInvitedRoleInfoList(result.getObj());
            return;
        }
        // Example: obj {"num":"3","active":"A1","desc":"d","invite":"B2"} gives num "3", active
        // "A1", desc "d" and invite "B2"; getString yields null for any missing key.
        JSONObject obj = JSON.parseObject(result.getObj());
        String num = obj.getString("num");
        String active = obj.getString("active");
        String desc = obj.getString("desc");
        String invite = obj.getString("invite");
        if (type == AWARD_INFO) {
            view.onAwardIndoSuccess(num, active, desc, invite);
        } else if (type == TAKE_AWARD) {
            view.onTakeAwardSuccess(num, active, desc, invite);
        } else {
            view.onInviteInfoSuccess(num, active, desc, invite);
        }
    }

    @Override
    public void onError(Call call, String code, Exception e, int type, String path) {
        LogProxy.e(TAG, "request " + type + " failed: " + e);
        // A failed request reaches the view through the same showError that a rejected reply uses,
        // with code -1 and the exception's message.
        view.showError(-1, e.getMessage());
    }
}
