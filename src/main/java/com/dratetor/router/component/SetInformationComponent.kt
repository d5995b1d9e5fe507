package com.dratetor.router.component

import com.jalvivel.foundation.bean.AppGameInfo
import com.dratetor.router.utils.Params

/**
 * Answers the game's "set" events. Every value goes into the global key-value pool under its event name (getKV reads
 * it there); role, server and party values also go to AppGameInfo, where the account SDK reads them.
 */
class SetInformationComponent : ExtendServiceComponent() {

    private val gameInfo get() = AppGameInfo.getInstance()

    fun roleVIP(roleVIP: String) = put("roleVIP", roleVIP)
    fun roleID(roleID: String) = put("roleID", roleID).also { gameInfo.setRoleId(roleID) }
    fun roleName(roleName: String) = put("roleName", roleName).also { gameInfo.setRoleName(roleName) }
    fun serverID(serverID: String) = put("serverID", serverID).also { gameInfo.setServerId(serverID) }
    fun roleLevel(roleLevel: String) = put("roleLevel", roleLevel).also { gameInfo.setRoleLevel(roleLevel) }
    fun serverName(serverName: String) = put("serverName", serverName).also { gameInfo.setServerName(serverName) }
    fun roleBalance(roleBalance: String) = put("roleBalance", roleBalance)
    fun roleParty(party: String) = put("roleParty", party).also { gameInfo.setUnionName(party) }
    fun roleGender(roleGender: String) = put("roleGender", roleGender)
    fun rolePartyId(partyId: String) = put("rolePartyId", partyId).also { gameInfo.setUnionId(partyId) }
    fun roleProfession(profession: String) = put("roleProfession", profession).also { gameInfo.setProfessionId(profession) }
    fun roleRealNameAuth(auth: String) = put("roleRealNameAuth", auth)
    fun roleCreateTime(createTime: String) = put("roleCreateTime", createTime)
    fun roleLevelChangeTime(changeTime: String) = put("roleLevelChangeTime", changeTime)
    fun preStatus(preStatus: String) = put("preStatus", preStatus)
    fun passport(passport: String) = put("passport", passport)
    fun notifyUrl(notifyUrl: String) = put("notifyUrl", notifyUrl)
    fun initCrashReport(status: String) = put("initCrashReport", status)

    /**
     * Stores each pair of params in the global key-value pool.
     */
    fun setKV(params: Params) {
        for (key in params.keySet()) {
            put(key, params.getString(key))
        }
    }

    private fun put(key: String, value: String) {
        proxyPool().setField(key, value)
    }
}
