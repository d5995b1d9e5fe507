package com.dratetor.router.component

import com.jalvivel.foundation.bean.AppGameInfo
import com.jalvivel.foundation.bean.AppInfoData
import com.zaltador.collect.ZaltadorCollect
import com.zaltador.collect.info.impl.EventInfo
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.utils.Params

/**
 * A cocos2d game's events: its extend values (into the shared pool, as setKV), its statistic events (collected as
 * click events: moduleID, pageID, buttonID, extraParams, ppi, url) and its activity's onCreate, which starts the
 * components as the host's onCreate would.
 */
class Cocos2dComponent : ExtendServiceComponent() {

    fun setExtend(params: Params) {
        for (key in params.keySet()) {
            proxyPool().setField(key, params.getString(key))
        }
    }

    fun eventStatistic(params: Params) {
        val eventInfo = EventInfo()
        eventInfo.pd = AppInfoData.getProductId()
        eventInfo.ed = params.getString("moduleID")
        eventInfo.ep = params.getString("pageID")
        eventInfo.eb = params.getString("buttonID")
        eventInfo.ppi = params.getString("ppi")
        eventInfo.au = params.getString("url")
        eventInfo.eone = params.getString("extraParams")
        eventInfo.extraParams = params.getString("extraParams")
        eventInfo.serverId = AppGameInfo.getInstance().serverId
        eventInfo.roleId = AppGameInfo.getInstance().roleId
        ZaltadorCollect.getInstance().collectEvent(context, eventInfo)
    }

    fun onCreate(params: Params) {
        ComponentHelper.onCreate(activity ?: return, params)
    }
}
