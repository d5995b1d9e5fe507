/*
 * Stand-in for the SDK's social services, which can't be had here, on the shared StandInServer next to
 * AccountServer's routes: Facebook and Google login (requests 51, 52), which Facebook friends play the game
 * (fbIdToUid), and the invite activity (award info, claim, entering a friend's invite code, invited roles).
 * Facebook and Google tokens are only known once a test or the example tells the server whose they are, as
 * Facebook's and Google's token checks would. State is kept: a claimed award stays claimed.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SocialServer {

    public static final int BAD_THIRD_PARTY_TOKEN = 30001;
    public static final int NO_SUCH_AWARD = 30002;
    public static final int AWARD_NOT_REACHED = 30003;
    public static final int AWARD_CLAIMED = 30004;
    public static final int NO_SUCH_INVITE_CODE = 30005;
    public static final int OWN_INVITE_CODE = 30006;
    public static final int INVITE_CODE_ENTERED = 30007;

    /** One role's part in the invite activity. */
    public static final class Role {
        public final String uid;
        public final String inviteCode;
        public String roleName = "";
        public String serverName = "";
        /** The friend's invite code this role entered, or null. */
        public String enteredCode;
        public boolean activeClaimed;
        public boolean inviteClaimed;
        public final List<Role> invited = new ArrayList<>();

        Role(String uid, String inviteCode) {
            this.uid = uid;
            this.inviteCode = inviteCode;
        }
    }

    private final AccountServer accounts;
    /** Facebook access token -> Facebook user id, as Facebook's token check answers. */
    public final Map<String, String> facebookTokens = new ConcurrentHashMap<>();
    /** Google ID token -> Google account id, as Google's token check answers. */
    public final Map<String, String> googleTokens = new ConcurrentHashMap<>();
    /** Roles by "gameCode/uid/roleId". */
    public final Map<String, Role> roles = new ConcurrentHashMap<>();
    /** How many invited roles the invite award needs. */
    public volatile int inviteGoal = 1;
    public volatile String activeAward = "100 鑽石";
    public volatile String inviteAward = "500 鑽石";
    public volatile String description;
    private final AtomicLong nextCode = new AtomicLong(1);

    public SocialServer(StandInServer server, AccountServer accounts) {
        this.accounts = accounts;
        description = "邀請好友一起冒險，雙方都能領取獎勵`" + server.url() + "/invite";
        server.route("/account/facebookLogin", r -> thirdPartyLogin(facebookTokens.get(String.valueOf(r.param("fbToken"))), "@fb"));
        server.route("/account/googleLogin", r -> {
            // the ID token, or "serverClientId`ID token"
            String info = String.valueOf(r.param("googleInfo"));
            return thirdPartyLogin(googleTokens.get(info.substring(info.lastIndexOf('`') + 1)), "@gg");
        });
        server.route("/social/fbIdToUid", r -> {
            JSONArray found = new JSONArray();
            for (String fid : String.valueOf(r.param("fids")).split(",")) {
                AccountServer.Account account = accounts.accounts.get(fid + "@fb");
                if (account != null) {
                    JSONObject pair = new JSONObject();
                    pair.put("fid", fid);
                    pair.put("uid", account.uid);
                    found.add(pair);
                }
            }
            return AccountServer.ok(found.isEmpty() ? null : found);
        });
        server.route("/invite/awardInfo", r -> {
            Role role = role(r);
            return role == null ? expired() : AccountServer.ok(info(role));
        });
        server.route("/invite/takeAward", r -> {
            Role role = role(r);
            if (role == null) {
                return expired();
            }
            String code = r.param("code");
            synchronized (role) {
                if (code != null && code.equals(role.enteredCode)) {
                    if (role.activeClaimed) {
                        return AccountServer.error(AWARD_CLAIMED, "獎勵已領取");
                    }
                    role.activeClaimed = true;
                } else if (role.inviteCode.equals(code)) {
                    if (role.invited.size() < inviteGoal) {
                        return AccountServer.error(AWARD_NOT_REACHED, "尚未達成領取條件");
                    }
                    if (role.inviteClaimed) {
                        return AccountServer.error(AWARD_CLAIMED, "獎勵已領取");
                    }
                    role.inviteClaimed = true;
                } else {
                    return AccountServer.error(NO_SUCH_AWARD, "沒有這個獎勵");
                }
            }
            return AccountServer.ok(info(role));
        });
        server.route("/invite/active", r -> {
            Role role = role(r);
            if (role == null) {
                return expired();
            }
            String code = r.param("code");
            String prefix = r.param("gameCode") + "/";
            Role inviter = null;
            for (Map.Entry<String, Role> e : roles.entrySet()) {
                if (e.getKey().startsWith(prefix) && e.getValue().inviteCode.equals(code)) {
                    inviter = e.getValue();
                }
            }
            synchronized (this) {
                if (role.enteredCode != null) {
                    return AccountServer.error(INVITE_CODE_ENTERED, "已填寫過邀請碼");
                }
                if (inviter == null) {
                    return AccountServer.error(NO_SUCH_INVITE_CODE, "邀請碼不存在");
                }
                if (inviter.uid.equals(role.uid)) {
                    return AccountServer.error(OWN_INVITE_CODE, "不能填寫自己的邀請碼");
                }
                role.enteredCode = code;
                role.roleName = String.valueOf(r.param("roleName"));
                role.serverName = String.valueOf(r.param("serverName"));
                inviter.invited.add(role);
            }
            return AccountServer.reply(0, "邀請碼填寫成功", null);
        });
        server.route("/invite/roleList", r -> {
            Role role = role(r);
            if (role == null) {
                return expired();
            }
            JSONArray list = new JSONArray();
            for (Role invited : role.invited) {
                JSONObject item = new JSONObject();
                item.put("roleName", invited.roleName);
                item.put("serverName", invited.serverName);
                list.add(item);
            }
            return AccountServer.ok(list);
        });
    }

    /** A role of the activity; made on first use with its own invite code. */
    public Role role(String gameCode, String uid, String roleId) {
        return roles.computeIfAbsent(gameCode + "/" + uid + "/" + roleId,
                k -> new Role(uid, "IV" + (1000 + nextCode.getAndIncrement())));
    }

    /** The request's role, or null when uid and token are not a logged-in account's. */
    private Role role(StandInServer.Request r) {
        AccountServer.Account account = accounts.byToken(r.param("token"));
        if (account == null || !account.uid.equals(r.param("uid"))) {
            return null;
        }
        return role(r.param("gameCode"), account.uid, r.param("roleId"));
    }

    private static String expired() {
        return AccountServer.error(AccountServer.TOKEN_EXPIRED, "登入已過期，請重新登入");
    }

    /** {num, active "entered code`award`state", desc "text`url", invite "own code`award`state"}; state 0 not reached, 1 claimable, 2 claimed. */
    private JSONObject info(Role role) {
        JSONObject info = new JSONObject();
        int num = role.invited.size();
        info.put("num", String.valueOf(num));
        info.put("active", (role.enteredCode == null ? "" : role.enteredCode) + "`" + activeAward + "`"
                + (role.enteredCode == null ? 0 : role.activeClaimed ? 2 : 1));
        info.put("invite", role.inviteCode + "`" + inviteAward + "`" + (num < inviteGoal ? 0 : role.inviteClaimed ? 2 : 1));
        info.put("desc", description);
        return info;
    }

    /** Logs the third-party account in, making its account "<id><suffix>" on its first login. */
    private String thirdPartyLogin(String id, String suffix) {
        if (id == null) {
            return AccountServer.error(BAD_THIRD_PARTY_TOKEN, "第三方登入驗證失敗");
        }
        AccountServer.Account account = accounts.accounts.get(id + suffix);
        if (account == null) {
            // no password: the account logs in only through its provider
            return accounts.passport(accounts.create(id + suffix, null), true);
        }
        return accounts.login(account);
    }
}
