/*
 * Tracks how much of a view is on screen and reports an impression once at least thresholdPercent
 * of it has stayed visible for impressionCheckTime while the app is in the foreground. start(view)
 * stores the view and calls attachScrollListener, which posts a first check after loadDelay and
 * registers a scroll listener that re-runs the check on every scroll. checkVisibility turns each
 * reading into a percent, calls onPercent only when the reading changes, and posts or cancels the
 * delayed impressionTask as the percent crosses the threshold. setListener must be called before
 * start, because checkVisibility calls the listener without checking for null. Handlers are
 * created on the constructing thread, so the class needs a thread with a Looper.
 */
package app.ad;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ImpressionChecker {
    private Context context;
    private View view;
    private Handler handler;

    private ImpressionListener listener;

    /**
     * Time in milliseconds that the view must stay above the threshold before impression() is
     * called.
     */
    private long impressionCheckTime = 1000; //최소 노출 시간
    private long thresholdPercent = 50; //노출 센정
    /**
     * Delay in milliseconds before the first visibility check. scheduleImpression sets it to 0
     * once it has been subtracted, and from then on scheduleCheck runs checks at once.
     */
    private long loadDelay = 1000; // 광고 로딩 대기 시간
    private long viewLoadingTime = 0;

    /**
     * Set when a reading reaches the threshold and cleared when one falls below it. impressionTask
     * reads it only when it fires, so a drop during the wait stops the report.
     */
    private boolean impressionCaught = false; //노출 유

    /**
     * Together with lastStatus this forms a key such as "visible_73". A new reading that gives the
     * same key produces no callback.
     */
    private int lastPercent = -1;
    private String lastStatus = "none"; //노출 상태 (percent 값) hide show

    private boolean started = false;
    private Runnable checkTask = null;
    private Handler checkHandler = null;

    /**
     * When false, checkVisibility treats the view as hidden whatever its real position.
     */
    private boolean checkEnabled = true;
    private ViewTreeObserver observer;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    public interface ImpressionListener {
        void impression();

        void onPercent(int percent);

        void onHidden();
    }

    /**
     * checker initialize
     */
    public ImpressionChecker(Context ctx) {
        AdLog.debug("va init");
        this.context = ctx;
        this.stop();
        this.view = null;
        handler = new Handler();
    }

    /**
     * stop() runs first and clears observer, so a fresh scroll listener is always registered here.
     * checkHandler must exist before scheduleCheck, which posts only when checkHandler is not
     * null.
     */
    private void attachScrollListener() {
        AdLog.debug("va check");
        checkEnabled = true;
        stop();
        started = true;
        checkHandler = new Handler();
        scheduleCheck();

        if (observer == null) {
            AdLog.debug("va viewTreeObserver OnScrollChangedListener");
            observer = view.getViewTreeObserver();
            scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    scheduleCheck();
                }
            };
            observer.addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Used only to stamp log lines.
     */
    private String timestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM-dd-HH-mm-ss");
        return sdf.format(new Date());
    }

    private Runnable impressionTask;

    /**
     * 노출 판단
     */
    private void scheduleImpression() {
        // Clears any pending task first, so at most one impression callback is waiting at a time.
        cancelImpression();

        if (impressionTask == null) {
            impressionTask = new Runnable() {
                @Override
                public void run() {
                    AdLog.error("va ------> IMP TRY CURRENT TIME " + timestamp());

                    if (getListener() != null) {
                        if (impressionCaught) {
                            if (DeviceInfo.isAppForeground(context, "1")) {
                                AdLog.error("va -----------> IMP SHOUT CURRENT TIME " + timestamp());
                                //카운팅했으니까 더이상 살아있을필요없음.
                                getListener().impression();
                            } else {
                                AdLog.error("va -----------> BACKROUND CURRENT TIME " + timestamp());
                            }
                        } else {
                            AdLog.error("va -----------> IMP FAIL CURRENT TIME " + timestamp());
                        }
                    }

                    // Runs once: whatever the outcome, the task removes itself. The status stays,
                    // so a check with the same percent does not report the impression again.
                    impressionTask = null;
                }
            };

            AdLog.debug("va berfore viewLoadingTime : " + viewLoadingTime);
            AdLog.debug("va berfore viewLoadingTime impressionCheckTime: " + impressionCheckTime);


            // The first visibility check already waited loadDelay, so that wait is taken off the
            // impression delay. For example, 1000 - 1000 posts with 0 ms. impressionCheckTime
            // stays, so later schedules wait it in full. Once loadDelay is 0, scroll checks run at
            // once.
            long delay;
            if (impressionCheckTime >= loadDelay) {
                delay = impressionCheckTime - loadDelay;
                loadDelay = 0;
            } else {
                delay = 0;
            }

            AdLog.debug("va viewLoadingTime : " + viewLoadingTime);
            AdLog.debug("va viewLoadingTime impressionCheckTime: " + delay);

            handler.postDelayed(impressionTask, delay);
        }
    }

    /**
     * Sets the status to hidden, so the next visible reading counts as a change even at the same
     * percent. Inside checkVisibility the status is overwritten right after this call.
     */
    private void cancelImpression() {
        if (impressionTask != null) {
            AdLog.error("va IMPRESSION DESTROY");
            handler.removeCallbacks(impressionTask);
            impressionTask = null;
        }
        lastStatus = "hide";
    }

    /**
     * Removes the pending check and the scroll listener. The constructor calls it while view is
     * still null, so at that point nothing is detached.
     */
    private void stop() {
        AdLog.debug("va stop");
        started = false;
        if (checkHandler != null) {
            checkHandler.removeCallbacks(checkTask);
        }
        checkTask = null;
        checkHandler = null;

        AdLog.error("checkView : " + view);

        if (view != null) {
            observer = view.getViewTreeObserver();
            observer.removeOnScrollChangedListener(scrollListener);

            AdLog.debug("va viewTreeObserver removeOnScrollChangedListener");
            scrollListener = null;
            observer = null;
        }
    }

    /**
     * 종료
     */
    public void destroy() {
        // Stops checks before cancelling the impression, so no later check can post a new
        // impressionTask.
        AdLog.debug("va destroy");
        this.stop();
        cancelImpression();
    }

    public ImpressionListener getListener() {
        return listener;
    }

    /**
     * Returns the visible percent, or -1 when the view is hidden, detached or checking is stopped.
     * A background app or disabled checks call onHidden on every check. The other hidden branches
     * call it only when the status was not already hidden.
     */
    public int checkVisibility() {
        View checkview = view;
        if (started) {
            if (DeviceInfo.isAppBackground(context, "1") || !checkEnabled) {
                AdLog.error("va ---> HIDE");
                getListener().onHidden();
                lastStatus = "hide";
                lastPercent = -1;
            } else {
                if (checkview != null) {
                    if (checkview.getParent() != null) {
                        Rect r1 = new Rect();
                        ((View) checkview.getParent()).getHitRect(r1);
                        // getLocalVisibleRect overwrites r1, so only its boolean result is used.
                        boolean isVisible = checkview.getLocalVisibleRect(r1);

                        if (isVisible) {
                            if (checkview.isShown()) {
                                Rect rect = new Rect();
                                // Percent is the visible area over the full area, truncated toward
                                // zero. A 300x250 view with 300x125 on screen gives 37500/75000,
                                // which is 50 percent and meets the default threshold. 49.9
                                // becomes 49 and does not.
                                checkview.getGlobalVisibleRect(rect);
                                double screen = rect.width() * rect.height();
                                double total = checkview.getWidth() * checkview.getHeight();
                                double ratio = 100.0 * screen / total;
                                int percent = (int) ratio;

                                AdLog.error("va -> SHOW!!! [ VIEW : " + screen + " / TOTAL" + total + " ] / ( PER : " + percent + "% )");

                                String status = lastStatus + "_" + lastPercent;
                                String newStatus = "visible_" + percent;
                                AdLog.error("va status---> " + newStatus);
                                AdLog.error("va oldstatus---> " + status);

                                // A changed reading at or above the threshold posts a new
                                // impressionTask. A changed reading below it cancels the pending
                                // one. An unchanged reading leaves any pending task alone.
                                if (!newStatus.equals(status)) {
                                    getListener().onPercent(percent);
                                    if (percent >= thresholdPercent) {
                                        impressionCaught = true;
                                        AdLog.error("va --> IMP CATCH CURRENT TIME " + timestamp() + " ( PER : " + percent + "% )");
                                        scheduleImpression();
                                    } else {
                                        if (impressionCaught) {
                                            AdLog.error("va ---------------------------------------> IMPRESSION CANCEL! ");
                                        }
                                        impressionCaught = false;
                                        cancelImpression();
                                    }
                                }

                                lastStatus = "visible";
                                lastPercent = percent;

                                return percent;
                            } else {
                                AdLog.error("va ---> checkView no show");
                                if (!"hide".equals(lastStatus)) {
                                    AdLog.error("va ---> HIDE");
                                    getListener().onHidden();
                                }

                                lastStatus = "hide";
                                lastPercent = -1;
                            }
                        } else {
                            if (!"hide".equals(lastStatus)) {
                                getListener().onHidden();
                            }

                            lastStatus = "hide";
                            lastPercent = -1;
                        }
                    } else {
                        AdLog.error("va ---> checkviewParent is null");
                    }
                } else {
                    AdLog.error("va ---> checkview is null");
                }
            }
        } else {
            AdLog.error("va ---> isStart is false");
        }

        return -1;
    }

    /**
     * 노출 허용
     */
    public void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }

    public void start(View view) {
        AdLog.debug("va request");
        this.stop();
        this.view = view;
        this.attachScrollListener();
    }

    /**
     * recount 판단
     */
    public void reset() {
        // Clears the status so the next visible reading counts as a change, even at the same
        // percent, which lets an impression be reported again.
        lastStatus = "none";
    }

    /**
     * 노출 카운팅 시간
     */
    public void setImpressionCheckTime(long impressionCheckTime) {
        // Applies the next time an impression task is scheduled. A task already pending keeps its
        // delay.
        this.impressionCheckTime = impressionCheckTime;
    }

    public void setListener(ImpressionListener listener) {
        this.listener = listener;
    }

    /**
     * While loadDelay is non-zero the check is posted on checkHandler, which exists only after
     * start. Once it is zero the check runs at once on the calling thread. A null view stops
     * tracking.
     */
    public void scheduleCheck() {
        if (view != null) {
            long delay = loadDelay;
            if (delay == 0) {
                checkVisibility();
            } else {
                if (checkHandler != null) {
                    checkTask = new Runnable() {
                        public void run() {
                            checkVisibility();
                        }
                    };
                    checkHandler.postDelayed(checkTask, delay);
                }
            }
        } else {
            AdLog.error("va visibleCheck if(checkView != null && checkView.getParent() != null){ else");
            stop();
        }
    }
}
