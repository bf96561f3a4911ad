package com.dranedor.ddbz.shelf.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dranedor.ddbz.shelf.R
import common.core.ui.image.ext.loadImage
import u6edcu6b30u7046u6b30u6edcu6edcu6b30u7046u7046u6b30.u7046u6b30u6b30u6edcu7046u6b30u6edcu7046u6edcu6edc.u656bu656bu6b30u656bu6b30u6b30u6b30u7046.u6edcu6b30u7046u6b30u6edcu6edcu6b30u7046u7046u6b30.u656bu656bu6b30u656bu6b30u6b30u6b30u7046.u6edcu656bu6b30u7046u656bu656bu656bu6b30u656b.u6b30u656bu7046u656bu656bu6b30u6b30

class WallPaperListAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_home_tab_list), u6b30u656bu7046u656bu656bu6b30u6b30 {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val iv = holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
        iv.loadImage(item.reSizeImg)
    }
}
