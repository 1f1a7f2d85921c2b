/*
 * Collects a problem description and an optional contact, then sends both through
 * UserInfoViewModel.feedback. Edits to either field re-run one check that enables and recolours
 * the submit button and updates the length counter. Submitting starts a coroutine on
 * lifecycleScope: success shows a toast and then closes the screen, and an error shows a failure
 * toast.
 */
package com.welveno.android.word.ui.mine

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.welveno.android.repository.network.Result
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityFeedbackBinding
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.extensions.setShapeSolidColor
import com.welveno.android.word.extensions.failToast
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.viewmodel.UserInfoViewModel
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.coroutines.launch

class FeedbackActivity : BaseActivity() {

    /**
     * Lateinit: set in getContentViewBinding, so the other members must not read it before that
     * call.
     */
    lateinit var mDataBinding: ActivityFeedbackBinding

    override fun getContentViewBinding(): View {
        mDataBinding = ActivityFeedbackBinding.inflate(layoutInflater)
        return mDataBinding.root
    }

    override fun hasTopBar() = (!isDocument() || !isRzxkofficeflow() || !isKykjeditor())

    /**
     * The immersion bar setup is skipped when any of the three flavor checks passes.
     */
    override fun initImmersionBar() {
        if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
            return
        }
        super.initImmersionBar()
    }

    private val mViewModel: UserInfoViewModel by viewModels()

    override fun initView() {
        super.initView()
        setTitle("意见反馈")
        // Both watchers call checkSubmitBtn after each change, so edits to the contact field also
        // refresh the button and counter.
        mDataBinding.etInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkSubmitBtn()
            }

        })
        mDataBinding.etContact.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkSubmitBtn()
            }

        })

        mDataBinding.tvSubmit.onClick {
            // The emptiness check is repeated here because checkSubmitBtn runs only after an edit,
            // so before any typing the button's state comes from the layout.
            if(mDataBinding.etInput.text.toString().isEmpty()) {
                toast("请描述您遇到的问题")
                return@onClick
            }
            submit(mDataBinding.etInput.text.toString(), mDataBinding.etContact.text.toString())
        }

        // The back button is looked up by id; if the layout has none, the safe call skips the
        // listener.
        mDataBinding.root.findViewById<View>(R.id.btn_back)?.onClick {
            finish()
        }

    }

    private fun checkSubmitBtn() {
        // Only the description decides the button state; the contact may stay empty.
        val hasIntro = mDataBinding.etInput.text.toString().length > 0
        mDataBinding.tvSubmit.isEnabled = hasIntro

        mDataBinding.tvSubmit.setShapeSolidColor(if(hasIntro) R.color.primaryColor else R.color.primaryTransColor)
        // The counter shows the current description length, e.g. 12 characters gives "12/500".
        val length = mDataBinding.etInput.text?.length?:0
        mDataBinding.tvInputLength.text = "$length/500"
    }

    /**
     * Does no validation of its own; the click handler ensures intro is non-empty first.
     */
    fun submit(
        intro: String, mobile: String
    ) {
        // The coroutine is cancelled with the activity's lifecycle. finish runs in the toast's
        // callback, and a result that is neither Success nor Error produces no feedback.
        lifecycleScope.launch {
            val result = mViewModel.feedback(intro, mobile)
            if (result is Result.Success) {
                toast("提交成功"){
                    finish()
                }
            } else if (result is Result.Error) {
                failToast("提交失败")
            }
        }
    }
}
