/*
 * Stores one integer under the key "count" in the private "memo_share_pref" file. getCount returns
 * 0 until saveCount has written a value.
 */
package com.seltetra.pad.notepad.free.app.babylon.utils

import android.content.Context
import android.content.SharedPreferences

class SharPref(context: Context) {
    private val _sharePref: SharedPreferences = context.getSharedPreferences("memo_share_pref", Context.MODE_PRIVATE)
    val context = context

    fun saveCount(count: Int) {
        val edit = _sharePref.edit()
        edit.putInt("count", count)
        // commit writes synchronously, so the value is persisted before saveCount returns.
        edit.commit()
    }

    fun getCount(): Int {
        return _sharePref.getInt("count", 0)
    }

}
