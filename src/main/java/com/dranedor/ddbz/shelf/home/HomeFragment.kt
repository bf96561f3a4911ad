/*
 * Shows a tab strip over a view pager with one page per category of the chosen source type.
 * initObservers asks the view model for categories, and the observer in initListeners copies them
 * into categories. The observer also rebuilds pages with one HomeItemFragment per category and
 * refreshes pagerAdapter. It then re-attaches tabMediator so the tabs are rebuilt and jumps to
 * page 0. Tab labels are black when selected and another color otherwise; the listener added in
 * onDataReady keeps those colors and selectedPosition in step.
 */
package com.dranedor.ddbz.shelf.home

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dranedor.ddbz.shelf.R
import com.dranedor.ddbz_utils.base.BaseFragment
import com.dranedor.ddbz_utils.base.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.layout_fragment_home.*

import guard.core.text.decode.StringDecoder

class HomeFragment : BaseFragment() {
    /**-------------------以下为参数变量--------------------------------------------------------*/
    var sourceType = 0
    var selectedPosition = 0
    private var pages = mutableListOf<Fragment>()
    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this)[HomeViewModel::class.java]
    }

    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator

    override fun getLayoutId() = R.layout.layout_fragment_home

    /**
     * Returns this for chaining; must run before initObservers, since sourceType is read both when
     * loading categories and when creating each page.
     */
    fun withSourceType(sourceType: Int): HomeFragment {
        this.sourceType = sourceType
        return this
    }

    override fun initView() {
        super.initView()
        // pagerAdapter is lateinit, so this throws if onFirstViewCreated has not yet assigned it.
        vpHome.adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        vpHome.offscreenPageLimit = 2
        tabMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position < categories.size && context != null) {
                val tabView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_homt_tab_item, null)
                val textView = tabView.findViewById<TextView>(R.id.tvTabItem)
                textView.text = categories[position].name ?: ""
                tabView.tag = position
                tab.customView = tabView
                // 只在创建时设置一次初始字体颜色
                if (position == 0) {
                    updateTabTextColor(tab, true)
                } else {
                    updateTabTextColor(tab, false)
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        homeViewModel.categories.observe(viewLifecycleOwner) { array ->
            categories.clear()
            categories.addAll(array)
            // Detaching before the pages are swapped and attaching afterwards makes the mediator
            // rebuild every tab from the new list, e.g. three categories give tabs 0 to 2.
            tabMediator.detach()
            pages.clear()
            for (i in 0 until array.size) {
                pages.add(HomeItemFragment().withCategory(array[i]).withSourceType(sourceType))
            }
            pagerAdapter.setFragments(pages).notifyDataSetChanged()
            tabMediator.attach()
            // 分页标题设置完成之后，切换到第一页
            vpHome?.post {
                vpHome?.setCurrentItem(0, false)
            }
        }
    }


    override fun initObservers() {
        super.initObservers()
        // The result is not returned here; it arrives through the categories observer set up in
        // initListeners.
        homeViewModel.loadCategories(sourceType)
    }

    override fun onDataReady() {
        super.onDataReady()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view neither change color nor update selectedPosition.
                if (tab.customView == null) return
                // 选中时颜色变
                updateTabTextColor(tab, true)
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // 未选中时恢复颜色
                updateTabTextColor(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun updateTabTextColor(tab: TabLayout.Tab, selected: Boolean) {
        val tabView = tab.customView ?: return
        val textView = tabView.findViewById<TextView>(R.id.tvTabItem)
        textView.setTextColor(
            if (selected) {
                Color.BLACK
            } else {
                Color.parseColor(StringDecoder.decode(""))
            }
        )
    }

    override fun onFirstViewCreated() {
        super.onFirstViewCreated()
        // Starts with the still-empty pages list; the categories observer fills it later.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(pages)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
/**-------------------以下为全局变量--------------------------------------------------------*/

    private val categories = mutableListOf<CategoryBean>()
}
