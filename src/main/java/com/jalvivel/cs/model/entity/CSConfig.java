/*
 * Holds the customer-service settings as one immutable snapshot. The Builder collects the domain,
 * the locale and named string fields, and build() copies them into a new CSConfig and publishes it
 * as the current instance that CSHelper reads. Later builders leave an earlier config unchanged,
 * but each build() replaces the current one.
 */
package com.jalvivel.cs.model.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Settings of the customer-service page: the service domain, the help-centre and role-query addresses and the
 * current user, role and server. build() makes the config the current one (getInstance()).
 */
public class CSConfig {
    /**
     * volatile, so a config published by build() on one thread is fully seen by getInstance() on
     * another; null until the first build().
     */
    private static volatile CSConfig instance;

    private final String serviceCustomDomain;
    private final Map<String, String> fields;
    private final Locale local;

    private CSConfig(Builder builder) {
        serviceCustomDomain = builder.serviceCustomDomain;
        // Copied, then wrapped, so later setter calls on the same Builder do not reach this
        // config; LinkedHashMap keeps the order in which the setters ran.
        fields = Collections.unmodifiableMap(new LinkedHashMap<>(builder.fields));
        local = builder.local;
    }

    public static CSConfig getInstance() {
        return instance;
    }

    public String getServiceCustomDomain() {
        return serviceCustomDomain;
    }

    /** Every other setting, by its builder name, in the order set. */
    public Map<String, String> getFields() {
        return fields;
    }

    public Locale getLocal() {
        return local;
    }

    @Override
    public String toString() {
        return "CSConfig{serviceCustomDomain=" + serviceCustomDomain + ", " + fields + ", local=" + local + "}";
    }

    public static class Builder {
        private String serviceCustomDomain = "";
        private final Map<String, String> fields = new LinkedHashMap<>();
        private Locale local;

        /**
         * Setting a name twice keeps the later value at the first call's position, because put on
         * an existing LinkedHashMap key keeps its place; null is stored as "".
         */
        private Builder set(String name, String value) {
            fields.put(name, value == null ? "" : value);
            return this;
        }

        public Builder faqUrl(String faqUrl) { return set("faqUrl", faqUrl); }
        public Builder faqVer(String faqVer) { return set("faqVer", faqVer); }
        public Builder gameId(String gameId) { return set("gameId", gameId); }
        public Builder passport(String passport) { return set("passport", passport); }
        public Builder productId(String productId) { return set("productId", productId); }
        public Builder requestGameServerAndRoleUrl(String url) { return set("requestGameServerAndRoleUrl", url); }
        public Builder sdkId(String sdkId) { return set("sdkId", sdkId); }
        public Builder sdkVersion(String sdkVersion) { return set("sdkVersion", sdkVersion); }
        public Builder userId(String userId) { return set("userId", userId); }
        public Builder roleId(String roleId) { return set("roleId", roleId); }
        public Builder roleName(String roleName) { return set("roleName", roleName); }
        public Builder serverId(String serverId) { return set("serverId", serverId); }
        public Builder serverName(String serverName) { return set("serverName", serverName); }
        /**
         * Booleans are stored as the strings "true" or "false", so they reach the page's query
         * like any other field.
         */
        public Builder isOversea(boolean isOversea) { return set("isOversea", String.valueOf(isOversea)); }
        public Builder isShowHotQuestion(boolean show) { return set("isShowHotQuestion", String.valueOf(show)); }

        public Builder serviceCustomDomain(String domain) {
            // null is turned into "", the same as the field setters do.
            serviceCustomDomain = domain == null ? "" : domain;
            return this;
        }

        public Builder local(Locale local) {
            // May stay null; CSHelper then adds no "language" parameter.
            this.local = local;
            return this;
        }

        public CSConfig build() {
            CSConfig config = new CSConfig(this);
            // Every build() replaces the current instance, even for a config that is only used
            // locally.
            instance = config;
            return config;
        }
    }
}
