/*
 * Shows recent days as a three-column grid of cards, backed by a SentenceViewModel and a
 * CardAdapter that share one dayList. onCreate sets up the view model, then the grid, then the
 * data observer and future-day hint, and then asks for storage permissions. The adapter is lazy,
 * so it is first built in initList with the view model already created. The toolbar's add action
 * opens InputActivity, and every resume calls loadClickedCard on the adapter.
 */
package com.sollator.app.one.sentence.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.sollator.app.one.sentence.R
import com.sollator.app.one.sentence.model.DayModel
import com.sollator.app.one.sentence.tools.base.BaseActivity
import app.sentence.card.CardAdapter
import app.ui.listeners.MainDaysObserver
import app.ui.listeners.RefreshListener
import app.one.sentence.viewmodel.SentenceViewModel
import app.util.showSnackBar
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    val viewModel: SentenceViewModel by lazy {
        ViewModelProviders.of(this).get(SentenceViewModel::class.java)
    }
    // The adapter receives this same list instance, so the activity and the adapter work on one
    // shared list.
    val dayList = ArrayList<DayModel>()
    val cardAdapter: CardAdapter by lazy {
        CardAdapter(this, viewModel, dayList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        viewModel.initFirstTime()
        initList()
        initData()
        requestStoragePermissions()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any item other than action_add falls through to the default handling.
        if (item.itemId != R.id.action_add) {
            return super.onOptionsItemSelected(item)
        }
        Log.i("nb", "test")
        startActivity(Intent(this, InputActivity::class.java))
        return true
    }

    override fun onResume() {
        // This also runs when the user comes back from InputActivity, so the adapter can reload
        // the clicked card then.
        super.onResume()
        cardAdapter.loadClickedCard()
    }

    private fun initData() {
        viewModel.loadRecentDays(this).observe(this, MainDaysObserver(this))
        // Tapping a day that lies in the future only shows a hint
        cardAdapter.setFutureClickListener {
            root_view.showSnackBar(resources.getString(R.string.toast_day_is_future))
        }
    }

    private fun initList() {
        // A span count of 3 puts three cards in each row, so seven days fill two full rows plus
        // one card on a third.
        list_view.layoutManager = GridLayoutManager(this, 3)
        list_view.adapter = cardAdapter
        swipe_refresh.setOnRefreshListener(RefreshListener(this))
    }
}
