/*
 * Wraps an Adlib banner as an AdView for the game activity. The constructor binds each network key
 * to its sub-view class, creates the AdlibManager and installs a message handler. createView
 * builds the container, and show and hide attach it to or detach it from the game view while
 * binding or destroying the manager's ads container. Before createView runs, the view methods do
 * nothing and getSize reports (-1, -1).
 */
package com.zensatia.snackio.ads

import android.graphics.Point
import android.os.Handler
import android.os.Message
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mocoplex.adlib.AdlibAdViewContainer
import com.mocoplex.adlib.AdlibConfig
import com.mocoplex.adlib.AdlibManager
import java.lang.ref.WeakReference
import org.cocos2dx.javascript.AppActivity

class AdViewAdlib(mContext: AppActivity) : AdView() {

    companion object {
        private const val TAG = "AdViewAdlib"
        private const val API_KEY = "YOUR_ADLIB_API_KEY"
        private const val TEST_MODE = false
        /**
         * Keys are network names and values are fully qualified class names; every instance
         * rebinds all six entries into the shared AdlibConfig.
         */
        private val defaultAdMap: HashMap<String, String> = HashMap()

        init {
            defaultAdMap["ADAM"] = "com.zensatia.snackio.adlib.SubAdlibAdViewAdam"
            defaultAdMap["ADMOB"] = "com.zensatia.snackio.adlib.SubAdlibAdViewAdmob"
            defaultAdMap["TAD"] = "com.zensatia.snackio.adlib.SubAdlibAdViewAdpie"
            defaultAdMap["FACEBOOK"] = "com.zensatia.snackio.adlib.SubAdlibAdViewOnuri"
            defaultAdMap["MEZZO"] = "com.zensatia.snackio.adlib.SubAdlibAdViewSmaato"
            defaultAdMap["MOPUB"] = "com.zensatia.snackio.adlib.SubAdlibAdViewMopub"
        }
    }

    private var mBannerView: AdlibAdViewContainer? = null
    val mContext: AppActivity
    private val mAdlibManager: AdlibManager

    init {
        this.mContext = mContext

        // Map each ad network to its sub-view implementation before creating the manager
        for ((key, value) in defaultAdMap) {
            AdlibConfig.getInstance().bindPlatform(key, value)
        }

        mAdlibManager = AdlibManager(API_KEY)

        mAdlibManager.onCreate(mContext)

        mAdlibManager.setBannerSize(1)
        mAdlibManager.setAdlibTestMode(TEST_MODE)
        // The handler holds the banner through a WeakReference, so a queued message never keeps
        // this object alive; the no-argument Handler attaches to the looper of the thread running
        // this constructor.
        mAdlibManager.setAdsHandler(HandlerImpl(WeakReference(this)))
    }

    override fun createView() {
        val adlibAdViewContainer = AdlibAdViewContainer(mContext)
        // Both dimensions start as WRAP_CONTENT (-2), so getSize returns (-2, -2) until setSize
        // replaces them.
        adlibAdViewContainer.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mBannerView = adlibAdViewContainer
    }

    override fun destroy() {
        mAdlibManager.onDestroy(mContext)
    }

    override fun getSize(): Point {
        return if (mBannerView != null) {
            val params = mBannerView!!.layoutParams
            Point(params.width, params.height)
        } else {
            Point(-1, -1)
        }
    }

    override fun hide() {
        mBannerView?.let {
            mContext.getGameView().removeView(it)
            mAdlibManager.destroyAdsContainer()
        }
    }

    override fun pause() {
        mAdlibManager.onPause(mContext)
    }

    override fun resume() {
        mAdlibManager.onResume(mContext)
    }

    override fun setPosition(x: Int, y: Int) {
        mBannerView?.let {
            // The cast holds because createView installed FrameLayout params; the margins offset
            // the banner from the parent's top-left corner.
            val params = it.layoutParams as FrameLayout.LayoutParams
            params.leftMargin = x
            params.topMargin = y
        }
    }

    override fun setAdType(adType: Int) {
        // Don't need to implement.
    }

    override fun setScale(sx: Float, sy: Float) {
        mBannerView?.let {
            it.scaleX = sx
            it.scaleY = sy
        }
    }

    override fun setSize(width: Int, height: Int) {
        mBannerView?.let {
            val params = it.layoutParams
            params.width = width
            params.height = height
        }
    }

    override fun show() {
        mBannerView?.let {
            // The container is attached before it is bound, and hide reverses both steps in the
            // same order.
            mContext.getGameView().addView(it)
            mAdlibManager.bindAdsContainer(it)
        }
    }

    private class HandlerImpl(private val ref: WeakReference<AdViewAdlib>) : Handler() {
        override fun handleMessage(msg: Message?) {
            msg?.let {
                // Codes 1, -1 and -2 are consumed with no action; any other code falls through to
                // the base Handler.
                when (it.what) {
                    // banner ad received
                    1 -> {}
                    // banner ad failed to load
                    -1 -> {}
                    -2 -> {}
                    else -> super.handleMessage(msg)
                }
            }
        }
    }
}
