package com.zaltador.collect.builder;

import android.content.Context;

/**
 * The collect settings of this app, built at init from the per-app lists of the SDK's CDN config.
 * Each list holds app ids (separated by ',', ';' or '|'); a list applies to this app when it names
 * this app's id. The lists no report reads yet stay with the Builder.
 */
public class CollectBuilder {
    private final String appId;
    private final String closeGameDownloadList;
    private final String closeGameStartList;

    private CollectBuilder(Builder builder) {
        appId = builder.appId;
        closeGameDownloadList = builder.closeGameDownloadList;
        closeGameStartList = builder.closeGameStartList;
    }

    public String getAppId() {
        return appId;
    }

    /** Game download reports are closed for this app. */
    public boolean isCloseGameDownload() {
        return names(closeGameDownloadList, appId);
    }

    /** Game start reports are closed for this app. */
    public boolean isCloseGameStart() {
        return names(closeGameStartList, appId);
    }

    private static boolean names(String list, String appId) {
        if (list == null || appId == null || appId.isEmpty()) {
            return false;
        }
        for (String id : list.split("[,;|]")) {
            if (appId.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private Context context;
        private String appId;
        private String gameBehaviourList;
        private String closeGameDownloadList;
        private String closeGameStartList;
        private String uploadImageAndLogFileList;
        private String sdkPatchDownloadList;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /** Apps whose game behaviour is collected. */
        public Builder gameBehaviourCollect(String appList) {
            gameBehaviourList = appList;
            return this;
        }

        /** Apps whose game download reports are closed. */
        public Builder gameDownloadCollect(String appList) {
            closeGameDownloadList = appList;
            return this;
        }

        /** Apps whose game start reports are closed. */
        public Builder gameStartCollect(String appList) {
            closeGameStartList = appList;
            return this;
        }

        /** Apps that upload screenshots and logs. */
        public Builder uploadImageAndLogFile(String appList) {
            uploadImageAndLogFileList = appList;
            return this;
        }

        /** Apps that report SDK patch downloads. */
        public Builder sdkPatchDownloadCollect(String appList) {
            sdkPatchDownloadList = appList;
            return this;
        }

        public CollectBuilder build() {
            return new CollectBuilder(this);
        }
    }
}
