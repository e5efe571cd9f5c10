/*
 * Stores, clears and reads a per-account boolean flag in the private "user_check" preferences
 * file, keyed by the account string from LocalSaveUtils.getAccount. Each method does nothing, or
 * returns false, when no account is stored, so the flag always belongs to the account saved at the
 * time of the call.
 */
package com.welvoro.cdm.utils

import android.content.Context

object UserChecker {
    fun save(context: Context) {
        val account = LocalSaveUtils.getAccount(context)
        if (account.isNullOrEmpty()) {
            return
        }
        val sharedPreferences = context.getSharedPreferences("user_check", Context.MODE_PRIVATE)
        sharedPreferences.edit().apply {
            // apply() writes to disk in the background, but the in-memory value changes at once,
            // so an immediate checkPass already sees true.
            putBoolean(account, true)
            apply()
        }
    }

    fun reset(context: Context) {
        val account = LocalSaveUtils.getAccount(context)
        if (account.isNullOrEmpty()) {
            return
        }
        val sharedPreferences = context.getSharedPreferences("user_check", Context.MODE_PRIVATE)
        sharedPreferences.edit().apply {
            putBoolean(account, false)
            apply()
        }
    }

    fun checkPass(context: Context): Boolean {
        val account = LocalSaveUtils.getAccount(context)
        if (account.isNullOrEmpty()) {
            return false
        }
        val sharedPreferences = context.getSharedPreferences("user_check", Context.MODE_PRIVATE)
        // An account never saved defaults to false.
        return sharedPreferences.getBoolean(account, false)
    }
}
