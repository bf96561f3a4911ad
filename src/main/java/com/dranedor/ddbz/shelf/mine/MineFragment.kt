/*
 * Account screen whose rows open agreement or privacy pages in WebViewActivity, or fetch media
 * link info and open an external app link. The setting row shows a blocking loading popup,
 * requests MediaLinkInfo through BusinessController, closes the popup on either outcome, and
 * passes the customer key to openAppLink. openAppLink requires one fixed package to be installed
 * and otherwise shows a toast. If the package is present, it appends the key to a fixed prefix and
 * opens the result through openUri.
 */
package com.dranedor.ddbz.shelf.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.dranedor.ddbz.shelf.R
import com.dranedor.ddbz.shelf.n.BusinessController
import com.dranedor.ddbz.shelf.web.WebViewActivity
import com.dranedor.ddbz_base.h.BaseResponse
import com.dranedor.ddbz_utils.base.BaseFragment
import com.dranedor.ddbz_utils.base.constants.Tag
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import guard.core.text.decode.StringDecoder
import com.lxj.xpopup.XPopup

class MineFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<View>(R.id.clAgreement).setOnClickListener {
            // Context is null once the fragment is detached, and the click is then ignored.
            if (null != context) {
                WebViewActivity.start(context!!, WebViewActivity.WebInfo.YONG_HU)
            }
        }
        requireView().findViewById<View>(R.id.clPrivacy).setOnClickListener {
            if (null != context) {
                WebViewActivity.start(context!!, WebViewActivity.WebInfo.YIN_SI)
            }
        }
        requireView().findViewById<View>(R.id.clSetting).setOnClickListener {
            // Back press and outside touches cannot close the popup, so it stays up until the
            // request calls back.
            val loadingPopupView = XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading("")
            loadingPopupView.show()
            BusinessController.getInstance().fetchMediaLinkInfo().enqueue(object : Callback<BaseResponse<MediaLinkInfo>> {
                override fun onFailure(call: Call<BaseResponse<MediaLinkInfo>>, t: Throwable) {
                    // A failed request only closes the popup; the user gets no message.
                    loadingPopupView.dismiss()
                }

                override fun onResponse(call: Call<BaseResponse<MediaLinkInfo>>, response: Response<BaseResponse<MediaLinkInfo>>) {
                    loadingPopupView.dismiss()
                    // A missing body or null data ends the flow silently here.
                    val mediaLinkInfo = response.body()?.data ?: return
                    // Stops if the fragment has lost its context. A null key becomes an empty
                    // string, so the link is then the fixed prefix alone.
                    openAppLink(context ?: return, mediaLinkInfo.customerKey ?: "")
                }
            })
        }
    }

    /**
     * The intent carries only the URI as data. FLAG_ACTIVITY_NEW_TASK allows starting it from a
     * non-Activity context. Any exception, such as no activity handling the URI, is caught and
     * logged.
     */
    private fun openUri(context: Context, uri: String) {
        try {
            val intent = Intent()
            val uri: Uri = Uri.parse(uri)
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            Tag.log(msg = StringDecoder.decode(""))
        }
    }

    /**
     * Any exception from the install check or the toast is swallowed, so failures here give no
     * feedback.
     */
    private fun openAppLink(context: Context, appLink: String) {
        try {
            val isInstall = AppUtils.isAppInstalled(StringDecoder.decode(""))
            if (!isInstall) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }
            // For example, an appLink of "abc" yields the fixed prefix immediately followed by
            // "abc", with no separator added.
            val uri = StringDecoder.decode("") + appLink
            openUri(context, uri)
        } catch (_: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
