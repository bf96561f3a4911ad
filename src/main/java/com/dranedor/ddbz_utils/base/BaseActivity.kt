/*
 * Base screen class: onCreate adds the instance to the shared companion list when shouldRegister
 * returns true, sets the layout from getLayoutId, then runs initView, initData, initListeners and
 * initObservers in that order, so every hook can find views in the inflated layout. onStart makes
 * the status bar transparent with light text. onDestroy takes the instance back out of the list,
 * and topActivity reads the most recently added entry. findCachedView remembers findViewById
 * results per id until clearViewCache runs.
 */
package com.dranedor.ddbz_utils.base

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.BarUtils

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Maps a view id to the view found for it; only findCachedView fills it and only
     * clearViewCache empties it.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 布局资源 ID 必须实现
     */
    abstract fun getLayoutId(): Int

    fun shouldRegister(): Boolean = true

  
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldRegister()) {
            // Instances are appended in creation order, so the last element is the newest
            // registered activity not yet destroyed.
            activities.add(this) //保存当前activity 到集合中
        }
        // Must run before the init hooks, which look up views in this layout.
        setContentView(getLayoutId())
        initView()
        initData()
        initListeners()
        initObservers()
    }

    /**
     * 初始化 View，可选实现
     */
    open fun initView() {}

    /**
     * 初始化数据，可选实现
     */
    open fun initData() {}

    /**
     * 初始化事件监听，可选实现
     */
    open fun initListeners() {}

    /**
     * 初始化观察者，可选实现
     */
    open fun initObservers() {}

    /*清理视图缓存*/
    open fun clearViewCache() {
        viewCache.clear()
    }

    /*管理 Activity 的生命周期*/
    override fun onDestroy() {
        super.onDestroy()
        activities.remove(this) // 从集合中移除当前 Activity
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()

    }

    /*管理 Activity 的生命周期*/
    override fun onStart() {
        // Runs on every start, so returning from the background applies the status bar style
        // again.
        super.onStart()
        //设置状态栏沉浸
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        // false 为浅色字体，true 为深色字体
        BarUtils.setStatusBarLightMode(this, false)
    }

    /**
     * 查找并缓存视图,可选实现
     */
    open fun <T : View> findCachedView(idResId: Int): T? {
        // A hit skips the search; the cast is unchecked, so asking for a different type than the
        // cached view fails with ClassCastException where the caller uses the result.
        val cachedView = viewCache[idResId]
        if (cachedView != null) {
            @Suppress("UNCHECKED_CAST")
            return cachedView as T
        }
        val view = findViewById<T>(idResId)
        // Null results are not stored, so a later call searches again.
        if (view != null) {
            viewCache[idResId] = view
        }
        return view
    }

    companion object ActivityStack {
        var activities = ArrayList<Activity>()

        val topActivity: Activity?
            get() {
                // For example, with A created and then B, and neither destroyed, this returns B;
                // with an empty list it returns null.
                if (activities.size > 0) {
                    return activities[activities.size - 1]
                }
                return null
            }
    }

}
