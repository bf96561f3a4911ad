/*
 * Feeds a ViewPager2 from a mutable list of fragment instances, and the page count and order
 * follow that list. Page ids are identity hashes of the instances, so after setFragments,
 * containsItem lets FragmentStateAdapter drop pages whose fragment left the list. addFragment does
 * not notify the adapter. Both builders return the adapter for chaining.
 */
package com.dranedor.ddbz_utils.base

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments = mutableListOf<Fragment>()

    /**
     * Uses childFragmentManager, so the pages are nested under that fragment and follow its
     * lifecycle.
     */
    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.lifecycle)

    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager, activity.lifecycle)

    override fun getItemCount(): Int = fragments.size

    /**
     * Hands out the stored instance instead of creating a new one.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    // 以 Fragment 实例区分页面，替换列表后显示新的页面
    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

    /**
     * Checks the id by a linear scan of the current list.
     */
    override fun containsItem(itemId: Long): Boolean = fragments.any { System.identityHashCode(it).toLong() == itemId }


    /*添加单个 Fragment*/
    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        fragments.add(fragment)
        return this
    }

    /* 批量替换 Fragment 列表*/
    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(fragmentList: List<Fragment>): ViewPagerFragmentAdapter {
        fragments.clear()
        fragments.addAll(fragmentList)
        // Refreshes every page; the adapter then uses containsItem to remove fragments whose ids
        // are gone.
        notifyDataSetChanged()
        return this
    }

}
