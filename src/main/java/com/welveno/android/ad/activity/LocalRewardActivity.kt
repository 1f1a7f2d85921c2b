/*
 * Plays a rewarded video ad full screen and gives the reward only after a countdown, which
 * advances only while the video is playing or has finished buffering, has run out. The companion
 * launch puts the ad's fields into Intent extras, and initView reads them to start the player and
 * the CountDownViewModel countdown. onCreate collects the countdown flow to update the label and
 * reveal the close button. Player state callbacks pause and resume the countdown. The close button
 * either pays the reward or opens a leave dialog, and each outcome is reported through
 * LocalRewardRenderCallbackDelegate before finish.
 */
package com.welveno.android.ad.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.welveno.android.ad.core.ErrorCode
import com.welveno.android.ad.core.R
import com.welveno.android.ad.core.reward.CountDownViewModel
import com.welveno.android.ad.core.reward.LocalRewardRenderCallbackDelegate
import com.welveno.android.ad.repository.model.VideoBean
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.utils.JumpHelper
import com.welveno.android.ad.utils.StatusBarHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class LocalRewardActivity : FragmentActivity() {
    /**
     * Obtained through viewModels(), so the countdown state is kept by the ViewModel rather than
     * by the views.
     */
    val viewModel: CountDownViewModel by viewModels()

    lateinit var countDownContainer: ViewGroup
    lateinit var bottomImageView: ImageView
    lateinit var countDownTextView: TextView
    lateinit var videoView: VideoView
    lateinit var imageClose: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.translucent(this)
        setContentView(R.layout.activity_local_reward)
        initView()
        // The flow is collected only while the activity is RESUMED, and collectLatest drops work
        // for a value as soon as a newer one arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.countDownFlow.collectLatest {
                    // A positive value, such as 7, shows the label with that number and reveals
                    // the close button. Zero or less clears and hides only the container, so the
                    // close button stays visible once it has been shown.
                    if (it > 0) {
                        countDownContainer.visibility = View.VISIBLE
                        imageClose.visibility = View.VISIBLE
                        countDownTextView.text = "奖励将于${it}s后发放"
                    } else {
                        countDownTextView.text = ""
                        countDownContainer.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun initView() {
        this.videoView = findViewById(R.id.videoView)
        this.countDownContainer = findViewById(R.id.ll)
        this.countDownTextView = findViewById(R.id.tv_reward_time)
        this.bottomImageView = findViewById(R.id.iv_bottom)
        this.imageClose = findViewById(R.id.iv_close)

        // A null or empty URL reports an invalid reward and finishes at once, and none of the
        // player, listener or countdown setup below runs.
        val videoUrl = intent.getStringExtra(ExtraVideoUrl)
        if (videoUrl.isNullOrEmpty()) {
            dispatchInvalidAndFinish(ErrorCode.ErrorRewardAdVideoError)
            return
        }

        // Missing extras fall back to looping playback, sound on and a 10-second countdown.
        val loopPlayer = intent.getBooleanExtra(LOOP_PLAYER, true)
        val mute = intent.getBooleanExtra(IS_MUTE, false)
        val countDownTime = intent.getIntExtra(COUNTDOWN_TIME, 10)
        val jumpType = intent.getStringExtra(ExtraJumpType)
        val jumpUrl = intent.getStringExtra(ExtraJumpUrl)
        val imageUrl = intent.getStringExtra(ExtraImageUrl)

        // A player setup failure is only logged and is not rethrown. The countdown is still
        // started below, but it stays gated by the play-state callbacks.
        try {
            videoView.setPlayerFactory(ExoMediaPlayerFactory.create())
            videoView.setUrl(videoUrl)
            videoView.setLooping(loopPlayer)
            videoView.setMute(mute)
            videoView.start()
        } catch (e: Exception) {
            AdLog.e("CJAdSdk.AdLoad.Reward", e, "Local Reward Play error.")
        }

        countDownContainer.visibility = View.GONE
        imageClose.visibility = View.GONE
        // Whether the reward is paid is decided when the button is clicked, using
        // isCountDownCompleted. Before completion, the video and the countdown are paused while
        // the dialog is open.
        imageClose.setOnClickListener {
            if (!viewModel.isCountDownCompleted) {
                videoView.pause()
                viewModel.pauseCountDown()
                // The dialog shows viewModel.remaining as it was at the moment of the click.
                // Giving up reports the ad as invalid and finishes. Continuing resumes the
                // countdown first and then the video.
                showLeaveDialog(
                    viewModel.remaining,
                    {
                        dispatchInvalidAndFinish(ErrorCode.ErrorRewardAdInvalid)
                    },
                    {
                        viewModel.resumeCountDown()
                        videoView.resume()
                    }
                )
            } else {
                dispatchRewardAndFinish()
            }

        }

        // This listener keeps the countdown tied to playback, so the seconds cannot run out while
        // the video is stalled, paused or done.
        videoView.setOnStateChangeListener(object :
            BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}

            override fun onPlayStateChanged(playState: Int) {
                // 播放或缓冲结束时恢复倒计时，空闲、暂停、播放完成、缓冲中或出错时暂停倒计时
                when (playState) {
                    BaseVideoView.STATE_PLAYING, BaseVideoView.STATE_BUFFERED -> {
                        viewModel.resumeCountDown()
                    }

                    BaseVideoView.STATE_IDLE, BaseVideoView.STATE_PAUSED, BaseVideoView.STATE_PLAYBACK_COMPLETED, BaseVideoView.STATE_BUFFERING -> {
                        viewModel.pauseCountDown()
                    }

                    BaseVideoView.STATE_ERROR -> {
                        viewModel.pauseCountDown()
                        // A playback error reports -2 but does not finish the activity, so the
                        // user can still leave through the close button; the callback is let go,
                        // so that leaving reports nothing more.
                        LocalRewardRenderCallbackDelegate.onInvalid(ErrorCode.ErrorRewardAdVideoError)
                        LocalRewardRenderCallbackDelegate.renderCallback = null

                    }

                }
            }

        })

        // The bottom image and its click handler are set only when an image URL is given. Glide
        // loads the image one second after the view is set up.
        if (!imageUrl.isNullOrEmpty()) {
            bottomImageView.postDelayed({
                Glide.with(bottomImageView).load(imageUrl).into(bottomImageView)
            }, 1000L)
            bottomImageView.setOnClickListener {
                // A missing jump type or URL is passed as an empty string rather than null.
                JumpHelper.jump(this, jumpType ?: "", jumpUrl ?: "")
            }
        }

        // An enabled callback with an empty body consumes every back press, so the user can leave
        // only through the close button and its dialog.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })

        // The countdown is started after the state listener is attached, so later play-state
        // changes can pause and resume it.
        viewModel.startCountDown(countDownTime)
    }

    /**
     * The delegate is notified before finishing, so the result is reported before the screen
     * closes.
     */
    fun dispatchInvalidAndFinish(errorCode: Int) {
        LocalRewardRenderCallbackDelegate.onInvalid(errorCode)
        finish()
    }

    fun dispatchRewardAndFinish() {
        LocalRewardRenderCallbackDelegate.onReward()
        finish()
    }

    /**
     * Pausing the video here produces a paused play state, which also pauses the countdown through
     * the listener.
     */
    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    /**
     * Resuming the video leads back to a playing state, which restarts the countdown through the
     * listener.
     */
    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.release()
    }

    /**
     * Extra keys that are shared by launch and initView, which must use the same strings.
     */
    companion object {
        const val ExtraVideoUrl = "videoUrl"
        const val ExtraJumpType = "jumpType"
        const val ExtraJumpUrl = "jumpUrl"
        const val ExtraImageUrl = "imageUrl"
        const val LOOP_PLAYER = "loop_player"
        const val IS_MUTE = "is_mute"
        const val COUNTDOWN_TIME = "countdown_time"
        /**
         * The default countdown length for launch, equal to the fallback used in initView.
         */
        const val MAX_TIME = 10

        fun launch(
            context: Context,
            adBean: VideoBean,
            loopPlay: Boolean = true,
            mute: Boolean = false,
            countDownTimeInSeconds: Int = MAX_TIME,
        ) {
            // The ad's video, jump and image fields become extras. The countdown is given in
            // seconds.
            val intent = Intent(context, LocalRewardActivity::class.java).apply {
                putExtra(LOOP_PLAYER, loopPlay)
                putExtra(IS_MUTE, mute)
                putExtra(COUNTDOWN_TIME, countDownTimeInSeconds)
                putExtra(ExtraVideoUrl, adBean.videoUrl)
                putExtra(ExtraJumpType, adBean.jumpType)
                putExtra(ExtraJumpUrl, adBean.jumpUrl)
                putExtra(ExtraImageUrl, adBean.imgUrl)
            }
            context.startActivity(intent)
        }
    }


    /**
     * Builds, sizes and shows the dialog itself, and returns it already showing. The time argument
     * is only displayed.
     */
    @SuppressLint("SetTextI18n")
    fun showLeaveDialog(
        time: Int,
        giveUpBack: () -> Unit,
        continueBack: () -> Unit,
    ): Dialog {
        val dialog = Dialog(this, R.style.NormalDialogStyle)
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_close_confirm, null)

        val tvTip: TextView = contentView.findViewById(R.id.tv_tip)
        val tvGiveUp: View = contentView.findViewById(R.id.tv_give_up)
        val tvContinue: View = contentView.findViewById(R.id.tv_continue)

        tvTip.text = "观看视频${time}s后即可获得奖励"

        // Both buttons dismiss the dialog before running their callback.
        tvGiveUp.setOnClickListener {
            dialog.dismiss()
            giveUpBack()
        }
        tvContinue.setOnClickListener {
            dialog.dismiss()
            continueBack()
        }

        dialog.setContentView(contentView)

        // The window is stretched to fill the screen. If there is no window, the default size is
        // kept.
        val window = dialog.window
        window?.let {
            val layoutParams = it.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = layoutParams
        }

        // Cancelling by touching outside the dialog or pressing back dismisses it without running
        // either callback.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        return dialog
    }

    /**
     * Each exit path, including dispatchInvalidAndFinish and dispatchRewardAndFinish, goes through
     * this override, so none of them shows a closing transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0) // 动画时长设为 0
    }
}
