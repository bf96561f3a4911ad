/*
 * Shows one category's wallpapers in a three-column grid with pull-to-refresh and paged load-more,
 * and opens the detail screen on tap. loadData asks HomeViewModel for the current page, and
 * results come back through its wallPapers LiveData. The observer drops results for other
 * categories, replaces the list on page 1 or appends later pages, and advances page only after a
 * full page. A category must be set through withCategory before loading, or nothing is requested.
 */
package com.dranedor.ddbz.shelf.home

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.dranedor.ddbz.shelf.R
import com.dranedor.ddbz.shelf.module.detail.DetailActivity
import com.dranedor.ddbz_utils.base.BaseFragment
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class HomeItemFragment : BaseFragment() {
    var category: CategoryBean? = null
    var sourceType: Int = 0
    private val wallPapers = arrayListOf<WallPaperBean>()
    private val adapter = WallPaperListAdapter()
    private val viewModel: HomeViewModel by lazy {
        ViewModelProvider(this)[HomeViewModel::class.java]
    }
    /**
     * Next page to request: it starts at 1 and is reset to 1 by refresh.
     */
    var page = 1
    var pageSize = 26

    /**
     * Returns this so setup chains, as in withCategory(c).withSourceType(t).
     */
    fun withCategory(data: CategoryBean?): HomeItemFragment {
        this.category = data
        return this
    }

    fun withSourceType(sourceType: Int): HomeItemFragment {
        this.sourceType = sourceType
        return this
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setRefreshHeader(ClassicsHeader(context))
        val manager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        viewModel.wallPapers.observe(viewLifecycleOwner) {
            // Ignore results that belong to another category tab
            if (category == null || it.categoryId != category?.id) {
                return@observe
            }
            // A failed load keeps the page as it was
            if (it.failed) {
                // Only a first-page load owns the refresh indicator; later pages report failure
                // through the load-more footer.
                if (page == 1) requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh(false)
                else adapter.loadMoreModule.loadMoreFail()
                return@observe
            }
            if (page == 1) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
                // Replacing rather than appending makes a refresh discard pages loaded earlier.
                adapter.setNewData(it.wallPapers)
            } else {
                adapter.addData(it.wallPapers)
            }
            // A full page from the server means more data may follow
            if (it.count >= pageSize) {
                adapter.loadMoreModule.loadMoreComplete()
                // Page advances only here, so a failed page is requested again; 26 items on page 1
                // move page to 2.
                page++
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            resetAndLoad()
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Requests the first page, since page is still 1 here.
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    override fun onFirstViewCreated() {
        super.onFirstViewCreated()
        // Load-more fires while this many items remain past the visible end, so the next page is
        // fetched early.
        adapter.loadMoreModule.preLoadNumber = pageSize
    }

    override fun onDataReady() {
        super.onDataReady()
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!DebouncingUtils.isValid(view, 1000)) return@setOnItemClickListener
            DetailActivity.start(
                requireContext(),
                sourceType,
                position,
                adapter.data as? List<WallPaperBean> ?: emptyList()
            )
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun loadData() {
        // With no category, no request is made and the refresh or load-more indicator is not
        // finished here.
        category?.let {
            viewModel.loadWallPapers(it.id, page, pageSize, sourceType)
        }
    }

    private fun resetAndLoad() {
        // Resetting first makes the observer treat the result as page 1 and replace the list.
        page = 1
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
