/*
 * Loads the logged-in user's Facebook friends and keeps only those the game server knows. A Graph
 * "me/friends" request fills friendsInfoMap keyed by Facebook id. The comma-joined ids go to
 * FacebookFriendModelImpl.fbIdToUid, and mCallBack maps each returned fid/uid pair back onto its
 * friend entry. The matches are reported as a JSON list, or as a failure, through
 * FriendListCallBack. setCallBack must run before sendRequestToGetFriendList, since the request
 * and both callbacks use the context, model and listener it sets.
 */
package com.obbedex.ft_sdk_tw.utils.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.obbedex.ft_fastjson.JSON;
import com.obbedex.ft_fastjson.JSONArray;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.model.entity.BackResultBean;
import com.obbedex.ft_sdk_tw.model.entity.FBFriendInfo;
import com.obbedex.ft_sdk_tw.model.entity.FidToUidData;
import com.obbedex.ft_sdk_tw.model.impl.FacebookFriendModelImpl;
import com.obbedex.http.callback.BaseResultCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFriendsUtil {
    private static final String TAG = FacebookFriendsUtil.class.getSimpleName();
    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static FacebookFriendsUtil mFacebookFriendsUtil;

    private Context mContext;
    private FacebookFriendModelImpl mFacebookFriendModelImpl;
    private FriendListCallBack mFriendListCallBack;

    /**
     * Rebuilt by each Graph response and read later by mCallBack to turn a returned fid back into
     * its friend entry.
     */
    private Map<String, FBFriendInfo> friendsInfoMap;
    /**
     * Rebuilt on each successful id-to-uid reply and holds only friends the server matched.
     */
    private List<FBFriendInfo> usefulFriendsInfoList;

    public static FacebookFriendsUtil getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating one.
        if (mFacebookFriendsUtil == null) {

            synchronized (FacebookFriendsUtil.class) {
                if (mFacebookFriendsUtil == null) {
                    mFacebookFriendsUtil = new FacebookFriendsUtil();
                }
            }
        }

        return mFacebookFriendsUtil;
    }

    /**
     * Each call replaces the context, model and listener, so only the most recently set listener
     * hears later results.
     */
    public void setCallBack(Context context, FriendListCallBack callBack) {
        mContext = context;
        mFacebookFriendModelImpl = new FacebookFriendModelImpl(context);
        mFriendListCallBack = callBack;
    }

    /**
     * Send a request to obtain a list of game friends
     */
    public void sendRequestToGetFriendList() {
        // Without a Facebook login the caller hears onFriendListFailed.
        if (!BJMGFSdk.getDefault().isFacebookLogin()) {
            LogProxy.i(TAG, "facebook is not login!");
            mFriendListCallBack.onFriendListFailed();
            return;
        }

        Bundle parames = new Bundle();
        // Only id, name and picture are requested, and these are the fields each entry is parsed
        // into FBFriendInfo from.
        parames.putString("fields", "id,name,picture");

        GraphRequest request = new GraphRequest(BJMGFSDKTools.getInstance().getFBAccessToken(),
                "me/friends",
                parames,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        LogProxy.i(TAG, "friend-list-id : response = " + response.toString());

                        // A failed request has no JSON body; treat it like an empty friend list
                        JSONObject responseJson = response.getJSONObject();
                        org.json.JSONArray dataArray = responseJson == null ? null : responseJson.optJSONArray("data");
                        // A fresh map per response keeps friends from an earlier request from
                        // being matched now.
                        friendsInfoMap = new HashMap();

                        String ids = "";
                        try {
                            // The null check in the loop guard lets a missing data array fall
                            // through to the empty-ids failure below.
                            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                                String eachData = dataArray.get(i).toString();
                                LogProxy.i(TAG, "friend data : " + eachData);

                                if (!"".equals(eachData)) {
                                    FBFriendInfo friendInfo = JSON.parseObject(eachData, FBFriendInfo.class);
                                    friendsInfoMap.put(friendInfo.getId(), friendInfo);
                                    // Example: ids 11 and 22 build "11,22,", and the substring
                                    // below drops the trailing comma to give "11,22".
                                    ids = ids + friendInfo.getId() + ",";
                                }
                            }
                        } catch (JSONException e) {
                            // The loop stops at the bad entry, but ids gathered before it are
                            // still sent on.
                            LogProxy.i(TAG, e.getMessage());
                        }

                        // No parsed friends means nothing to look up, so the listener is told of
                        // failure without a server call.
                        if ("".equals(ids)) {
                            LogProxy.i(TAG, "friendInfoParam is empty!");
                            mFriendListCallBack.onFriendListFailed();
                            return;
                        }

                        ids = ids.substring(0, ids.length() - 1);
                        LogProxy.i(TAG, "ids : " + ids);

                        // The server reply arrives asynchronously in mCallBack, which relies on
                        // friendsInfoMap filled above.
                        mFacebookFriendModelImpl.fbIdToUid(ids, mCallBack);

                    }
                });

        // Runs asynchronously, so this method returns before onCompleted or any listener call.
        request.executeAsync();
    }

    /**
     * Handles the fbIdToUid reply, whose obj field holds a JSON array of fid/uid pairs.
     */
    BaseResultCallbackListener<String> mCallBack = new BaseResultCallbackListener<String>() {
        @Override
        public void onSuccess(String response, int type, String path) {
            LogProxy.i(TAG, "onSuccess : response = " + response);
            usefulFriendsInfoList = new ArrayList();
            BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
            // An empty obj leaves the list empty, which is then reported as a failure.
            if (!"".equals(backResultBean.getObj())) {
                JSONArray jsonArray = JSON.parseArray(backResultBean.getObj());

                for (int i = 0; i < jsonArray.size(); i++) {
                    FidToUidData fidToUidData = JSON.parseObject(JSON.toJSONString(jsonArray.get(i)), FidToUidData.class);
                    FBFriendInfo friendInfo = friendsInfoMap.get(fidToUidData.getFid());
                    // The game uid is stored on the friend entry through setPp.
                    friendInfo.setPp(fidToUidData.getUid());
                    usefulFriendsInfoList.add(friendInfo);
                }
            }

            // Only friends matched by the server are reported; with none matched the listener gets
            // onFriendListFailed instead.
            if (usefulFriendsInfoList.size() != 0) {
                mFriendListCallBack.onFriendList(JSON.toJSONString(usefulFriendsInfoList));
            } else {
                mFriendListCallBack.onFriendListFailed();
            }
            LogProxy.i(TAG, "usefulFriendsInfoList : " + JSON.toJSONString(usefulFriendsInfoList));
        }

        @Override
        public void onError(Call call, String code, Exception exception, int type, String path) {
            // Any network or server error is passed on as a plain failure without details.
            LogProxy.i(TAG, "onError : exception = " + exception.getMessage());
            mFriendListCallBack.onFriendListFailed();
        }
    };
}
