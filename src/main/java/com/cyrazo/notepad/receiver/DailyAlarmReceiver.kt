package com.cyrazo.notepad.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.seltetra.pad.notepad.free.app.babylon.utils.SystemUtil

/**
 * Fired by the alarm MainActivity schedules a day ahead: copies the database into Downloads.
 */
class DailyAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        SystemUtil().backupDatabase(context)
    }
}
