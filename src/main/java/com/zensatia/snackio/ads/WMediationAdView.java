/*
 * Shows a banner from the mediation library's AdManagerAdView inside an AdViewContainer that is
 * added to and removed from the game's view. createView builds both and must run first; every
 * other method does nothing while mBannerView is null. The container's FrameLayout params carry
 * all the geometry: margins give the position, setSize fixes the base size once, and setScale
 * resizes around that base while keeping the centre. show and hide attach or detach the container
 * and resume or pause the banner.
 */
package com.zensatia.snackio.ads;

import android.graphics.Point;
import android.util.Log;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.ads.mediation.AdType;
import com.zensatia.ads.mediation.AdViewContainer;
import com.zensatia.snackio.adlib.ADContext;

import org.cocos2dx.javascript.AppActivity;

public class WMediationAdView extends AdView {
    private static final String TAG = "WMediationAdView";
    private static final boolean TEST_MODE = false;

    private static final String SLOT_ID = "YOUR_BANNER_SLOT_ID";
    private final AppActivity mContext;

    private AdManagerAdView mBannerView;
    /**
     * Base size fixed by the first setSize after createView; null until then, and setScale does
     * nothing while it is null.
     */
    private Size m_size;
    private AdViewContainer mAdViewContainer;

    WMediationAdView(AppActivity activity) {
        mContext = activity;
        ADContext.setEnabled(TEST_MODE);
    }

    @Override
    public void createView() {
        // Reset so that setSize takes effect again for the new view.
        m_size = null;
        mAdViewContainer = new AdViewContainer(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAdViewContainer.setLayoutParams(layoutParams);

        mBannerView = new AdManagerAdView(mContext, SLOT_ID, mAdViewContainer
                );
        // The listener only writes log lines; no ad event is sent to the game.
        mBannerView.setAdListener(new AdManagerAdView.AdListenerV2() {
            @Override
            public void onAdLoaded(String tag) {
                Log.d(TAG, "[AdView] onAdLoaded : " + tag);
            }

            @Override
            public void onAdFailedToLoad(String platform, String reason) {
                Log.d(TAG, "[AdView] onAdFailedToLoad : " + platform + ", reason= " + reason);
            }

            @Override
            public void onAdClicked(String tag) {
                Log.d(TAG, "[AdView] onAdClicked: " + tag);
            }

            @Override
            public void onAdRequested(String tag) {
                Log.d(TAG, "[AdView] onAdRequested: " + tag);
            }
        });
    }

    @Override
    public void destroy() {
        if (mBannerView != null) {
            mBannerView.onDestroy();
        }
    }

    @Override
    public Point getSize() {
        if (m_size != null) {
            return new Point(m_size.getWidth(), m_size.getHeight());
        }
        // Before setSize the params still hold WRAP_CONTENT, so this returns (-2, -2); (-1, -1)
        // means createView has not run.
        if (mBannerView != null) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mAdViewContainer.getLayoutParams();
            return new Point(p.width, p.height);
        }
        return new Point(-1, -1);
    }

    @Override
    public void hide() {
        if (mBannerView != null) {
            mBannerView.onPause();
            // Detaching lets show add the container again; calling show twice without hide would
            // add a view that already has a parent, which Android rejects with an exception.
            mContext.getGameView().removeView(mAdViewContainer);
        }
    }

    @Override
    public void setAdType(int nAdType) {
        if (mBannerView != null) {
            // Only banner and medium rectangle are mapped. Other values are ignored, and nothing
            // changes before createView.
            switch (nAdType) {
                case com.zensatia.snackio.ads.AdType.TYPE_BANNER:
                    mBannerView.setAdType(AdType.BANNER);
                    break;

                case com.zensatia.snackio.ads.AdType.TYPE_MEDIUM_RECTANGLE:
                    mBannerView.setAdType(AdType.BANNER_MRECT);
                    break;
            }
        }
    }

    @Override
    public void setPosition(int x, int y) {
        Log.d(TAG, "setPosition() - x="+x+",y="+y);

        if (mBannerView != null) {
            // The margins are changed on the container's current params object, which setSize and
            // setScale later pass back through setLayoutParams.
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mAdViewContainer.getLayoutParams();
            p.leftMargin = x;
            p.topMargin = y;
        }
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        Log.d(TAG, "setScale() - scaleX="+scaleX+",scaleY="+scaleY);
        if (mAdViewContainer != null && m_size != null) {
            // The base size comes from getSize, which gives the size fixed by setSize; before
            // setSize there is none and nothing is scaled. Scales therefore apply to that size and
            // are not compounded across calls.
            Point p = getSize();
            // Example: a base of 320x50 with scale 2x2 gives 640x100; with the current width at
            // 320, the left margin moves by (640 - 320) / 2 = 160 and the top margin by 25. A
            // later scale of 1 returns the width to 320 and moves the margin back by 160. The int
            // casts and the division truncate toward zero.
            int nWidth = (int)(p.x * scaleX);
            int nHeight = (int)(p.y * scaleY);


            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAdViewContainer.getLayoutParams();

            // keep the view centered on its previous position
            params.leftMargin -= (nWidth - params.width)/2;
            params.topMargin -= (nHeight - params.height)/2;

            params.width = nWidth;
            params.height = nHeight;

            mAdViewContainer.setLayoutParams(params);
        }
    }

    @Override
    public void setSize(int width, int height) {
        Log.d(TAG, "setSize() - width="+width+",height="+height);
        // Only the first call after createView applies; later calls are ignored, and so is a call
        // before createView.
        if (m_size == null) {
            if (mBannerView != null) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mAdViewContainer.getLayoutParams();
                p.width = width;
                p.height = height;
                mAdViewContainer.setLayoutParams(p);
                // Stored only once the params are applied, so a call before createView leaves the
                // size open.
                m_size = new Size(width, height);
            }
        }
    }

    @Override
    public void show() {
        if (mBannerView != null) {
            mContext.getGameView().addView(mAdViewContainer);
            mBannerView.onResume();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
