/*
 * Shows the user's withdrawal records in a list, with an empty-state layout when there are none.
 * initData asks the view model for the records, and the observer puts the returned flowList into
 * the adapter or switches to the empty view. The layout gets both the view model and an
 * ExitHandler. The title bar's back button closes the hosting activity, and ExitHandler also posts
 * true on the app-wide record exit event after closing.
 */
package com.garrilix.show.video.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.bar.OnTitleBarListener
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.common.app.appViewModel
import com.garrilix.show.R
import com.garrilix.show.databinding.FragmentWithDrawalsRecordBinding
import com.garrilix.show.video.ui.adapter.WithdrawalsRecordAdapter
import com.garrilix.show.video.viewmodel.WithdrawalsRecordViewModel
import unnamed.StatusBarUtil

class WithdrawalsRecordFragment : BaseDbFragment<WithdrawalsRecordViewModel, FragmentWithDrawalsRecordBinding>() {

    private val recordAdapter:WithdrawalsRecordAdapter by lazy { WithdrawalsRecordAdapter() }

    override fun createObserver() {
        super.createObserver()
        mViewModel.getRecordResult().observe(viewLifecycleOwner) {
            // An empty result shows the empty_withdrawals_record layout. Any other result replaces
            // the adapter's list with the new records.
            if (it.flowList.isEmpty()) {
                recordAdapter.isUseEmpty = true
                recordAdapter.setEmptyView(R.layout.empty_withdrawals_record)
            } else {
                recordAdapter.isUseEmpty = false
                recordAdapter.setList(it.flowList)

            }

        }
    }

    override fun initData() {
        mViewModel.requestRecords()
    }

    /**
     * Passed to the layout through setHandler, so views in the layout can call closeAndRefresh.
     */
    inner class ExitHandler {
        fun closeAndRefresh(){
            activity?.finish()
            // finish() does not stop this method, so the event still fires and any observer of
            // getRecordExitEvent receives true.
            appViewModel().getRecordExitEvent().value = true
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        mDatabind.setHandler(ExitHandler())
        mDatabind.setViewModel(mViewModel)
        activity?.apply {
            // The white status bar colour is applied after StatusBarUtil.setup has prepared the
            // window.
            StatusBarUtil.setup(this)
            window.statusBarColor = Color.parseColor("#FFFFFF")
        }
        mDatabind.titleLayout.titleBar.setTitle("提现记录")
        mDatabind.titleLayout.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            // The back button only closes the activity and does not post the record exit event
            // that ExitHandler sends.
            override fun onLeftClick(v: View?) {
                activity?.finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
            }

        })
        initRecyclerView()
    }

    override fun layoutId() = R.layout.fragment_with_drawals_record

    private fun initRecyclerView() {
        // GridLayoutManager's second argument is the span count, and VERTICAL has the value 1, so
        // the records appear in a single column.
        mDatabind.rvRecord.initRecycler(GridLayoutManager(context, GridLayoutManager.VERTICAL), recordAdapter, false)
        recordAdapter.setOnItemClickListener { _, _, _ ->

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
