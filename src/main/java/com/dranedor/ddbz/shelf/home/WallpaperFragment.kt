/*
 * Shows two HomeFragment pages, built with source types 0 and 1, in a ViewPager2 linked to a
 * TabLayout whose tabs use an inflated custom view. initView attaches the adapter, turns off
 * swiping and builds each tab's view, marking only the first tab as selected. The listener added
 * in initListeners then restyles tabs as the selection changes, and both paths go through
 * setTabSelected.
 */
package com.dranedor.ddbz.shelf.home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dranedor.ddbz.shelf.R
import com.dranedor.ddbz_utils.base.BaseFragment
import com.dranedor.ddbz_utils.base.ViewPagerFragmentAdapter
import guard.core.text.decode.StringDecoder

class WallpaperFragment : BaseFragment() {
    /**
     * Built on first access in initView; the order of addFragment fixes tab positions, so position
     * 0 shows source type 0 and position 1 shows source type 1.
     */
    private val adapter by lazy {
        ViewPagerFragmentAdapter(this).apply {
            addFragment(HomeFragment().withSourceType(0))
            addFragment(HomeFragment().withSourceType(1))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        // With swiping off, pages change only when a tab is tapped.
        requireView().findViewById<ViewPager2>(R.id.vpHome).isUserInputEnabled = false
        // On attach, the mediator runs this block once per page, and the tab count follows the
        // adapter's item count.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tbHome), requireView().findViewById<ViewPager2>(R.id.vpHome)) { tab: TabLayout.Tab, position: Int ->
            val tabText = if (position == 0) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
            val v = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_tab_item, null)
            v.findViewById<TextView>(R.id.tvTabItem).text = tabText
            v.tag = position
            tab.customView = v

            // Position 0 starts styled as selected to match the pager's first page; later changes
            // come from the listener.
            if (position == 0) {
                setTabSelected(tab, true)
            } else {
                setTabSelected(tab, false)
            }
        }.attach()
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<TabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                setTabSelected(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                setTabSelected(tab, false)
            }

            // Reselecting an already selected tab leaves its style unchanged.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Does nothing for a tab without a custom view. A selected tab gets a 22 sp label and a
     * visible vTabItem. An unselected tab gets 16 sp and a GONE vTabItem, which then takes no
     * layout space.
     */
    private fun setTabSelected(tab: TabLayout.Tab, isSelect: Boolean) {
        val v = tab.customView ?: return
        val tv = v.findViewById<TextView>(R.id.tvTabItem)
        tv.textSize = if (isSelect) {
            22F
        } else {
            16F
        }
        val vTabItem = v.findViewById<View>(R.id.vTabItem)
        vTabItem.visibility = if (isSelect) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
