/*
 * Checks the rule helper's account, password and e-mail checks: a passing value yields null, and a
 * breach yields its message in the language last set with setLanguage.
 */
package com.jalvivel.sdkrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountAndPassportRuleHelperTest {

    @Test
    public void breachesGiveTheirMessageInTheLanguageSet() {
        // INSTANCE is shared, so init has to run before any check, and each setLanguage call
        // decides the language of the checks that follow it.
        AccountAndPassportRuleHelper rules = AccountAndPassportRuleHelper.INSTANCE;
        rules.init(RuntimeEnvironment.getApplication());
        rules.setLanguage("tw");
        assertNull(rules.checkAccount("player01"));
        assertEquals("帳號長度須為6-20位", rules.checkAccount("ab1"));
        assertEquals("帳號須包含至少一個英文字母", rules.checkAccount("12345678"));
        assertEquals("帳號只能包含英文字母和數字", rules.checkAccount("player_01"));
        assertNull(rules.checkPassword("player01", "secret99"));
        assertEquals("密碼不能與帳號相同", rules.checkPassword("player01", "player01"));
        // Seven characters pass the 6-20 length rule, so the same-character rule is the one that
        // refuses it.
        assertEquals("密碼不能全部為相同字元", rules.checkPassword("player01", "aaaaaaa"));

        rules.setLanguage("en");
        // A null account still reaches the length rule: "abc" has 3 characters, below the minimum
        // of 6.
        assertEquals("The password must be 6-20 characters long", rules.checkPassword(null, "abc"));
        assertEquals("Please enter a valid e-mail address", rules.checkMail("player.example.com"));
        assertNull(rules.checkMail("player@example.com"));
        rules.setLanguage("tw"); // no tw mail message: English is the fallback
        assertEquals("Please enter a valid e-mail address", rules.checkMail("player@"));
    }
}
