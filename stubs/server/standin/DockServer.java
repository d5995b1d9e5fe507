/*
 * Stand-in for the account service's account-centre requests (password recovery by e-mail, e-mail
 * binding, account info, password change and setting, trial conversion, deletion), which can't be
 * had here. It works on AccountServer's accounts. The codes it "mails" are kept in an outbox that
 * tests and the example read; it checks them, stores e-mails and passwords, and deletes accounts
 * (they then wait for deletion: their logins answer 25317 until resumed).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DockServer {

    public static final int WRONG_CODE = 20005;
    public static final int NO_EMAIL = 20006;
    public static final int BAD_EMAIL = 20007;
    public static final int NOT_TRIAL = 20008;

    /** A code sent by mail. */
    public static final class Mail {
        public final String to;
        public final String code;

        Mail(String to, String code) {
            this.to = to;
            this.code = code;
        }
    }

    /** A code waiting to be used: for which account and e-mail. */
    private static final class Pending {
        final AccountServer.Account account;
        final String email;
        final String code;

        Pending(AccountServer.Account account, String email, String code) {
            this.account = account;
            this.email = email;
            this.code = code;
        }
    }

    private final AccountServer accounts;
    /** Every mail sent, in order. */
    public final List<Mail> outbox = new CopyOnWriteArrayList<>();
    /** Password-recovery codes by emailKey (a new request for the account replaces its key). */
    private final Map<String, Pending> resets = new ConcurrentHashMap<>();
    /** E-mail binding codes by uid (the last one sent counts). */
    private final Map<String, Pending> bindings = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public DockServer(AccountServer accounts) {
        this.accounts = accounts;
        StandInServer server = accounts.server;
        server.route("/account/findPassword", r -> {
            AccountServer.Account account = accounts.accounts.get(String.valueOf(r.param("account")));
            if (account == null) {
                return AccountServer.error(AccountServer.NO_SUCH_ACCOUNT, "帳號不存在");
            }
            if (isEmpty(account.email)) {
                return AccountServer.error(NO_EMAIL, "此帳號未綁定信箱");
            }
            resets.values().removeIf(p -> p.account == account);
            String emailKey = UUID.randomUUID().toString().replace("-", "") + "|" + account.email;
            resets.put(emailKey, new Pending(account, account.email, mail(account.email)));
            JSONObject obj = new JSONObject();
            obj.put("emailKey", emailKey);
            return AccountServer.ok(obj);
        });
        // with an empty password only the code is checked; with one, the password is reset
        server.route("/account/resetPassword", r -> {
            Pending pending = resets.get(String.valueOf(r.param("emailKey")));
            if (pending == null || !pending.code.equals(r.param("code"))) {
                return AccountServer.error(WRONG_CODE, "驗證碼錯誤");
            }
            if (!isEmpty(r.param("password"))) {
                pending.account.password = r.param("password");
                resets.remove(r.param("emailKey"));
            }
            return AccountServer.ok(null);
        });
        server.route("/account/info", r -> user(r, account -> {
            JSONObject obj = new JSONObject();
            obj.put("bindEmail", account.email);
            obj.put("unSetPwd", isEmpty(account.password) ? "1" : "0");
            return AccountServer.ok(obj);
        }));
        server.route("/account/changePassword", r -> user(r, account -> {
            if (!Objects.equals(account.password, r.param("oldPassword"))) {
                return AccountServer.error(AccountServer.WRONG_PASSWORD, "密碼錯誤");
            }
            if (isEmpty(r.param("password"))) {
                return AccountServer.error(AccountServer.EMPTY_FIELD, "密碼為空");
            }
            account.password = r.param("password");
            return accounts.passport(account, false);
        }));
        server.route("/account/bindEmailCode", r -> user(r, account -> {
            String email = r.param("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return AccountServer.error(BAD_EMAIL, "信箱格式錯誤");
            }
            bindings.put(account.uid, new Pending(account, email, mail(email)));
            return AccountServer.ok(null);
        }));
        server.route("/account/bindEmail", r -> user(r, account -> {
            Pending pending = bindings.get(account.uid);
            if (pending == null || !pending.email.equals(r.param("email")) || !pending.code.equals(r.param("code"))) {
                return AccountServer.error(WRONG_CODE, "驗證碼錯誤");
            }
            bindings.remove(account.uid);
            account.email = pending.email;
            if (!isEmpty(r.param("password"))) {
                account.password = r.param("password");
            }
            return AccountServer.ok(null);
        }));
        server.route("/account/setPassword", r -> user(r, account -> {
            if (isEmpty(r.param("password"))) {
                return AccountServer.error(AccountServer.EMPTY_FIELD, "密碼為空");
            }
            account.password = r.param("password");
            return AccountServer.ok(null);
        }));
        server.route("/account/tryChange", r -> user(r, account -> {
            String name = r.param("userName");
            if (!account.pp.endsWith("@t")) {
                return AccountServer.error(NOT_TRIAL, "不是試玩帳號");
            }
            if (isEmpty(name) || isEmpty(r.param("password"))) {
                return AccountServer.error(AccountServer.EMPTY_FIELD, "帳號或密碼為空");
            }
            if (accounts.accounts.containsKey(name)) {
                return AccountServer.error(AccountServer.NAME_TAKEN, "帳號已存在");
            }
            accounts.accounts.remove(account.pp);
            account.pp = name;
            account.password = r.param("password");
            accounts.accounts.put(name, account);
            return accounts.passport(account, false);
        }));
        // type "1" Facebook and "2" Google come with the token of a fresh sign-in
        server.route("/account/delete", r -> user(r, account -> {
            String type = String.valueOf(r.param("type"));
            if (account.resumeKey != null) {
                return AccountServer.error(AccountServer.ACCOUNT_DELETING, "此帳號已申請刪除");
            }
            if ((type.equals("1") || type.equals("2")) && isEmpty(r.param("thirdToken"))) {
                return AccountServer.error(AccountServer.EMPTY_FIELD, "驗證失敗");
            }
            accounts.markForDeletion(account);
            return AccountServer.ok(null);
        }));
    }

    /** The last code mailed to an address, or null. */
    public String lastCode(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equals(to)) {
                return outbox.get(i).code;
            }
        }
        return null;
    }

    private String mail(String to) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        outbox.add(new Mail(to, code));
        return code;
    }

    private interface UserHandler {
        String handle(AccountServer.Account account) throws Exception;
    }

    /** A request made for the logged-in player: uid and token must name a live session. */
    private String user(StandInServer.Request r, UserHandler handler) throws Exception {
        AccountServer.Account account = accounts.byToken(r.param("token"));
        if (account == null || !account.uid.equals(r.param("uid"))) {
            return AccountServer.error(AccountServer.TOKEN_EXPIRED, "登入已過期，請重新登入");
        }
        return handler.handle(account);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
