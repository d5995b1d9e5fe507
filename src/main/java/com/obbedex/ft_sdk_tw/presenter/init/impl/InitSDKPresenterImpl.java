/*
 * Drives SDK start-up as a presenter: getAppCollocation starts a config request, whose success
 * stores the raw reply, runs a domain check and sends the init request. The init success stores
 * the uuid, prepares the try key, starts data collection and posts a success event. All requests
 * answer through onSuccess and onError, switched on request code (37 config, 1 init, 2 version
 * check). Version-check results go to the view. Exceptions in onSuccess, and errors on the config
 * request, retry the config request while queued config URLs remain; otherwise a failure event is
 * posted.
 */
package com.obbedex.ft_sdk_tw.presenter.init.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zaltador.collect.ZaltadorCollect;
import com.zaltador.collect.tools.AcquisitionTools;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.UpdateBean;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.utils.AccountSDFileUtil;
import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.jalvivel.foundation.utils.FirstDomainUtil;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_fastjson.JSON;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.event.BaseReceiveEvent;
import com.obbedex.ft_sdk_tw.model.IInitSDKModel;
import com.obbedex.ft_sdk_tw.model.entity.BackResultBean;
import com.obbedex.ft_sdk_tw.model.impl.InitSDKModelImpl;
import com.obbedex.ft_sdk_tw.presenter.init.IInitPresenter;
import com.obbedex.ft_sdk_tw.ui.view.init.IInitView;
import com.obbedex.ft_sdk_tw.utils.SpUtil;
import com.obbedex.http.callback.BaseResultCallbackListener;

import java.util.Map;

import okhttp3.Call;

public class InitSDKPresenterImpl implements IInitPresenter, BaseResultCallbackListener {
    private final String TAG = "InitSDKPresenterImpl";
    /**
     * Used by every callback; the Context passed to initSDK, appCheck and appCollocation only
     * reaches the model call.
     */
    Context context;
    private IInitSDKModel initSDKModel;
    private IBaseView iBaseView;
    EventBus eventBus = EventBus.getDefault();

    public InitSDKPresenterImpl(Context context, IBaseView view) {
        initSDKModel = new InitSDKModelImpl();
        this.iBaseView = view;
        this.context = context;
    }

    @Override
    public void initSDK(Context context) {
        // Starts with the same call as appCollocation; initSDKModel.initSDK is only called later,
        // from the code 37 branch of onSuccess.
        initSDKModel.getAppCollocation(context, this);
    }

    @Override
    public void appCheck(Context context) {
        initSDKModel.appCheck(context, this);
    }

    @Override
    public void appCollocation(Context context){
        initSDKModel.getAppCollocation(context, this);
    }

    @Override
    public void onSuccess(Object response, int requestCode,String request) {
        try {
            // Parsed for every request code, including 37 whose branch never reads it, so a reply
            // that is not a String or not valid JSON goes straight to the catch.
            BackResultBean resultBean = JSON.parseObject((String) response, BackResultBean.class);
                switch (requestCode) {
                case 1://初始化
                        if (resultBean.getCode() == 0) {
                            Map params = JSON.parseObject(resultBean.getObj(), Map.class);
                            // The test is on the raw obj text, not the parsed keys; without a
                            // match the previously stored uuid is left as it is.
                            if (resultBean.getObj().indexOf("uuid") > -1) {
                                String uuid = params.get("uuid").toString();
                                SpUtil.setStringValue(context,"uuid",uuid);
                            }
                            // Read back from SpUtil, so a reply without a uuid falls back to one
                            // saved earlier, or "" if none.
                            AppInfoData.setUuid(SpUtil.getStringValue(context,"uuid",""));
                            // A failure in the trykey or uuid SD-card handling is only printed;
                            // collection init and the success event still follow.
                            try {
                                String trykeyCacheForAndroidSDCard = AccountSDFileUtil.getInstance().dealSDKInfo(context,"trykey");
                                if(TextUtils.isEmpty(trykeyCacheForAndroidSDCard)){
                                    LogProxy.i(TAG,"deal trykey info");
                                    BaseSdkTools.getInstance().getNewTryKey(context);
                                }
                                AccountSDFileUtil.getInstance().compareSPAndSD(context, "uuid", SpUtil.getStringValue(context,"uuid",""));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            ZaltadorCollect.getInstance().init(context, params.containsKey("gcState") ? params.get("gcState").toString() : "");//初始化数据收集SDK
                            eventBus.post(new BaseReceiveEvent(1, ""));//通知初始化成功
                        } else {
                            AcquisitionTools.getInstance().collectNetWorkError(context, request, "3", String.valueOf(resultBean.getCode()), resultBean.getMsg());//只采集返回数据
                            eventBus.post(new BaseReceiveEvent(2, resultBean.getMsg()));//通知初始化失败
                        }
                    break;
                case 2://版本检查
                        if (resultBean.getCode() == 0) {
                            //版本检查更新
                            UpdateBean updateBean = JSON.parseObject(resultBean.getObj(), UpdateBean.class);
                            if(updateBean == null){
                                return;
                            }
                            // 0 means no forced update, so the view only gets showSuccess; any
                            // other value opens the update view.
                            if (updateBean.getIsForceUpdate()==0) {
                                iBaseView.showSuccess();
                            } else {
                                ((IInitView) iBaseView).openUpdateView(updateBean);
                            }
                        } else {
                            // This branch and the forced-update branch cast the view to IInitView;
                            // a view without that interface throws into the catch below.
                            AcquisitionTools.getInstance().collectNetWorkError(context, request, "3", String.valueOf(resultBean.getCode()), resultBean.getMsg());//只采集返回数据
                            ((IInitView) iBaseView).showError(resultBean.getMsg());
                        }
                    break;
              case 37://获取配置
                    // Stores the whole reply without checking its code, runs the domain check, and
                    // only then sends the init request back to this listener.
                    SpUtil.setStringValue(context, "BJGMSDK_CDN_JSON", response.toString());
                    ZaltadorCollect.getInstance().checkDomain(context,
                            BaseDomainUtility.getInstance().getIsOpenCheckDomain(context),
                            BaseDomainUtility.getInstance().getCheckDomainList(context),
                            AppInfoData.getVersion());
                    initSDKModel.initSDK(context, this);
                    break;
            }
        } catch (Exception e) {
            // Reached by any throw in any branch, whatever the request code, so even an init or
            // version-check error can restart the chain from the config request.
            e.printStackTrace();
            LogProxy.e(TAG, e.getMessage());

            ZaltadorCollect.getInstance().checkDomain(context,
                    BaseDomainUtility.getInstance().getIsOpenCheckDomain(context),
                    BaseDomainUtility.getInstance().getCheckDomainList(context),
                    AppInfoData.getVersion());

            AcquisitionTools.getInstance().collectNetWorkError(context, request, "98","", e.getMessage());//上传异常信息
            if(!FirstDomainUtil.getInstance().isCollocationUrlsQueueEmpty()){
                initSDKModel.getAppCollocation(context, this);
            }else{
                // Posted with an empty message, unlike the server message posted in case 1.
                eventBus.post(new BaseReceiveEvent(2, ""));//通知初始化失败
            }
        }
    }

    @Override
    public void onError(Call call, String state, Exception e, int requestCode, String request) {
        // Failure is posted first for every request code, unless a config retry follows below.
        if (requestCode != 37 || FirstDomainUtil.getInstance().isCollocationUrlsQueueEmpty()) {
            eventBus.post(new BaseReceiveEvent(2, ""));
        }
        try {
            // The domain check runs for every failed request; for code 37 with URLs still queued,
            // the config request is retried instead of a failure event being posted.
            ZaltadorCollect.getInstance().checkDomain(context,
                    BaseDomainUtility.getInstance().getIsOpenCheckDomain(context),
                    BaseDomainUtility.getInstance().getCheckDomainList(context),
                    AppInfoData.getVersion());
            if(requestCode==37){
                if(!FirstDomainUtil.getInstance().isCollocationUrlsQueueEmpty()){
                    initSDKModel.getAppCollocation(context, this);
                }
            }
            // Collected as type "1" for config requests and "3" for the rest; String.valueOf turns
            // a null state into "null".
            if (requestCode!=37) {
                AcquisitionTools.getInstance().collectNetWorkError(context, request, "3", String.valueOf(state), e.getMessage());
            }else{
                AcquisitionTools.getInstance().collectNetWorkError(context, request, "1", String.valueOf(state), e.getMessage());
            }
        } catch (Exception e2) {
            // Errors while reporting or retrying are only logged; any failure event was already
            // posted above.
            LogProxy.e(TAG, e2.getMessage());
        }
    }
}
