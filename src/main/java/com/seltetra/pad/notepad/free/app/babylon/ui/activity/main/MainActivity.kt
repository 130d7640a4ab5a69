/*
 * Runs the app's main screen, made of a navigation drawer with a category list and fixed entries,
 * and a content container whose fragment the drawer swaps. onCreate stores the drawer in a static
 * field, then setXML wires the toolbar, the drawer toggle and the click handlers, and finally a
 * one-day alarm is scheduled. Categories flow from CategoryViewModel's live list into NavAdapter,
 * and a tap on one comes back through onSelected, which opens that category's notes. The category
 * editor and category notes go on the back stack, and onBackPressed closes the drawer first, then
 * pops that stack, and only then leaves.
 */
package com.seltetra.pad.notepad.free.app.babylon.ui.activity.main

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrazo.notepad.receiver.DailyAlarmReceiver
import com.seltetra.pad.notepad.free.app.babylon.R
import com.seltetra.pad.notepad.free.app.babylon.adapter.category.NavAdapter
import com.seltetra.pad.notepad.free.app.babylon.data.model.Category
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.backup.BackupActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.privacy.PrivacyPolicy
import com.seltetra.pad.notepad.free.app.babylon.ui.activity.trash.TrashActivity
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.category.CategoryFragment
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.category.CategoryViewModel
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.mian.HomeFragment
import com.seltetra.pad.notepad.free.app.babylon.ui.fragment.notes.categorynotes.CategoryNotes

/**
 * Implements NavAdapter.NavHandler so the adapter can report category taps through onSelected.
 */
class MainActivity : AppCompatActivity(), NavAdapter.NavHandler {
    lateinit var toolbarTitle: TextView
    lateinit var navAdapter: NavAdapter
    lateinit var categoryViewModel: CategoryViewModel

    /**
     * These statics are shared by every instance and can be read without one; being lateinit,
     * reading them before onCreate and setXML assign them throws, and each recreated activity
     * overwrites them.
     */
    companion object {
        // Drawer Layout
        lateinit var drawerLayout: DrawerLayout
        lateinit var toolBar: Toolbar

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // Assigned before setXML, so the static drawer is set before any handler can run.
        drawerLayout = findViewById(R.id.drawer_layout)
        setXML()
        // Runs on every creation, including recreation after rotation, so each run reschedules the
        // alarm.
        registerAlarm(this, 1)


    }

    fun setXML() {

        //ToolBar
        toolBar = findViewById(R.id.activity_main_toolbar)
        toolbarTitle = toolBar.findViewById(R.id.activity_main_toolbar_title)

        //Nav Adapter
        categoryViewModel = ViewModelProviders.of(this)[CategoryViewModel::class.java]
        navAdapter = NavAdapter()
        navAdapter.navHandler = this
        findViewById<RecyclerView>(R.id.navigation_rv).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.navigation_rv).adapter = navAdapter

        setNavigationDrawer()
        //card Edit button Add new Category
        findViewById<LinearLayout>(R.id.edit_category).setOnClickListener {
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_main_content_id, CategoryFragment())
                .addToBackStack(null)
                .commit()

            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()

        }
        findViewById<LinearLayout>(R.id.backup).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
            startActivity(Intent(this, BackupActivity::class.java))


        }
        findViewById<LinearLayout>(R.id.trash).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
            startActivity(Intent(this, TrashActivity::class.java))

        }
        findViewById<LinearLayout>(R.id.privacy).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
            startActivity(Intent(this, PrivacyPolicy::class.java))

        }
        //get all category
        categoryViewModel.allCategories.observe(this, Observer { t ->

            navAdapter.insert(t)

        })

        // Replaces the content without a back stack entry, so Back does not return to the previous
        // fragment.
        findViewById<LinearLayout>(R.id.all_notes).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_main_content_id, HomeFragment())
                .commit()

        }

    }

    private fun setNavigationDrawer() {
        setSupportActionBar(findViewById(R.id.activity_main_toolbar))
        // Both drawer callbacks hide the soft keyboard, so a keyboard opened for a focused field
        // does not stay over the drawer or the content.
        val toggle: ActionBarDrawerToggle = object : ActionBarDrawerToggle(
            this@MainActivity,
            findViewById(R.id.drawer_layout),
            findViewById(R.id.activity_main_toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ) {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                try {
                    val inputManager = this@MainActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                } catch (e: Exception) {
                    e.stackTrace
                }
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                try {
                    val inputManager = this@MainActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // With no focused view, the !! throws, the catch absorbs it and the keyboard
                    // is left as it is.
                    inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                } catch (e: Exception) {
                    e.stackTrace
                }
            }
        }
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        toggle.syncState()


        // Set Default Fragment, unless a recreated activity got its screen back
        if (supportFragmentManager.findFragmentById(R.id.activity_main_content_id) == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.activity_main_content_id, HomeFragment())
                .commit()
        }
    }

    override fun onBackPressed() {
        // Checked in order, so an open drawer consumes Back before any fragment is popped.
        when {
            findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START) -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }
            supportFragmentManager.backStackEntryCount > 0 -> {
                supportFragmentManager.popBackStack()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Returns true without adding items, so this activity contributes no menu entries.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * Passes the tapped category's name and id under the keys "name" and "id", pushes
     * CategoryNotes on the back stack and closes the drawer.
     */
    override fun onSelected(category: Category) {


        val categoryNotes = CategoryNotes()
        val bundle = Bundle()
        bundle.putString("name", category.name)
        bundle.putInt("id", category.id)
        categoryNotes.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_main_content_id, categoryNotes)
            .addToBackStack(null).commit()
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()


    }


    /**
     * Schedules a single wake-up broadcast one day after now. Because the request code and intent
     * match each time, FLAG_UPDATE_CURRENT reuses the PendingIntent and the new alarm replaces the
     * pending one. For example, a launch at 09:00 schedules 09:00 the next day, and a relaunch at
     * 15:00 the same day moves it to 15:00 the next day.
     */
    private fun registerAlarm(context: Context, requestCode: Int) {

        // region DailyAlarmReceiver
        val intent = Intent(context, DailyAlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager: AlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
        // endregion
    }

}
