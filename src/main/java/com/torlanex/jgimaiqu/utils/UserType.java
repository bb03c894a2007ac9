/*
 * Persists two integer choices in their own SharedPreferences files: a user role under "user_type"
 * and a withdrawal type under "withdraw_type". Each getter returns -1 when nothing has been saved.
 * Access goes through a lazily created singleton that holds no state of its own.
 */
package com.torlanex.jgimaiqu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.torlanex.jgimaiqu.app.App;

public class UserType {
    private static UserType instance = null;

    public static UserType getInstance() {
        if (instance == null)
            instance = new UserType();
        return instance;
    }

    /**
     * 记录用户的角色
     */
    public void saveUserType(int userIndex) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("user_type", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putInt("userType", userIndex);
        // commit writes synchronously, so an immediate getUserType sees the new value.
        editor.commit();
    }

    public int getUserType() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("user_type", Context.MODE_PRIVATE);
        // -1 means no role has been saved yet.
        return pref.getInt("userType", -1);
    }

    /**
     * 提现类型
     */
    public void saveWithdrawType(int userIndex) {
        SharedPreferences pref = App.getInstance().getSharedPreferences("withdraw_type", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putInt("withdrawType", userIndex);
        editor.commit();
    }

    public int getWithdraType() {
        SharedPreferences pref = App.getInstance().getSharedPreferences("withdraw_type", Context.MODE_PRIVATE);
        // -1 means no withdrawal type has been saved yet.
        return pref.getInt("withdrawType", -1);
    }

}
