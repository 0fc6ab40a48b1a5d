package com.vivo.ic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {

    // The account type, data keys and token type are the code's tokens, used as they are.
    @Test
    public void readsTheFirstAccountOfTheTypeAndItsData() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A null context and a context without an account of the type give false and null rather
        // than throwing.
        assertFalse(AccountUtils.hasAccount(null));
        assertFalse(AccountUtils.hasAccount(ctx));
        assertNull(AccountUtils.getAccountData1(ctx));
        assertNull(AccountUtils.getAuthToken(ctx));

        AccountManager am = AccountManager.get(ctx);
        // An account of another type is added first, so the lookup has to filter by type.
        shadowOf(am).addAccount(new Account("other", "com.example"));
        Account acc = new Account("u", "JSokKws1HAVPawIaGQ0GHA==");
        shadowOf(am).addAccount(acc);
        am.setUserData(acc, "FwAACgAXAAY=", "d1");
        am.setUserData(acc, "Eh0GAA==", "d4");
        am.setAuthToken(acc, "JSajLgk9SZJRqhPuSN6NYZIaXqLzScYRDc==", "tok");

        assertTrue(AccountUtils.hasAccount(ctx));
        assertEquals("u", AccountUtils.getAccountName(ctx));
        assertEquals("d1", AccountUtils.getAccountData1(ctx));
        // Data2 was never set, so it reads null.
        assertNull(AccountUtils.getAccountData2(ctx));
        assertEquals("d4", AccountUtils.getAccountData4(ctx));
        assertEquals("tok", AccountUtils.getAuthToken(ctx));
    }
}
