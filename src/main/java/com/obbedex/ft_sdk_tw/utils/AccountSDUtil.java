/*
 * Stores the saved account list and a string key-value config as JSON files and keeps them in step
 * with the SharedPreferences account list from AccountSharePUtils. It also reports when the
 * account file has gone missing. getFiles and writeFile read and write raw text in a file named
 * after the app package plus a suffix, in the folder that folder picks. getAccountList,
 * setAccountList and the SDK-info methods parse or serialize those files with fastjson.
 * initAccountInfo and tranSPToSD reconcile the file with the preference list, while
 * updateAccountList and removeAccount change single entries; every call goes through a lazily
 * created single instance.
 */
package com.obbedex.ft_sdk_tw.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zaltador.collect.tools.AcquisitionTools;
import com.zaltador.collect.utils.Utils;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.utils.FileUtil;
import com.obbedex.ft_fastjson.JSON;
import com.obbedex.ft_fastjson.TypeReference;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类功能：AccountSDUtil 对多个配置文件进行读取和写入的方法类
 */
public class AccountSDUtil {
    private static final String TAG = "AccountSDUtil";
    private static AccountSDUtil accountSDUtil;
    private AccountSDUtil(){

    }
    /**
     * Creates the single instance on first use; the synchronized block with a second null check
     * keeps two threads from both creating one.
     */
    public static AccountSDUtil getInstance() {
        if (accountSDUtil == null) {
            synchronized (AccountSDUtil.class) {
                if (accountSDUtil == null) {
                    accountSDUtil = new AccountSDUtil();
                }
            }
        }
        return accountSDUtil;
    }

    private String lastCurrentMills;

    /**
     * The folder of the file with this suffix. The account list (.friendtime) holds login tokens, so it is kept in
     * the app's own storage, where other apps can't read or change it; the other files stay in the SD card's hwy folder.
     */
    private static File folder(Context context, String suffix) {
        return ".friendtime".equals(suffix) ? context.getFilesDir() : new File(FileUtil.SDCardRoot + "hwy");
    }

    public void uploadFileStatus(final Context context){
        try {
            // The preference flag LOCAL_ACCOUNT_FILE_EXIST remembers that the account file once
            // existed. A later call that finds the file gone sends one collection event and
            // returns, and nothing is sent when the flag was never set.
            File path = folder(context, ".friendtime");
            if (!path.exists()){
                // getFilesDir normally already exists, so mkdir mainly matters for the SD card
                // folder used by other suffixes.
                path.mkdir();
            }
            File file = new File(path, Utils.getCurrentAppPackageName(context) + ".friendtime");
            if (!file.exists()){
                if(SpUtil.getStringValue(context,"LOCAL_ACCOUNT_FILE_EXIST","").equals("1")){
                    LogProxy.d(AccountSDUtil.TAG, "BASE_ACCOUNT_FILE_NOT_EXIST");
                    AcquisitionTools.getInstance().collectNetWorkError(context,
                            "deleteBaseAccountFile",
                            "100",
                            "003",
                            "base account file has been deleted");
                    return;
                }
            }else{
                SpUtil.setStringValue(context,"LOCAL_ACCOUNT_FILE_EXIST","1");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the whole file with info in the platform default charset. Nothing is written
     * unless external storage reports MEDIA_MOUNTED, whichever folder the suffix maps to, and
     * every failure is only printed.
     */
    public void writeFile(Context context, String info, String suffix){
        LogProxy.d(AccountSDUtil.TAG, "start write file");
        try {
            String package_file = Utils.getCurrentAppPackageName(context);
            // 获取SD卡状态    Environment.MEDIA_MOUNTED 检测当前设备有SD卡，并且(外部存储器)挂载在手机上，可写,可读, 意味着当前Android设备来说可以获得与外部的存储空间
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                /*目录存在否*/
                File path = folder(context, suffix);
                if (!path.exists())
                    path.mkdir();
                File file = new File(path, package_file + suffix);
                /*判断文件是否存在*/
                if(!file.exists())
                {
                    /*不存在，就创建一个文件*/
                    try {
                        file.createNewFile();  //创建新文件
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                /*完成文件创建*/
                /*FileOutputStream 文件输出流用于写入如图像数据之类的原始字节的流*/
                try (FileOutputStream outputStream = new FileOutputStream(file)) {  //关闭文件操作流
                    outputStream.write(info.getBytes());  //写入文件
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the file text with a "\n" after every line, or "" when storage is not mounted, the
     * file is missing or reading fails before any line. Two lines "a" and "b" come back as
     * "a\nb\n".
     */
    public String getFiles(Context context, String  suffix){
        LogProxy.d(AccountSDUtil.TAG, "start write file");
        String res = "";
        try {
            String package_file = Utils.getCurrentAppPackageName(context);
            // 获取SD卡状态    Environment.MEDIA_MOUNTED 检测当前设备有SD卡，并且(外部存储器)挂载在手机上，可写,可读, 意味着当前Android设备来说可以获得与外部的存储空间
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                /*目录存在否*/
                File path = folder(context, suffix);
                if (!path.exists())
                    path.mkdir();
                File file = new File(path, package_file + suffix);
                /*判断文件是否存在*/
                if(file.exists())
                {
                    try (FileInputStream fin = new FileInputStream(file)) {
                        InputStreamReader reader = new InputStreamReader(fin);
                        BufferedReader buffReader = new BufferedReader(reader);
                        String strTmp = "";
                        // Lines are joined by string concatenation, so text read before an
                        // IOException is still returned.
                        while((strTmp = buffReader.readLine())!=null){
                            res += strTmp + "\n";
                        }
                    } catch (FileNotFoundException e) {
                        LogProxy.d(AccountSDUtil.TAG, "The File doesn't not exist.");
                    } catch (IOException e) {
                        LogProxy.d(AccountSDUtil.TAG, e.getMessage());
                    }
                    // 文件内容含账号token，只记录长度
                    LogProxy.i("AccountSDUtil.....", "length:" + res.length());
                    return res;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Runs only when requestPermissions returns true. It merges accounts both ways between the
     * preference list and the account file: the file fills an empty preference list, the
     * preference list rebuilds a missing or empty file, and when both hold data the file's extra
     * accounts are added to the preferences before the file is rewritten.
     */
    public void initAccountInfo(Activity activity) {
        if (BJMGFSDKTools.getInstance().requestPermissions(activity)) {
            uploadFileStatus(activity);
            List<PassPort> dataFromSp = AccountSharePUtils.getLocalAccountList(activity);
            Map<String, PassPort> dataFromSd = AccountSDUtil.getInstance().getAccountList(activity);
            try {
                if (dataFromSp.size() == 0 && dataFromSd == null) {
                    return;
                }
                boolean isAddedFromSd = false;
                /*sp为空时，把sd卡里的账号存入sp*/
                if (dataFromSd != null && dataFromSp.size() == 0) {
                    int i = 0;
                    for (String uid : dataFromSd.keySet()) {
                        // Each copied entry gets the current time plus its index as its stamp, so
                        // accounts copied in one pass still get distinct, rising stamps.
                        saveAccountToSP(activity, uid, JSON.toJSONString(dataFromSd.get(uid)), (System.currentTimeMillis() + i) + "");
                        i++;
                    }
                } else if (dataFromSd == null || dataFromSp.size() == 0) {
                    // Reached only when the file is missing or empty while the preference list is
                    // not, so the preference list is written out as the new file.
                    tranSPToSD(activity);
                } else {
                    List<String> uidStr = getUidStr(dataFromSp);
                    int i = 0;
                    /*检测sd卡里是否有sp中没有的账号，有的话就存入sp*/
                    for (String uid : dataFromSd.keySet()) {
                        //对拷贝的的旧sp判断 不在sp里面，插入sp里面 sp里面的相当于缓存了
                        if (!uidStr.contains(uid)) {
                            isAddedFromSd = true;
                            saveAccountToSP(activity, uid, JSON.toJSONString(dataFromSd.get(uid)), (System.currentTimeMillis() + i) + "");
                            i++;
                        }
                    }
                    if (isAddedFromSd) {
                        /** 原先SP中的账户信息。 */
                        List<PassPort> localPassports = dataFromSp;
                        // This reverses dataFromSp itself. Each original entry is then removed and
                        // saved again with a stamp of the current time plus 100 plus its index,
                        // which puts the pre-existing accounts after the ones just added from the
                        // file.
                        Collections.reverse(localPassports);
                        for (i = 0; i < localPassports.size(); i++) {
                            PassPort passport = localPassports.get(i);
                            AccountUtil.remove(activity, passport.getUid());
                            saveAccountToSP(activity, passport.getUid(), JSON.toJSONString(passport), (System.currentTimeMillis() + 100 + i) + "");
                        }
                    }
                    // When the counts still differ, for example when the preference list holds
                    // accounts the file lacks, the file is rebuilt from the preference list.
                    if (AccountSharePUtils.getLocalAccountList(activity).size() != dataFromSd.size()) {
                        AccountSDUtil.getInstance().tranSPToSD(activity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns null for a null or empty list; initAccountInfo calls this only when the preference
     * list has entries.
     */
    private List<String> getUidStr(List<PassPort> list){
        List<String> uids = null;
        try {
            if(list==null || list.size()==0)
                return null;

            uids = new ArrayList<>();
            for(int i=0;i<list.size();i++){
                uids.add(list.get(i).getUid());
            }
            return uids;
        }catch (Exception e){
            e.printStackTrace();
            return uids;
        }
    }

    /**
     * Stores value + "," + currentMills under the uid key, so uid "u1", value "{}" and stamp "5"
     * become "{},5". An empty uid or value stores nothing.
     */
    public static void saveAccountToSP(Context context, String uid, String value, String currentMills) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(value))
            return;
        LogProxy.d("AccountSDUtil", currentMills);
        AccountSharePUtils.put(context, uid, value + "," + currentMills);
    }

    /**
     * Rebuilds the account file from the preference list in reversed order, keyed by uid:
     * preference order [A, B, C] is written as C, B, A. The map read from the file is cleared and
     * reused only as a container, so none of its old entries survive.
     */
    public void tranSPToSD(Context context) {
        List<PassPort> PPBeanList= AccountSharePUtils.getLocalAccountList(context);
        Map<String, PassPort> passPortList = AccountSDUtil.getInstance().getAccountList(context);
        if (PPBeanList == null)
            return;
        try {
            if (passPortList != null) {
                passPortList.clear();
            }else{
                passPortList = new LinkedHashMap<>();
            }
            Collections.reverse(PPBeanList);
            for (PassPort bean : PPBeanList) {
                passPortList.put(bean.getUid(), bean);
            }
            getInstance().setAccountList(context, passPortList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void updateAccountList(Context context) {
        try {
            // Runs only when requestPermissions returns true for the SDK's current activity;
            // nothing happens when there is no current passport.
            if (BJMGFSDKTools.getInstance().requestPermissions(BJMGFSdk.getDefault().activity)) {
                PassPort currentPassport = BaseSdkTools.getInstance().getCurrentPassPort();
                if (currentPassport != null) {
                    Map<String, PassPort> passPortList = AccountSDUtil.getInstance().getAccountList(context);
                    if (null != passPortList) {
                        if (passPortList.containsKey(currentPassport.getUid())) {
                            // LinkedHashMap keeps an existing key in its old place on put, so the
                            // entry is removed first to move the current passport to the end. Old
                            // order A, B with B current becomes A, B; with A current it becomes B,
                            // A.
                            passPortList.remove(currentPassport.getUid());
                            passPortList.put(currentPassport.getUid(), currentPassport);
                        } else {
                            passPortList.put(currentPassport.getUid(), currentPassport);
                        }
                        AccountSDUtil.getInstance().writeFile(context, JSON.toJSONString(passPortList), ".friendtime");
                    } else {//passportFile文件被意外删除，添加"friendtime"文件并写内容
                        // A missing or empty file reads as null, so the whole file is rebuilt from
                        // the preference list instead.
                        AccountSDUtil.getInstance().tranSPToSD(context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file text is empty; callers treat null as no account file.
     */
    public Map<String,PassPort> getAccountList(Context context){
        String json = AccountSDUtil.getInstance().getFiles(context, ".friendtime");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, new TypeReference<LinkedHashMap<String, PassPort>>() {});
        }
        return null;
    }


    public void setAccountList(Context context, Map<String, PassPort> map) {
        if (map == null)
            return;
        AccountSDUtil.getInstance().writeFile(context, JSON.toJSONString(map), ".friendtime");
    }

    /**
     * The file is rewritten only when the passport's uid is present; otherwise it is left
     * untouched.
     */
    public void removeAccount(Context context, PassPort passport) {
        try {
            Map<String, PassPort> records = AccountSDUtil.getInstance().getAccountList(context);
            if (null != passport && records != null && records.containsKey(passport.getUid())) {
                records.remove(passport.getUid());
                AccountSDUtil.getInstance().writeFile(context, JSON.toJSONString(records), ".friendtime");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主要是同步sp和sd中的信息的方法
     * @param context
     * @param key
     */
    public String dealSDKInfo(Context context, String key) {
        String sdkConfig = AccountSDUtil.getInstance().getSDKConfigForKey(context, key);
        if (!TextUtils.isEmpty(sdkConfig)) {
            if (SpUtil.getStringValue(context, key, "").equals("")) {
                SpUtil.setStringValue(context, key, sdkConfig);
            }
        } else {//sd卡误删除来的处理方法
            if (!SpUtil.getStringValue(context, key, "").equals("")) {
                AccountSDUtil.getInstance().savaSDKConfigForKey(context, key, SpUtil.getStringValue(context, key, ""));
            }
        }
        return SpUtil.getStringValue(context, key, "");
    }

    public void setSDKInfo(Context context, Map<String, String> map) {
        if (map == null)
            return;
        AccountSDUtil.getInstance().writeFile(context, JSON.toJSONString(map), ".ftconfig");
    }

    /**
     * An existing key is never overwritten and an empty value is never added, yet the file is
     * rewritten on every successful call.
     */
    public void savaSDKConfigForKey(Context context, String key, String value) {
        try {
            Map<String, String> sdkinfo = AccountSDUtil.getInstance().getSDKInfo(context,key);
            if (!sdkinfo.containsKey(key) && !TextUtils.isEmpty(value)) {
                sdkinfo.put(key, value);
            }
            AccountSDUtil.getInstance().setSDKInfo(context, sdkinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty map when the config file is empty or unreadable, so callers can look up
     * keys without a null check on that path.
     */
    public Map<String,String> getSDKInfo(Context context, String key){
        Map<String, String> sdkinfo = new LinkedHashMap<>();
        String json = AccountSDUtil.getInstance().getFiles(context, ".ftconfig");
        if (!TextUtils.isEmpty(json)) {
            sdkinfo = JSON.parseObject(json, new TypeReference<LinkedHashMap<String, String>>() {});
        }
        return sdkinfo;
    }

    /**
     * Returns "" when the key is absent, the same as an empty stored value.
     */
    public String getSDKConfigForKey(Context context, String key) {
        Map<String, String> sdkinfo = AccountSDUtil.getInstance().getSDKInfo(context, key);
        if (sdkinfo != null && sdkinfo.containsKey(key)) {
            return sdkinfo.get(key);
        }
        return "";
    }

}
