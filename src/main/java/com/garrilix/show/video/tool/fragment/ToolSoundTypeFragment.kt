/*
 * Shows a row of sound-type tabs in a five-column grid and swaps a child list fragment into place
 * for the tab the user picks. The view model loads the columns, and the observer drops a leading
 * column with no targetid. It inserts a "更多" column at index 4 when more than four remain and
 * shows only the first five. CollapseHelper switches the grid between that short row and the full
 * list, and foldState records which one is showing. Scrolling and pausing both fold the grid back.
 * FragmentNavHelper shows the chosen fragment by its index in columns and reports each switch, so
 * the last targetid can be saved.
 */
package com.garrilix.show.video.tool.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrilix.common.app.appViewModel
import com.garrilix.common.model.callshow.SoundTypeBean
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.mvvm.magic.FragmentNavHelper
import com.garrilix.show.R
import com.garrilix.show.databinding.ToolFragmentSoundTypeBinding
import com.garrilix.show.video.tool.adapter.ToolSoundTypeAdapter
import com.garrilix.show.video.viewmodel.SoundTypeViewModel
import unnamed.SpUtil

class ToolSoundTypeFragment : BaseDbFragment<SoundTypeViewModel, ToolFragmentSoundTypeBinding>(),
    FragmentNavHelper.OnFragmentChangeListener<String> {

    private lateinit var navHelper: FragmentNavHelper<String>
    private val soundTypeAdapter : ToolSoundTypeAdapter by lazy {
        ToolSoundTypeAdapter()
    }
    /**
     * Holds the full column list from the last load, including the inserted more column. Each tab
     * fragment is registered under its index in this list.
     */
    private var columns = mutableListOf<SoundTypeBean.Result.Data.Data_2.Col>()
    /**
     * The id "-1" is what the click listener checks to tell this column apart from the real tabs.
     */
    private val moreColumn = SoundTypeBean.Result.Data.Data_2.Col(id = "-1", name = "更多")

    /**
     * Both methods do nothing when the adapter holds four or fewer items, which is the case when
     * no more column was inserted. The layout also gets an instance of this class as its click
     * handler.
     */
    inner class CollapseHelper{
        //合并菜单
        @SuppressLint("NotifyDataSetChanged")
        fun collapse() {
            if (soundTypeAdapter.data.size > 4){
                soundTypeAdapter.setList(columns.subList(0, 5))
                // expand() marks this slot selected and relabels it, so both changes are undone
                // here.
                soundTypeAdapter.data[4].isSelect = false
                soundTypeAdapter.data[4].name = "更多"
                // Keeps a selected hidden column visible by putting it in slot 3. For example,
                // with eight entries where index 6 is selected, the short row becomes 0, 1, 2, 6,
                // more.
                for (i in 5 until (columns.size)) {
                    if (columns[i].isSelect){
                        soundTypeAdapter.data[3] = columns[i]
                        soundTypeAdapter.data[3].isSelect = true
                        break
                    }
                }
                soundTypeAdapter.notifyDataSetChanged()
                mViewModel.foldState.value = false
            }
        }

        //展开菜单
        @SuppressLint("NotifyDataSetChanged")
        fun expand() {
            if (soundTypeAdapter.data.size > 4){
                soundTypeAdapter.setList(columns)
                soundTypeAdapter.data[4].isSelect = true
                soundTypeAdapter.data[4].name = "收起"
                soundTypeAdapter.notifyDataSetChanged()
                mViewModel.foldState.value = true
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        appViewModel().scrollEvent().observeInFragment(this){
            // Folds the grid only when it is expanded, so scrolling the short row changes nothing.
            if (mViewModel.foldState.value == true){
                CollapseHelper().collapse()
            }
        }
        mViewModel.soundTypes.observe(viewLifecycleOwner){
            columns = it.data.data.cols.toMutableList()
            if (columns.size>0){
                //第一个的targetid为空则删除掉
                if (TextUtils.isEmpty(columns[0].targetid)){
                    columns.removeAt(0)
                }
                // A list that held only that column has no tab to show.
                if (columns.isEmpty()) return@observe
                // For example, six columns become seven entries with more at index 4, and the
                // adapter shows indices 0 to 4.
                if (columns.size > 4){
                    columns.add(4,moreColumn)
                    soundTypeAdapter.setList(columns.subList(0, 5))
                }else{
                    soundTypeAdapter.setList(columns)
                }
                val fragmentClassName = ArrayList<String>()
                // The registration index is the column's position in columns, the same index the
                // click listener later looks up.
                for (i in 0 until columns.size) {
                    if (!TextUtils.isEmpty(columns[i].targetid)){
                        navHelper.addFragment(i, FragmentNavHelper.FragmentItem(ToolSoundTypeListFragment::class.java,columns[i].targetid))
                        fragmentClassName.add(columns[i].targetid)
                    }
                }
                navHelper.showFragment(0)
                soundTypeAdapter.data[0].isSelect = true
            }
        }
    }

    override fun initData() {
        mViewModel.loadSoundTypes("0","12")
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.vm = mViewModel
        mDatabind.click = CollapseHelper()
        setupRecyclerView()
    }

    override fun layoutId(): Int = R.layout.tool_fragment_sound_type

    override fun onPause() {
        super.onPause()
        CollapseHelper().collapse()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerView() {
        with(mDatabind.rvVideoType) {
            initRecycler(GridLayoutManager(this@ToolSoundTypeFragment.context, 5), soundTypeAdapter, false)
            soundTypeAdapter.run {
                setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
                setOnItemClickListener { adapter, view, position ->
                    if(data[position].id == "-1"){
                        setMoreSelected(true)
                        // The more column is selected only while the grid is expanded, so a click
                        // on it toggles the grid.
                        if (data[position].isSelect){
                            CollapseHelper().collapse()
                        }else{
                            CollapseHelper().expand()
                        }
                    }else{
                        setMoreSelected(false)
                        // Uses the index in columns rather than the adapter position, because
                        // collapse() may move a later column into slot 3.
                        navHelper.showFragment(columns.indexOf(data[position]))
                        appViewModel().stopEvent().value = true
                        for (element in data.indices) {
                            data[element].isSelect = false
                        }
                        data[position].isSelect = true
                        CollapseHelper().collapse()
                    }
                    notifyDataSetChanged()
                }
            }
        }
        //tab页面增强工具
        navHelper = FragmentNavHelper(
            activity,
            R.id.flFragment,
            childFragmentManager,
            this
        )
    }

    override fun onFragmentChanged(newItem: FragmentNavHelper.FragmentItem<String>?, oldItem: FragmentNavHelper.FragmentItem<String>?) {
        //切换Fragment时回调
        //保存上次选中tab
        newItem?.let {
            // The extra is the targetid registered for that tab in the observer.
            SpUtil.put("SOUND_TYPE", it.extra)
        }
    }
}
