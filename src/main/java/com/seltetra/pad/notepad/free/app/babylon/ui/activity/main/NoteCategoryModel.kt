/*
 * Empty application-scoped view model; it holds no state or logic.
 */
package com.seltetra.pad.notepad.free.app.babylon.ui.activity.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class NoteCategoryModel (application: Application) : AndroidViewModel(application) {

}
