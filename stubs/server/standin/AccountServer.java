/*
 * Stand-in for the SDK's account service (and its config / init / update-check requests), which
 * can't be had here. It keeps accounts in memory, checks passwords, issues uids and tokens, and
 * refuses what the real service refuses. Replies are {code, msg, obj} with obj a JSON object.
 * DockServer and SocialServer add their /account/... routes next to these through the same instance.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AccountServer {

    public static final int TOKEN_EXPIRED = 10001;
    public static final int NAME_TAKEN = 20001;
    public static final int NO_SUCH_ACCOUNT = 20002;
    public static final int WRONG_PASSWORD = 20003;
    public static final int EMPTY_FIELD = 20004;
    public static final int ACCOUNT_DELETING = 25317;

    /** One account as the service keeps it. */
    public static final class Account {
        public final String uid;
        public String pp;
        public String password;
        public String email = "";
        public String token;
        /** Set while the account is marked for deletion; login then asks to resume it with this key. */
        public String resumeKey;

        Account(String uid, String pp, String password) {
            this.uid = uid;
            this.pp = pp;
            this.password = password;
        }
    }

    public final StandInServer server;
    /** Accounts by passport name. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The config the SDK fetches at start (request 37); tests may add keys. */
    public final JSONObject config = new JSONObject();
    /** The update check's answer: isForceUpdate 0 none, 1 forced, 2 offered. */
    public final JSONObject update = new JSONObject();
    private final AtomicLong nextUid = new AtomicLong(100001);

    public AccountServer(StandInServer server) {
        this.server = server;
        update.put("isForceUpdate", 0);
        update.put("forceUpdateUrl", "");
        update.put("version", "");
        server.route("/sdk/config", r -> ok(config));
        server.route("/sdk/init", r -> {
            JSONObject obj = new JSONObject();
            String uuid = r.param("uuid");
            obj.put("uuid", uuid == null || uuid.isEmpty() ? UUID.randomUUID().toString() : uuid);
            obj.put("gcState", "1");
            return ok(obj);
        });
        server.route("/sdk/appCheck", r -> ok(update));
        server.route("/account/register", r -> {
            String name = r.param("userName");
            String password = r.param("password");
            if (isEmpty(name) || isEmpty(password)) {
                return error(EMPTY_FIELD, "帳號或密碼為空");
            }
            if (accounts.containsKey(name)) {
                return error(NAME_TAKEN, "帳號已存在");
            }
            Account account = create(name, password);
            account.email = r.param("bindEmail") == null ? "" : r.param("bindEmail");
            return passport(account, true);
        });
        server.route("/account/login", r -> {
            Account account = accounts.get(String.valueOf(r.param("userName")));
            if (account == null) {
                return error(NO_SUCH_ACCOUNT, "帳號不存在");
            }
            if (account.password == null || !account.password.equals(r.param("password"))) {
                return error(WRONG_PASSWORD, "密碼錯誤");
            }
            return login(account);
        });
        server.route("/account/autoLogin", r -> {
            Account account = byToken(r.param("token"));
            if (account == null) {
                return error(TOKEN_EXPIRED, "登入已過期，請重新登入");
            }
            return login(account);
        });
        server.route("/account/tryLogin", r -> {
            String tryKey = r.param("tryKey");
            if (isEmpty(tryKey)) {
                return error(EMPTY_FIELD, "試玩碼為空");
            }
            for (Account account : accounts.values()) {
                if (tryKey.equals(account.password) && account.pp.endsWith("@t")) {
                    return login(account);
                }
            }
            // a trial account: its name is its uid with the trial suffix, its key is its password
            Account account = create(null, tryKey);
            return passport(account, true);
        });
        server.route("/account/resume", r -> {
            for (Account account : accounts.values()) {
                if (account.resumeKey != null && account.resumeKey.equals(r.param("resumeKey"))) {
                    account.resumeKey = null;
                    return login(account);
                }
            }
            return error(NO_SUCH_ACCOUNT, "帳號不存在");
        });
    }

    /** Makes an account (a trial account "uid@t" when name is null). */
    public Account create(String name, String password) {
        String uid = String.valueOf(nextUid.getAndIncrement());
        Account account = new Account(uid, name == null ? uid + "@t" : name, password);
        accounts.put(account.pp, account);
        return account;
    }

    /** Marks an account for deletion: its logins answer 25317 with a resume key until resumed. */
    public String markForDeletion(Account account) {
        account.resumeKey = "resume-" + account.uid;
        return account.resumeKey;
    }

    /** The account holding a token, or null. */
    public Account byToken(String token) {
        if (isEmpty(token)) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    /** A login that passed its check: refused while the account awaits deletion, else a new token. */
    public String login(Account account) {
        if (account.resumeKey != null) {
            JSONObject obj = new JSONObject();
            obj.put("resumeKey", account.resumeKey);
            return reply(ACCOUNT_DELETING, "此帳號已申請刪除", obj);
        }
        return passport(account, false);
    }

    /** The passport reply {uid, pp, token, isFirst} with a fresh token. */
    public String passport(Account account, boolean isNew) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        JSONObject obj = new JSONObject();
        obj.put("uid", account.uid);
        obj.put("pp", account.pp);
        obj.put("token", account.token);
        obj.put("isFirst", isNew ? "1" : "");
        return ok(obj);
    }

    public static String ok(Object obj) {
        return reply(0, "", obj);
    }

    public static String error(int code, String msg) {
        return reply(code, msg, null);
    }

    public static String reply(int code, String msg, Object obj) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("obj", obj == null ? "" : obj);
        return JSON.toJSONString(reply);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
