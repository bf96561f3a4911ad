/*
 * Binds WallPaperBean items to the item_home_tab_list layout, showing each item's image;
 * LoadMoreModule adds the library's load-more support to this adapter.
 */
package com.dranedor.ddbz.shelf.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dranedor.ddbz.shelf.R
import common.core.ui.image.ext.loadImage
import com.chad.library.adapter.base.module.LoadMoreModule

class WallPaperListAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_home_tab_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val iv = holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
        // Only reSizeImg is used; other image and video URLs are not read here.
        iv.loadImage(item.reSizeImg)
    }
}
