/*
 * Looks up the first account of one fixed type in Android's AccountManager and exposes its name,
 * four user-data values stored under fixed keys, and a cached auth token. Every accessor resolves
 * the account through getAccount, so a null context or no matching account gives null (or false
 * for hasAccount).
 */
package com.vivo.ic.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.ims.snow.StringDecoder;

public class AccountUtils {

    public static Account getAccount(Context context) {
        if (context == null) {
            return null;
        }
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType(StringDecoder.decode("JSokKws1HAVPawIaGQ0GHA==", "ghodeyuk*8"));
        if (accounts == null || accounts.length <= 0) {
            return null;
        }
        // When several accounts match, the first one in the order AccountManager returns is used.
        return accounts[0];
    }

    /**
     * Gives null when no account exists; otherwise it returns AccountManager's value, which is
     * null when the key was never stored.
     */
    private static String getUserData(Context context, String key) {
        Account account = getAccount(context);
        if (account == null) {
            return null;
        }
        AccountManager am = AccountManager.get(context);
        return am.getUserData(account, key);
    }

    public static boolean hasAccount(Context context) {
        return getAccount(context) != null;
    }

    public static String getAccountName(Context context) {
        Account account = getAccount(context);
        if (account != null) {
            return account.name;
        }
        return null;
    }

    public static String getAccountData1(Context context) {
        return getUserData(context, StringDecoder.decode("FwAACgAXAAY=", "ghodeyuk*8"));
    }

    public static String getAccountData2(Context context) {
        return getUserData(context, StringDecoder.decode("AgUODQk=", "ghodeyuk*8"));
    }

    public static String getAccountData3(Context context) {
        return getUserData(context, StringDecoder.decode("CBgKCgwd", "ghodeyuk*8"));
    }

    public static String getAccountData4(Context context) {
        return getUserData(context, StringDecoder.decode("Eh0GAA==", "ghodeyuk*8"));
    }

    public static String getAuthToken(Context context) {
        Account account = getAccount(context);
        if (account == null) {
            return null;
        }
        AccountManager am = AccountManager.get(context);
        // peekAuthToken returns only a token already cached for this account and token type,
        // without prompting or network access, and null when none is cached.
        return am.peekAuthToken(account, StringDecoder.decode("JSajLgk9SZJRqhPuSN6NYZIaXqLzScYRDc==", "ghodeyuk*8"));
    }
}
