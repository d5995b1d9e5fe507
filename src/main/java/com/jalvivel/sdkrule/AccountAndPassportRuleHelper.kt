package com.jalvivel.sdkrule

import android.content.Context

/**
 * The rules a new account, password or e-mail address must keep, and their messages in the
 * language set (the strings of com.jalvivel.sdkrule.R named `<key>_<language>`, falling back to
 * `<key>` and then `<key>_en`). Each check returns null when the input keeps the rules, else the
 * message to show.
 */
object AccountAndPassportRuleHelper {
    private var context: Context? = null
    private var language = "tw"
    private val lettersAndDigits = Regex("[0-9A-Za-z]*")
    private val mail = Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun setLanguage(language: String) {
        this.language = language
    }

    /** 6-20 letters and digits, at least one letter, not one character repeated. */
    fun checkAccount(account: String): String? = when {
        account.length !in 6..20 -> message("ft_sdk_rule_login_dialog_invalid_account_length")
        !lettersAndDigits.matches(account) -> message("ft_sdk_rule_login_dialog_invalid_account_special_symbol")
        account.none { it.isLetter() } -> message("ft_sdk_rule_login_dialog_invalid_account_no_letter")
        account.all { it == account[0] } -> message("ft_sdk_rule_login_dialog_invalid_account_same_letter")
        else -> null
    }

    /** 6-20 letters and digits, not one character repeated, not the account itself (account may be null). */
    fun checkPassword(account: String?, password: String): String? = when {
        password.length !in 6..20 -> message("ft_sdk_rule_login_dialog_invalid_password_length")
        !lettersAndDigits.matches(password) -> message("ft_sdk_rule_login_dialog_invalid_password_special_symbol")
        password.all { it == password[0] } -> message("ft_sdk_rule_login_dialog_invalid_password_same_letter")
        password == account -> message("ft_sdk_rule_login_dialog_account_unequal_password")
        else -> null
    }

    fun checkConfirmPassword(password: String, confirm: String): String? =
        if (password == confirm) null else message("ft_sdk_login_dialog_confirm_password_unequal")

    fun checkMail(address: String): String? =
        if (mail.matches(address)) null else message("ft_sdk_rule_login_dialog_invalid_mail")

    private fun message(key: String): String {
        val ctx = context ?: return key
        for (name in listOf("${key}_$language", key, "${key}_en")) {
            val id = try {
                R.string::class.java.getField(name).getInt(null)
            } catch (e: Exception) {
                continue
            }
            return ctx.getString(id)
        }
        return key
    }
}
