package com.zensatia.snackio.adlib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.mocoplex.adlib.SubAdlibAdViewCore;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

/**
 * Adlib banner slot backed by a Smaato BannerView fixed at 300x250 dp. Every query() builds a
 * fresh banner.
 */
public class SubAdlibAdViewSmaato extends SubAdlibAdViewCore {

	protected final static int PUBLISHER_ID = 0;
	protected final static int AD_SPACE_ID = 0;

	protected final static int INTERSTITIAL_SPACE_ID = 0;

	private static final String TAG = SubAdlibAdViewSmaato.class.getSimpleName();
	protected boolean bGotAd = false;
	public SubAdlibAdViewSmaato(Context context) {
		this(context, null);
	}
	
	protected BannerView m_view = null;
	public SubAdlibAdViewSmaato(Context context, AttributeSet attrs) {

        super(context, attrs);

		initView();

	}
	
	public static void loadInterstitial(Context context, final Handler h, String extra) {

	    final Interstitial interstitial = new Interstitial(context);


	    interstitial.getAdSettings().setPublisherId(PUBLISHER_ID);
	    interstitial.getAdSettings().setAdspaceId(INTERSTITIAL_SPACE_ID);

	    interstitial.asyncLoadNewBanner();
        interstitial.setInterstitialAdListener(new InterstitialAdListener() {

            @Override
            public void onFailedToLoadAd() {
                // Ad failed to download
                try {
                    if (h != null) {
                        // Handler codes are 1 when ready and -1 when loading fails; obj is
                        // "UPLUSAD".
                        h.sendMessage(Message.obtain(h, -1, "UPLUSAD"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onWillShow() {
                // will be called when the interstitial is about to pop up
            }

            @Override
            public void onReadyToShow() {
                // Interstitial has been loaded and is ready to be shown via the
                // show() method
                try {
                    if (h != null) {
                        h.sendMessage(Message.obtain(h, 1, "UPLUSAD"));
                    }
                } catch (Exception e) {
                }

                // This sits outside the try, so an exception from show() reaches the caller of
                // this callback.
                interstitial.show(); // immediately show the ad
            }

            @Override
            public void onWillOpenLandingPage() {
                // will be called when the landing page is about to be opened
            }

            @Override
            public void onWillClose() {
                // will be called when the interstitial is about to be closed
            }
        });
	}
	
	
	@Override
	public void clearAdView() {
		
		if (m_view != null) {
			removeView(m_view);
			m_view.destroy();
			m_view = null;
		}
		
		super.clearAdView();
	}


	
	public void initView() {

		m_view = new BannerView(getContext());

		m_view.getAdSettings().setPublisherId(PUBLISHER_ID);
		m_view.getAdSettings().setAdspaceId(AD_SPACE_ID);


		// Auto reload is off, so a new banner is requested only by query().
		m_view.setAutoReloadEnabled(false);

		m_view.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);

		setGravity(Gravity.CENTER);
		m_view.addAdListener(new AdListenerInterface() {
			@Override
			public void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner) {

				// Both branches set bGotAd, so the 5 s timeout in query() skips its own failure
				// report.
				if (receivedBanner.getStatus() == BannerStatus.ERROR) {

					Log.w(TAG, receivedBanner.getErrorCode() + "," + receivedBanner.getErrorMessage());

					// ad fail
					bGotAd = true;

					// post ad fail message
					failed();
				} else {
					// ad available
					bGotAd = true;

					queryAd();
					gotAd();

					// notify to Ad distributor
					ADContext.notifyFilled("SMAATO");
				}
			}
		});
	}





	@Override
	public void onDestroy() {
	
		if (m_view != null) {
			removeView(m_view);
			m_view.destroy();
			m_view = null;
		}



		super.onDestroy();
		
	}
	
	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {


		super.onResume();
		
	}
	
	public void query() {
		bGotAd = false;
		// check duplicated request
		if (ADContext.checkDuplicated("SMAATO")) {
			queryAd();
			failed();
			return;
		}

		
		// Replaces m_view with a new banner on each request. The one from the constructor or the
		// previous query is not reused, and is destroyed here.
		if (m_view != null) {
			m_view.destroy();
		}
		initView();
		
		removeAllViews();
				
		
		DisplayMetrics dm = getResources().getDisplayMetrics();

		float width = 300;
		float height = 250;


		// Converts 300x250 dp to pixels for the screen density. For example, density 2.0 gives
		// 600x500 px, and the int cast below truncates any fraction.
		width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, dm);
		height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, dm);
				
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)width, (int)height);
		addView(m_view, lp);
		m_view.setGravity(Gravity.CENTER);
		
		m_view.asyncLoadNewBanner();
		
		// wait for the bannerview handles 
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				// If no callback arrives within 5000 ms, failure is reported and the banner is
				// destroyed. The next query() builds a new one.
				if (bGotAd) {
					// already got ad
					
					return;
				}
				
				failed();
				
				// release the bannerview
				
				if (m_view != null) {
					removeView(m_view);
					m_view.destroy();
					m_view = null;
				}
				
				bGotAd = false;
				
			}
			
		}, 5000);
		
	}
		

	
}
