/*
 * Shows a swipeable, one-item-per-page list of wallpapers handed over by the launcher as a JSON
 * string in the intent, starting at a chosen position. An int extra selects a dynamic or static
 * adapter. The list is filled and scrolled in initObservers; layout, paging and the close button
 * are set up in initData.
 */
package com.dranedor.ddbz.shelf.module.detail

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dranedor.ddbz.shelf.R
import com.dranedor.ddbz.shelf.home.WallPaperBean
import com.dranedor.ddbz.shelf.module.detail.adapter.DynamicDetailAdapter
import com.dranedor.ddbz.shelf.module.detail.adapter.StaticDetailAdapter
import com.dranedor.ddbz_utils.base.BaseActivity
import guard.core.text.decode.StringDecoder

class DetailActivity : BaseActivity() {


    /**
     * 动态壁纸为0,静态壁纸为1
     */
    private val adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder> by lazy {
        if (intent.getIntExtra(StringDecoder.decode(""), 0) == 0) {
            DynamicDetailAdapter(this)
        } else {
            StaticDetailAdapter()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_detail
    }

    override fun initObservers() {
        super.initObservers()
        val selectCategory = intent.getIntExtra(StringDecoder.decode(""), 0)
        val selectPosition = intent.getIntExtra(StringDecoder.decode(""), 0)
        // Gson turns the JSON back into an ArrayList through a TypeToken, which keeps the element
        // type; when the string extra is absent, a fallback string is parsed instead.
        val selectList = GsonUtils.fromJson<ArrayList<WallPaperBean>>(intent.getStringExtra(StringDecoder.decode("")) ?: StringDecoder.decode(""), object : TypeToken<ArrayList<WallPaperBean>>() {}.type)

        adapter.setList(selectList)
        // Scrolls to the item given by the launcher; a position outside the list is not checked
        // here.
        findViewById<RecyclerView>(R.id.rvList).scrollToPosition(selectPosition)

        // 延迟300ms后恢复动态壁纸预览
        findViewById<RecyclerView>(R.id.rvList).postDelayed({
            if (adapter is DynamicDetailAdapter) {
                (adapter as DynamicDetailAdapter).resumePreview()
            }
        }, 300)
    }

    override fun initData() {
        super.initData()
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // 添加分页吸附行为
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rvList))

        // The scroll is posted to run after the RecyclerView has a layout manager and adapter,
        // repeating the earlier jump to the selected position.
        findViewById<RecyclerView>(R.id.rvList).post {
            val selectPosition = intent.getIntExtra(StringDecoder.decode(""), 0)
            findViewById<RecyclerView>(R.id.rvList).scrollToPosition(selectPosition)
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    companion object Launcher {
        fun start(context: Context, category: Int, position: Int, list: List<WallPaperBean>) {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), category)
            intent.putExtra(StringDecoder.decode(""), position)
            // The list goes across as one JSON string, matching the parsing in initObservers.
            intent.putExtra(StringDecoder.decode(""), GsonUtils.toJson(list))
            context.startActivity(intent)
        }
    }
}
