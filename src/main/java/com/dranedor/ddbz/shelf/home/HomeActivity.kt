/*
 * Builds a two-tab home screen where each tab pairs a fragment with selected and unselected icons
 * and a title. initData creates a custom view for each tab and styles the first one as selected.
 * The listener from initListeners then restyles tabs as they gain or lose selection. On selection,
 * applyTabState hides every managed fragment, then shows or adds the tab's own fragment.
 */
package com.dranedor.ddbz.shelf.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.dranedor.ddbz.shelf.R
import com.dranedor.ddbz.shelf.dialog.ExitDialog
import com.dranedor.ddbz.shelf.mine.MineFragment
import com.dranedor.ddbz_utils.base.BaseActivity
import kotlinx.android.synthetic.main.activity_home.*
import com.lxj.xpopup.XPopup
import guard.core.text.decode.StringDecoder

class HomeActivity : BaseActivity() {

    data class TabInfo(
        val fragment: Fragment,
        val selectIcon: Int,
        val unSelectIcon: Int,
        val title: String
    )



    /**
     * List order sets tab positions, and applyTabState looks entries up by tab.position, so tabs
     * must be added in this same order.
     */
    private val tabs = listOf(
        TabInfo(
            WallpaperFragment(),
            R.mipmap.ic_main_wallpaper_sel,
            R.mipmap.ic_main_wallpaper_normal,
            StringDecoder.decode("")

            ),
        TabInfo(
            MineFragment(),
            R.mipmap.ic_main_me_sel,
            R.mipmap.ic_main_me_normal,
            StringDecoder.decode(""),
        )
    )


    companion object {
        /**
         * Plain intent with no extras or flags, so a non-activity context would need
         * FLAG_ACTIVITY_NEW_TASK added.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }
    }

    override fun initData() {
        tabs.forEachIndexed { index, tabInfo ->
            val tabItem = tabLayout.newTab()
            // With a null parent, the item layout's root layout params are ignored.
            val itemRoot = LayoutInflater.from(this).inflate(R.layout.home_tab_item, null, false)
            itemRoot.findViewById<TextView>(R.id.tvName).text = tabInfo.title

            tabItem.customView = itemRoot
            tabLayout.addTab(tabItem)

            // Only index 0 is passed true, so the first tab's fragment is added at startup and the
            // others only get unselected styling.
            applyTabState(tabItem, index == 0)
        }
    }

    override fun initView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    /**
     * The default back handling is never called, so leaving the screen is up to ExitDialog.
     */
    override fun onBackPressed() {
        XPopup.Builder(this)
            .asCustom(ExitDialog(this))
            .show()
    }

    override fun initListeners() {
        super.initListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                applyTabState(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                applyTabState(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun applyTabState(tab: TabLayout.Tab, isSelected:Boolean) {
        // Tabs without a custom view are skipped, but every tab built in initData has one.
        val itemRoot = tab.customView ?: return
        val tabInfo = tabs[tab.position]
        itemRoot.findViewById<TextView>(R.id.tvName)
            .setTextColor(Color.parseColor(if (isSelected) StringDecoder.decode("") else StringDecoder.decode("")))
        itemRoot.findViewById<ImageView>(R.id.ivIcon)
            .setImageResource(if (isSelected) tabInfo.selectIcon else tabInfo.unSelectIcon)


        if (isSelected) {
            val ft = supportFragmentManager.beginTransaction()
            // Hiding every fragment first leaves only the one shown below visible.
            supportFragmentManager.fragments.forEach { ft.hide(it) }

            // Fragments are tagged by class name and tab position so they are reused across switches
            val tag = tabInfo.fragment.javaClass.name + "_" + tab.position
            val existingFragment = supportFragmentManager.findFragmentByTag(tag)
            if (existingFragment != null) {
                ft.show(existingFragment)
            } else {
                ft.add(R.id.container, tabInfo.fragment, tag).show(tabInfo.fragment)
            }
            // Allowing state loss lets a tab switch commit even after state is saved, though it
            // may then be lost on restore.
            ft.commitAllowingStateLoss()
        }
    }

}
