/*
 * Fetches wallpaper categories and paged wallpaper items through asynchronous Retrofit calls on
 * BusinessController, and publishes each result by setting the matching LiveData. Each call to
 * loadWallPapers produces one CategoryWallPapers, whether the request succeeds or fails, so
 * observers can tell pages and categories apart by categoryId and the failed flag.
 */
package com.dranedor.ddbz.shelf.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dranedor.ddbz.shelf.n.BusinessController
import com.dranedor.ddbz_base.h.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeViewModel : ViewModel() {

    private val categoriesLiveData = MutableLiveData<List<CategoryBean>>()
    private val wallPapersLiveData = MutableLiveData<CategoryWallPapers>()

    /**
     * Returns the backing object itself, typed as MutableLiveData, so code outside can also set
     * values on it.
     */
    val categories: MutableLiveData<List<CategoryBean>>
        get() = categoriesLiveData

    val wallPapers: MutableLiveData<CategoryWallPapers>
        get() = wallPapersLiveData

    fun loadCategories(type: Int) {
        BusinessController.getInstance().fetchCategories(type).enqueue(object : Callback<BaseResponse<List<CategoryBean>>> {
            override fun onResponse(call: Call<BaseResponse<List<CategoryBean>>>, response: Response<BaseResponse<List<CategoryBean>>>) {
                // A missing body or null data becomes an empty list, so observers still receive a
                // value.
                val list = response.body()?.data ?: emptyList()
                categoriesLiveData.value = list
            }

            override fun onFailure(call: Call<BaseResponse<List<CategoryBean>>>, e: Throwable) {

            }
        })
    }

    /**
     * pageSize defaults to 10 and offset to 0; all four values pass straight to fetchHomeItems.
     */
    fun loadWallPapers(categoryId: Int, page: Int, pageSize: Int = 10, offset: Int = 0) {
        BusinessController.getInstance().fetchHomeItems(categoryId, page, pageSize, offset).enqueue(object :Callback<BaseResponse<ArrayList<HomeItemBean>>> {
            override fun onResponse(call: Call<BaseResponse<ArrayList<HomeItemBean>>>, response: Response<BaseResponse<ArrayList<HomeItemBean>>>) {
                val list = response.body()?.data ?: arrayListOf()
                val wallPapers = arrayListOf<WallPaperBean>()
                // Keep only type 0 items that carry a wallpaper
                wallPapers.addAll((list.filter { it.type == 0 && it.data != null }.map { it.data!! }))
                // count is taken from the unfiltered list: if the server sends 10 items and 3 are
                // not type 0, wallPapers holds 7 but count is 10.
                wallPapersLiveData.value = CategoryWallPapers(categoryId, wallPapers, list.size)
            }

            override fun onFailure(call: Call<BaseResponse<ArrayList<HomeItemBean>>>, e: Throwable) {
                // Publishes an empty list with failed set, and count defaults to 0.
                wallPapersLiveData.value = CategoryWallPapers(categoryId, arrayListOf(), failed = true)
            }
        })
    }

    // count: the items the server sent for the page, before the filter
    data class CategoryWallPapers(val categoryId: Int, val wallPapers: ArrayList<WallPaperBean>, val count: Int = wallPapers.size, val failed: Boolean = false)
}
