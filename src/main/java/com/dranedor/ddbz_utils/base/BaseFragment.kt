/*
 * Base fragment that inflates getLayoutId into the container without attaching it. onViewCreated
 * uses isViewCreated to tell a first view from a later one on the same instance:
 * onFirstViewCreated, onDataReady and initObservers run once, while initView and initListeners run
 * for every new view. findCachedView looks up views in the current view and caches them, and
 * onDestroyView empties that cache.
 */
package com.dranedor.ddbz_utils.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 布局资源 ID 必须实现
     */
    @LayoutRes
    abstract fun getLayoutId(): Int
    /**
     * Becomes true after the first onViewCreated and is not reset here, so it stays true after the
     * view is destroyed.
     */
    var isViewCreated = false
    var isUserVisible = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isViewCreated) {
            onFirstViewCreated()
        }
        // Runs for every view hierarchy, since a newly created view needs its widgets and
        // listeners set up again.
        initView()
        initListeners()
        if (!isViewCreated) {
            onDataReady()
            initObservers()
        }
        // Set last so both checks above see the same value.
        isViewCreated = true
    }

    /*销毁视图时清理视图缓存*/
    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy; clearing makes the next view's
        // lookups search again.
        clearViewCache()
    }

    /**
     * 初始化 View，可选实现
     */
    open fun initView() {}

    /**
     * 初始化事件监听，可选实现
     */
    open fun initListeners() {}

    /**
     * 初始化 Observers，可选实现
     */
    open fun initObservers() {}

    /**
     * 可选实现
     *
     */
    open fun onReady() {}

    /**
     * 首次创建视图时调用，可选实现
     */
    open fun onDataReady() {}

    /**
     * 可选实现
     */
    open fun onUserVisible() {}

    /**
     * 可选实现
     */
    open fun onUserInvisible() {}


    /**
     * 查找并缓存视图,可选实现
     */
    open fun <T : View> findCachedView(idResId: Int): T? {
        val cachedView = viewCache[idResId]
        if (cachedView != null) {
            // 这里可以安全地进行强制转换，因为我们知道存储在 viewCache 中的结果是 T
            @Suppress("UNCHECKED_CAST")
            return cachedView as T
        }
        // 视图尚未创建时返回 null
        val view = getView()?.findViewById<T>(idResId)
        // Null results are not cached, so a lookup made before the view exists is retried later.
        if (view != null) viewCache[idResId] = view
        return view
    }

    /**
     * 首次创建视图时调用，且仅执行一次,可选实现
     */
    open fun onFirstViewCreated() {

    }

    /*清理视图缓存，在视图销毁时调用*/
    open fun clearViewCache() {
        viewCache.clear()
    }
}
