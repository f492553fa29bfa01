/*
 * Plays full-screen interactive emoji SVGA animations one at a time from a queue. showView adds an
 * item through the producer, inflates the shared emoji view on first use and asks the consumer to
 * start. When idle, the consumer polls one item and runs a begin task that loads that item's
 * animation into the view. Once loaded, the view is attached to the root and played. A load
 * failure, a missing resource or the end of the animation each call endConsume, which either
 * starts the next queued item or runs the end task that detaches the view.
 */
package com.yy.im.module.room;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.opensource.svgaplayer.hago.SVGACallback;
import com.opensource.svgaplayer.hago.SVGAImageView;
import com.opensource.svgaplayer.hago.SVGAVideoEntity;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;
import com.yy.hiyo.dyres.api.DyResLoader;
import com.yy.hiyo.dyres.inner.DResource;
import com.yy.im.R;
import com.yy.im.module.room.data.EmojiTypeData;
import com.yy.im.module.room.data.InteractiveEmojiTypeHelper;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A single shared instance, so the queue, the view and the playback state are common to every
 * caller.
 */
public enum InteractiveEmojiViewManager {
    INSTANCE;
    private static final String TAG = "EmojiViewManager";

    /**
     * Pending items shared by the producer and the consumer. The initial capacity of 1 is only a
     * starting size, and the deque grows as more items are added.
     */
    private Queue<EmojiTypeData> mDataList;
    private Producer mProducer;
    private Consumer mConsumer;
    private ViewGroup mRootView;
    private View mInteractiveEmojiView;
    private SVGAImageView svgaImageView;

    private InteractiveEmojiViewManager() {
        this.mDataList = new ArrayDeque<>(1);
        mProducer = new Producer(mDataList);
        mConsumer = new Consumer(mDataList);
        mConsumer.setBeginTask(new Runnable() {
            @Override
            public void run() {
                // Detaches the view while the next item's animation loads; it is re-attached in
                // the load callback before playing.
                removeEmojiView();
                EmojiTypeData consumeData = mConsumer.getCurrentData();
                if (consumeData != null) {
                    requestSvga(consumeData);
                }
            }
        });
        mConsumer.setAllEndTask(new Runnable() {
            @Override
            public void run() {
                // Runs only when the queue is empty after an item ends, so the view leaves the
                // screen once nothing is left to play.
                removeEmojiView();
            }
        });
    }

    /**
     * 从parent中移除view
     */
    private void removeEmojiView() {
        if (mInteractiveEmojiView != null && mInteractiveEmojiView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mInteractiveEmojiView.getParent()).removeView(mInteractiveEmojiView);
        }
    }

    /**
     * Null data or a null root is ignored. If an item is already playing, the new one only waits
     * in the queue. For example, with A playing, showing B leaves the queue at [B], and B is
     * polled when A's animation ends.
     */
    public void showView(ViewGroup rootView, EmojiTypeData data) {
        if (data != null && rootView != null) {
            mProducer.product(data);
            mRootView = rootView;
            // The view must exist before beginConsume, because the begin task reads svgaImageView
            // and ends the item at once if it is null.
            addInteractiveEmojiView(mRootView);
            if (null != mConsumer) {
                mConsumer.beginConsume();
            }
        }
    }

    private void requestSvga(EmojiTypeData data) {
        DResource resource = InteractiveEmojiTypeHelper.getImInteractiveFullSvga(data);
        // Ending here lets the consumer move on to the next queued item instead of keeping a
        // current item that never finishes.
        if (resource == null || svgaImageView == null) {
            if (null != mConsumer) {
                mConsumer.endConsume();
            }
            return;
        }
        DyResLoader.INSTANCE.loadSvga(svgaImageView, resource, new ISvgaLoadCallback() {
            @Override
            public void onFinished(@Nullable SVGAVideoEntity videoItem) {
                // The loaded entity is not read here; the loader was given svgaImageView itself.
                if (svgaImageView != null && mRootView != null) {
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mInteractiveEmojiView != null) {
                                // Removing the view first keeps addView from being handed a view
                                // that already has a parent.
                                if (mInteractiveEmojiView.getParent() != null &&
                                        mInteractiveEmojiView.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) mInteractiveEmojiView.getParent()).removeView(mInteractiveEmojiView);
                                }
                            }
                            // Checked again because release() may clear these fields before the
                            // posted task runs.
                            if (mRootView != null && mInteractiveEmojiView != null && svgaImageView != null) {
                                mRootView.addView(mInteractiveEmojiView);
                                // When playback ends, the SVGACallback set in
                                // addInteractiveEmojiView ends the current item.
                                svgaImageView.startAnimation();
                            }
                        }
                    });
                } else if (null != mConsumer) {
                    mConsumer.endConsume();
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (null != mConsumer) {
                    mConsumer.endConsume();
                }
            }
        });

    }

    /**
     * 添加InteractiveEmojiView
     */
    private void addInteractiveEmojiView(ViewGroup rootView) {
        // The view and its callback are built once and reused for every item until release()
        // clears them; the root's context is read only at that point.
        if (mInteractiveEmojiView == null || svgaImageView == null) {
            mInteractiveEmojiView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.im_interactive_emoji_full, null, false);
            mInteractiveEmojiView.setVisibility(View.VISIBLE);
            mInteractiveEmojiView.setClickable(true);
            svgaImageView = mInteractiveEmojiView.findViewById(R.id.svga_iv);

            svgaImageView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    // Fires when an animation stops and advances the queue to the next item.
                    if (mConsumer != null) {
                        mConsumer.endConsume();
                    }
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });
        }
    }

    /**
     * Drops the view references only. Queued items and the consumer's current item are kept, and
     * the next showView inflates a fresh view.
     */
    public void release() {
        mRootView = null;
        svgaImageView = null;
        mInteractiveEmojiView = null;
    }

    private class Producer {
        private Queue<EmojiTypeData> mList;

        Producer(Queue<EmojiTypeData> list) {
            this.mList = list;
        }

        public void product(EmojiTypeData data) {
            MLog.info(TAG, "product %s", data);
            mList.add(data);
        }
    }

    /**
     * A non-null mCurrentData means an item is playing, so beginConsume polls only when the
     * consumer is idle.
     */
    private class Consumer {
        private Queue<EmojiTypeData> mList;
        private EmojiTypeData mCurrentData;
        private Runnable mEndTask;
        private Runnable mBeginTask;

        Consumer(Queue<EmojiTypeData> list) {
            this.mList = list;
        }

        private void beginConsume() {
            MLog.info(TAG, "beginConsume isRunning %b", mCurrentData != null);
            if (mCurrentData == null) {
                mCurrentData = mList.poll();
                MLog.info(TAG, "beginConsume poll %s", mCurrentData);
                if (mCurrentData != null && mBeginTask != null) {
                    mBeginTask.run();
                }
            }
            // Covers an empty queue, and also a begin task that ended its item synchronously, by
            // sending the consumer on to endConsume.
            if (mCurrentData == null) {
                this.endConsume();
            }
        }

        private void endConsume() {
            MLog.info(TAG, "endConsume %s", mCurrentData);
            mCurrentData = null;
            // With an empty queue, the end task detaches the view; otherwise next() re-enters
            // beginConsume to poll the following item.
            if (FP.empty(mList) && null != mEndTask) {
                mEndTask.run();
            } else {
                this.next();
            }
        }

        private void next() {
            beginConsume();
        }

        @Nullable
        public EmojiTypeData getCurrentData() {
            return mCurrentData;
        }

        public void setAllEndTask(Runnable allEndTask) {
            this.mEndTask = allEndTask;
        }

        public void setBeginTask(Runnable mBeginTask) {
            this.mBeginTask = mBeginTask;
        }
    }
}
