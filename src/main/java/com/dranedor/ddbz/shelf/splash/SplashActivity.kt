/*
 * Runs the launch screen, animating a progress bar while the privacy popup decides whether the app
 * goes on to the home screen or exits. On agreement it requests device info and opens HomeActivity
 * one second later. On refusal it exits the app. onDestroy clears the pending post and cancels the
 * animator so neither runs against a destroyed activity.
 */
package com.dranedor.ddbz.shelf.splash

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.AppUtils
import com.dranedor.ddbz.shelf.R
import com.dranedor.ddbz.shelf.home.HomeActivity
import com.dranedor.ddbz.shelf.n.BusinessController
import com.dranedor.ddbz.shelf.splash.elment.PrivacyProtectionDialog
import com.dranedor.ddbz_utils.base.BaseActivity
import app.core.system.util.Callback
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity() {
    // Bound to the looper of the thread that first reads it, and the assertion throws if that
    // thread has none.
    private val handler by lazy { Handler(Looper.myLooper()!!) }
    private var animator: ValueAnimator? = null

    private fun gotoHome() {
        BusinessController.getInstance().fetchDeviceInfo()
        // The home screen opens 1000 ms after the fetch is requested, not after the fetch
        // completes.
        handler.postDelayed({
            HomeActivity.start(this)
        }, 1000)
    }

    override fun initView() {
        PrivacyProtectionDialog.show(this, object : Callback<Boolean> {
            override fun call(agreed: Boolean) {
                if (agreed) {
                    gotoHome()
                } else {
                    AppUtils.exitApp()
                }
            }
        })
    }

    override fun initData() {
        super.initData()
        // The bar goes from 0 to 92 over 1500 ms, so it stops at 92.
        val animator = ValueAnimator.ofFloat(0f, 92f)
        this.animator = animator
        animator.addUpdateListener {
            val value = it?.animatedValue as Float
            progressLaunch.setCurProgress(value)
        }
        animator.duration = 1500L
        animator.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        animator?.cancel()
    }

    override fun getLayoutId(): Int = R.layout.activity_splash
}
