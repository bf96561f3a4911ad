/*
 * Drives the home screens under Robolectric, where calls to the server throw. Several tests expect
 * start-up to throw, check the root cause's stack, then keep using the half-built screens. Server
 * replies are fed in directly: the app's own retrofit Callback classes are rebuilt through
 * reflection and given a do-nothing Call proxy. LiveData values are also set by hand to test
 * paging, filtering and navigation.
 */
package com.dranedor.ddbz.shelf

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.blankj.utilcode.util.GsonUtils
import com.dranedor.ddbz.shelf.dialog.ExitDialog
import com.dranedor.ddbz.shelf.home.CategoryBean
import com.dranedor.ddbz.shelf.home.HomeActivity
import com.dranedor.ddbz.shelf.home.HomeFragment
import com.dranedor.ddbz.shelf.home.HomeItemBean
import com.dranedor.ddbz.shelf.home.HomeItemFragment
import com.dranedor.ddbz.shelf.home.HomeViewModel
import com.dranedor.ddbz.shelf.home.WallPaperBean
import com.dranedor.ddbz.shelf.home.WallPaperListAdapter
import com.dranedor.ddbz.shelf.home.WallpaperFragment
import com.dranedor.ddbz.shelf.mine.MediaLinkInfo
import com.dranedor.ddbz.shelf.mine.MineFragment
import com.dranedor.ddbz.shelf.module.detail.DetailActivity
import com.dranedor.ddbz_base.h.BaseResponse
import com.dranedor.ddbz_utils.base.ViewPagerFragmentAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.impl.LoadingPopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Runs block and returns the innermost cause of what it throws, following cause links until
     * one is null; a block that finishes normally fails the test.
     */
    private fun rootCause(block: () -> Unit): Throwable {
        try {
            block()
        } catch (e: Throwable) {
            var root = e
            while (root.cause != null) root = root.cause!!
            return root
        }
        fail("nothing stopped it")
        // fail always throws, but its signature does not say so, so this throw gives every path a
        // Throwable result.
        throw AssertionError()
    }

    /**
     * Makes count beans with ids from..from+count-1; e.g. wallpapers(3, 26) gives ids 26, 27 and
     * 28.
     */
    private fun wallpapers(count: Int, from: Int = 0) = ArrayList((from until from + count).map { WallPaperBean().apply { id = it } })

    /** A server callback that the app makes in [outer] (anonymous class [name]), built by hand: every request stops at the hidden server address. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> callback(name: String, vararg outer: Any): Callback<BaseResponse<T>> =
        Class.forName(name).declaredConstructors.single().apply { isAccessible = true }.newInstance(*outer) as Callback<BaseResponse<T>>

    /**
     * Any method called on this Call returns null; it only fills the parameter the callbacks take.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> call() = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Call::class.java)) { _, _, _ -> null } as Call<T>

    /**
     * Rebuilds loadWallPapers' callback bound to viewModel and categoryId, so replies can be fed
     * in as if for that category.
     */
    private fun wallpaperCallback(viewModel: HomeViewModel, categoryId: Int) =
        callback<ArrayList<HomeItemBean>>("com.dranedor.ddbz.shelf.home.HomeViewModel\$loadWallPapers\$1", viewModel, categoryId)

    @Test
    fun homeStopsAtTheHiddenTabColourAndBackStillOffersExit() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java)
        // setup must throw from inside applyTabState; the activity still exists and is checked in
        // that partial state.
        val root = rootCause { controller.setup() }
        assertTrue(root.stackTrace.any { it.className == HomeActivity::class.java.name && it.methodName == "applyTabState" })
        val home = controller.get()
        val tabs = home.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(1, tabs.tabCount)
        assertTrue(tabs.getTabAt(0)!!.customView!!.findViewById<View>(R.id.tvName) != null)

        // Back still works on the partial screen and shows the exit dialog as the only popup.
        home.onBackPressed()
        assertTrue(popups(home).single() is ExitDialog)
    }

    @Test
    fun gridShowsPagesUntilAShortOneAndOpensDetail() {
        val activity = hostActivity()
        // no category yet: nothing is asked of the server, whose address is hidden
        val fragment = HomeItemFragment().withSourceType(1)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Setting the category after the view exists gives the fragment an id to match incoming
        // results against.
        fragment.category = CategoryBean().apply { id = 5 }
        val results = ViewModelProvider(fragment)[HomeViewModel::class.java].wallPapers
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        val adapter = list.adapter as WallPaperListAdapter

        // A full 26-item page for category 5 is shown, and page moves on to 2.
        results.value = HomeViewModel.CategoryWallPapers(5, wallpapers(26))
        assertEquals(26, adapter.data.size)
        assertEquals(2, fragment.page)
        // Results tagged with category 6 are ignored because they do not match the fragment's
        // category.
        results.value = HomeViewModel.CategoryWallPapers(6, wallpapers(26, 100))
        assertEquals(26, adapter.data.size)
        // A short page of 3 is appended, 26 + 3 = 29, and loading more ends.
        results.value = HomeViewModel.CategoryWallPapers(5, wallpapers(3, 26))
        assertEquals(29, adapter.data.size)
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)

        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the third grid cell opens detail.
        assertTrue(list.getChildAt(2).performClick())
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        // category, position and list share one hidden key: the list is what is left
        val sent = GsonUtils.fromJson<List<WallPaperBean>>(intent.getStringExtra(intent.extras!!.keySet().single()),
            object : TypeToken<List<WallPaperBean>>() {}.type)
        // The whole list, all 29 ids, is sent, not only the clicked item.
        assertEquals((0 until 29).toList(), sent.map { it.id })
    }

    @Test
    fun gridPagesOnWhatTheServerSentAndMarksAFailedLoad() {
        val activity = hostActivity()
        val fragment = HomeItemFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.category = CategoryBean().apply { id = 5 }
        // The callback is bound to the fragment's own view model and category 5, so its reply
        // reaches this grid.
        val callback = wallpaperCallback(ViewModelProvider(fragment)[HomeViewModel::class.java], 5)
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter as WallPaperListAdapter

        // a full page of 26 items, one of them not a wallpaper
        val items = ArrayList(wallpapers(26).map { HomeItemBean().apply { data = it; type = if (it.id == 0) 1 else 0 } })
        callback.onResponse(call(), Response.success(BaseResponse<ArrayList<HomeItemBean>>().apply { data = items }))
        // 26 items arrive and 25 are shown once the type-1 item is dropped; the load is marked
        // Complete, not End, so more pages may follow.
        assertEquals(25, adapter.data.size)
        assertEquals(2, fragment.page)
        assertEquals(LoadMoreStatus.Complete, adapter.loadMoreModule.loadMoreStatus)

        // A failure marks the load Fail but leaves page and the 25 items untouched.
        callback.onFailure(call(), IOException())
        assertEquals(LoadMoreStatus.Fail, adapter.loadMoreModule.loadMoreStatus)
        assertEquals(2, fragment.page)
        assertEquals(25, adapter.data.size)
    }

    @Test
    fun categoriesArrivingAgainReplaceThePages() {
        val activity = hostActivity()
        val home = HomeFragment()
        // Adding HomeFragment throws; rootCause catches it so the attached fragment can still be
        // used.
        rootCause { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow() }
        // loadCategories stopped at the hidden server address; the view goes on as if it had started
        (home.viewLifecycleOwner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.STARTED
        val categories = ViewModelProvider(home)[HomeViewModel::class.java].categories
        // The same one-category list arrives twice; the second must replace the pages and tabs,
        // not add to them.
        repeat(2) { categories.value = listOf(CategoryBean().apply { id = 5 }) }
        val pager = home.requireView().findViewById<ViewPager2>(R.id.vpHome)
        assertEquals(1, pager.adapter!!.itemCount)
        assertEquals(1, home.requireView().findViewById<TabLayout>(R.id.tbHome).tabCount)

        // a page list replaced on an adapter in use shows the new pages
        val host = hostActivity()
        val adapter = ViewPagerFragmentAdapter(host).setFragments(listOf(Fragment(R.layout.layout_homt_tab_item)))
        host.setContentView(ViewPager2(host).apply { this.adapter = adapter })
        shadowOf(Looper.getMainLooper()).idle()
        val next = Fragment(R.layout.layout_homt_tab_item)
        adapter.setFragments(listOf(next))
        shadowOf(Looper.getMainLooper()).idle()
        // After idling, the fragment manager holds only the new fragment, so the old page was
        // removed.
        assertEquals(listOf(next), host.supportFragmentManager.fragments)
    }

    @Test
    fun wallpaperListKeepsOnlyType0ItemsThatCarryAWallpaper() {
        val viewModel = HomeViewModel()
        val callback = wallpaperCallback(viewModel, 7)
        // Item 1 is kept, item 2 has type 1, item 3 has no data and item 4 is kept, so ids 1 and 4
        // are expected.
        val items = arrayListOf(
            HomeItemBean().apply { data = WallPaperBean().apply { id = 1 } },
            HomeItemBean().apply { type = 1; data = WallPaperBean().apply { id = 2 } },
            HomeItemBean(),
            HomeItemBean().apply { data = WallPaperBean().apply { id = 4 } },
        )
        callback.onResponse(call(), Response.success(BaseResponse<ArrayList<HomeItemBean>>().apply { data = items }))
        // The reply is tagged with the category id the callback was built with.
        assertEquals(7, viewModel.wallPapers.value!!.categoryId)
        assertEquals(listOf(1, 4), viewModel.wallPapers.value!!.wallPapers.map { it.id })
    }

    @Test
    fun serverCallsStopAtTheHiddenServerAddress() {
        val activity = hostActivity()
        val wallpaper = WallpaperFragment()
        // Adding WallpaperFragment and idling runs loadCategories, whose failure surfaces as an
        // IllegalArgumentException.
        val root = rootCause {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, wallpaper).commitNow()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(root is IllegalArgumentException)
        assertTrue(root.stackTrace.any { it.methodName == "loadCategories" })
        assertEquals(2, wallpaper.requireView().findViewById<TabLayout>(R.id.tbHome).tabCount)

        val mine = hostActivity()
        mine.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        // Clicking the settings row shows a loading popup, then fetchMediaLinkInfo throws.
        val service = rootCause { click(mine.findViewById<View>(R.id.clSetting).rootView, R.id.clSetting) }
        assertTrue(service.stackTrace.any { it.methodName == "fetchMediaLinkInfo" })
        val loading = popups(mine).single() as LoadingPopupView

        // the link arrives after the user has left the screen: nothing is opened
        val fragment = mine.supportFragmentManager.fragments.single() as MineFragment
        // Removing the fragment first stands for the user leaving before the reply arrives.
        mine.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // Rebuilds the reply callback with the loading popup and the removed fragment; a
        // successful reply must close the popup and open nothing.
        callback<MediaLinkInfo>("com.dranedor.ddbz.shelf.mine.MineFragment\$initListeners\$3\$1", loading, fragment)
            .onResponse(call(), Response.success(BaseResponse<MediaLinkInfo>().apply { data = MediaLinkInfo("key") }))
        assertTrue(popups(mine).isEmpty())
    }
}
