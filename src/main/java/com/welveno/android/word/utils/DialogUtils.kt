/*
 * Builds and shows the app's modal dialogs. They cover permission tips, account logout and logoff,
 * the agreement text, generic reminders, contact service, file actions, renaming, importing and
 * VIP prompts. Each function inflates its own layout into a new Dialog styled either
 * NormalDialogStyle or bottom_pop_menu. It wires the buttons so that most run the caller's lambda
 * and then dismiss, makes the dialog closable by back press and outside touch, and shows it.
 * Nothing is shared between calls, and each dialog owns its views; the logoff dialog also owns a
 * countdown Timer that is stopped when the dialog is dismissed.
 */
package com.welveno.android.word.utils

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.allen.library.shape.ShapeTextView
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.word.R
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.setShapeSolidColor
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.extensions.visible
import java.util.Timer
import java.util.TimerTask

/**
 * Holds no fields, so calling two functions in a row shows two independent dialogs stacked on each
 * other.
 */
object DialogUtils {
    /**
     * 显示需要权限提示弹框
     */
    fun showPermissionTipDialog(title: String, content: String, context: Context): Dialog {
        val dialog = Dialog(context, R.style.NormalDialogStyle)
        // Inflating with a null parent means the root view's layout_ attributes in the XML are not
        // applied; the dialog window's size and placement come from the dialog style instead.
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_permissioni_tip, null)

        val tvTitle = contentView.findViewById<TextView>(R.id.tv_title)
        val tvContent = contentView.findViewById<TextView>(R.id.tv_content)

        tvTitle.text = title
        tvContent.text = content

        // The listener sits on the whole content view, so a tap anywhere inside the dialog closes
        // it unless a child view consumes the click first.
        contentView.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        // This is the only function here that returns its Dialog, which lets the caller dismiss it
        // later; every other function gives no handle to its dialog.
        return dialog
    }

    /**
     * 显示退出登录弹框
     */
    fun showLogoutDialog(context: Context, showContent: String? = null, onLogout:()->Unit) {
        val dialog = Dialog(context, R.style.NormalDialogStyle)
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null)

        // onLogout runs before dismiss, so if the callback throws, the dialog stays open.
        contentView.findViewById<View>(R.id.tv_ok).setOnClickListener {
            onLogout()
            dialog.dismiss()
        }

        //设置上显示的内容
        if (showContent != null){
            val tvContent = contentView.findViewById<TextView>(R.id.tvContent)
            tvContent.text = showContent
        }

        contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * 显示注销弹框
     */
    fun showLogoffDialog(activity: FragmentActivity, showContent: String? = null, onLogoff:()->Unit) {
        val dialog = Dialog(activity, R.style.NormalDialogStyle)
        val contentView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_logoff, null)

        // Kept in a local so the countdown task below can relabel, recolor and enable this same
        // button.
        val tvOk = contentView.findViewById<ShapeTextView>(R.id.tv_ok)
        tvOk.setOnClickListener {
            onLogoff()
            dialog.dismiss()
        }

        //设置上显示的内容
        if (showContent != null){
            val tvContent = contentView.findViewById<TextView>(R.id.tvContent)
            tvContent.text = showContent
        }

        // Cancel, back press and an outside touch all close the dialog without calling onLogoff.
        contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }

        //设置弹框定时时间
        var time = 10
        // Worked countdown: time starts at 10 and the task is scheduled with delay 0 and period
        // 1000 ms. The first run at 0 s drops time to 9 and shows "注销(9)" disabled, and the run at
        // 8 s shows "注销(1)". The run at 9 s reaches 0, cancels the timer and enables the button
        // with plain "注销". So confirming is possible only about 9 seconds after opening; before
        // the first tick the button has whatever state the layout gives it.
        val timer = Timer()
        val dialogTimerTask = object : TimerTask(){
            override fun run() {
                // TimerTask runs on the Timer's background thread, so both the view updates and
                // the decrement of time are posted to the UI thread, and time is only ever changed
                // there.
                activity.runOnUiThread {
                    time--
                    if (time == 0) {
                        // 关闭定时器
                        timer.cancel()
                        tvOk.text = "注销"
                        tvOk.setShapeSolidColor(R.color.primaryColor)
                        tvOk.isEnabled = true
                    } else {
                        tvOk.text = "注销(${time})"
                        tvOk.setShapeSolidColor(R.color.primaryTransColor)
                        tvOk.isEnabled = false
                    }
                }
            }
        }

        // Without this, closing the dialog early would leave the Timer thread alive and keep
        // posting updates to the activity for a dialog that is gone.
        dialog.setOnDismissListener {
            //关闭定时器
            dialogTimerTask.cancel()
            timer.cancel()
        }
        //开启定时器
        timer.schedule(dialogTimerTask, 0, 1000)

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * 显示用户协议弹框
     */
    fun showAgreementDialog(context: Context, showContent: CharSequence, onConfirm:()->Unit) {
        val dialog = Dialog(context, R.style.NormalDialogStyle)
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null)

        // Only the confirm button calls onConfirm; cancel, back press and an outside touch just
        // close the dialog.
        contentView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            onConfirm()
            dialog.dismiss()
        }

        contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }

        //设置上显示的内容
        val tvContent = contentView.findViewById<TextView>(R.id.tv_content)
        // showContent is a CharSequence, so spans in it survive; this movement method is what
        // makes clickable spans in it respond to taps instead of rendering as inert text.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.text = showContent

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * 显示提醒弹框
     */
    fun showRemindDialog(context: Context,
                         title: String? = null,
                         content: String? = null,
                         confirmTxt: String? = null,
                         cancelTxt: String? = null,
                         onConfirm:(()->Unit)? = null,
                         onCancel:(()->Unit)? = null,
                         contentView: View? = null,
                         isShowAd: Boolean = false,
                         showAd: ((viewGroup: ViewGroup)->Unit)? = null) {
        // The dialog is shown before its texts are filled in; the views are updated in place, so
        // setting text after show() still appears.
        val dialog = Dialog(context, R.style.NormalDialogStyle)
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_remind, null)

        val tvCancel = rootView.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = rootView.findViewById<TextView>(R.id.tv_confirm)
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
        val tvContent = rootView.findViewById<TextView>(R.id.tv_content)
        val layoutAd = rootView.findViewById<FrameLayout>(R.id.layout_ad)
        val llContent = rootView.findViewById<LinearLayout>(R.id.ll_content)

        dialog.setContentView(rootView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()

        // Title and content are parsed as HTML in legacy mode, so tags such as <b> style the text.
        // A null or empty value leaves the layout's default text.
        if (!title.isNullOrEmpty()) {
            tvTitle.text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
        }

        // A custom contentView takes precedence: it is appended to ll_content and tv_content is
        // hidden, so the content string is ignored whenever a view is passed.
        if (contentView != null) {
            llContent.addView(contentView)
            tvContent.visibility = View.GONE
        } else if (!content.isNullOrEmpty()) {
            tvContent.visibility = View.VISIBLE
            tvContent.text = Html.fromHtml(content.toString(), Html.FROM_HTML_MODE_LEGACY)
        }

        if (!confirmTxt.isNullOrEmpty()) {
            tvConfirm.text = confirmTxt
        }

        if (!cancelTxt.isNullOrEmpty()) {
            tvCancel.text = cancelTxt
        }

        //设置广告布局
        if (isShowAd) {
            layoutAd.visibility = View.VISIBLE
            showAd?.invoke(layoutAd)
        }

        // onCancel runs only for the cancel button; dismissing by back press or an outside touch
        // calls neither callback.
        tvCancel.setOnClickListener {
            onCancel?.invoke()
            dialog.dismiss()
        }
        tvConfirm.setOnClickListener {
            onConfirm?.invoke()
            dialog.dismiss()
        }
    }

    /**
     * 显示单个提醒弹框
     */
    fun showSingleTipsDialog(context: Context,
                         title: String? = null,
                         content: String? = null,
                         confirmTxt: String? = null,
                         onConfirm:(()->Unit)? = null) {
        val dialog = Dialog(context, R.style.NormalDialogStyle)
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_single_tips, null)

        // Unlike the remind dialog, this has a single button, and its title and content views have
        // visible() called on them only when their text is non-empty.
        val tvConfirm = contentView.findViewById<TextView>(R.id.tv_confirm)
        val tvTitle = contentView.findViewById<TextView>(R.id.tv_title)
        val tvContent = contentView.findViewById<TextView>(R.id.tv_content)

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()

        if (!title.isNullOrEmpty()) {
            tvTitle.text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
            tvTitle.visible()
        }

        if (!content.isNullOrEmpty()) {
            tvContent.visible()
            tvContent.text = Html.fromHtml(content.toString(), Html.FROM_HTML_MODE_LEGACY)
        }

        if (!confirmTxt.isNullOrEmpty()) {
            tvConfirm.text = confirmTxt
        }


        // onConfirm is optional; with null the button just closes the dialog.
        tvConfirm.setOnClickListener {
            onConfirm?.invoke()
            dialog.dismiss()
        }
    }

    /**
     * 展示联系客服Dialog
     */
    fun showContactServiceDialog(context: Context, onSave:(Dialog)->Unit){
        val dialog = Dialog(context, R.style.NormalDialogStyle)
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_contact_service, null)

        // The confirm button passes the dialog to onSave and does not dismiss it, so closing is up
        // to the caller. This listener is not throttled, so repeated taps each call onSave again.
        contentView.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            onSave(dialog)
        }
        contentView.findViewById<View>(R.id.iv_close).onThrottleClick {
            dialog.dismiss()
        }

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * 展示权限提示Dialog
     */
    fun showPermissionDialog(context: Context, title: String, showContent1: String, showContent2: String, onConfirm:()->Unit){
        // All four texts are required and set as plain text, with no HTML parsing as in the remind
        // dialog.
        val dialog = Dialog(context, R.style.NormalDialogStyle)
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null)

        val tvTitle = contentView.findViewById<AppCompatTextView>(R.id.tv_title)
        val tvContent1 = contentView.findViewById<AppCompatTextView>(R.id.tv_content1)
        val tvContent2 = contentView.findViewById<AppCompatTextView>(R.id.tv_content2)
        val tvCancel = contentView.findViewById<AppCompatTextView>(R.id.tv_cancel)
        val tvOk = contentView.findViewById<AppCompatTextView>(R.id.tv_ok)

        //设置标题及详情内容
        tvTitle.text = title
        tvContent1.text = showContent1
        tvContent2.text = showContent2

        //监听点击事件
        tvCancel.onThrottleClick {
            dialog.dismiss()
        }
        tvOk.onThrottleClick {
            onConfirm()
            dialog.dismiss()
        }

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * 展示文件更多Dialog
     */
    fun showFileMoreDialog(context: Context,
                           file: FileItem,
                           onRename:(()->Unit),
                           onDelete:(()->Unit)){
        // Uses the bottom_pop_menu style, like the import dialog, rather than NormalDialogStyle.
        val dialog = Dialog(context, R.style.bottom_pop_menu)
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_file_more, null)

        // The header shows only the first element of the pair that ToolUtils.formatFileName
        // returns for file.displayName, not the raw name.
        val tvFileName = contentView.findViewById<TextView>(R.id.tv_file_name)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val tvFileRename = contentView.findViewById<AppCompatTextView>(R.id.tv_file_rename)
        val tvFileDelete = contentView.findViewById<AppCompatTextView>(R.id.tv_file_delete)

        //设置标题及详情内容
        tvFileName.text = ToolUtils.formatFileName(file.displayName).first

        //监听点击事件
        ivClose.onThrottleClick {
            dialog.dismiss()
        }
        // Each action closes the sheet right after its callback, so a rename or delete flow
        // started from the callback must open its own UI.
        tvFileRename.onThrottleClick {
            onRename()
            dialog.dismiss()
        }
        tvFileDelete.onThrottleClick {
            onDelete()
            dialog.dismiss()
        }

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * 显示文件重命名弹框
     */
    @SuppressLint("MissingInflatedId")
     fun showFileRenameDialog(context: FragmentActivity, fileName: String, callback:(String, onDismiss: () -> Unit) -> Unit){
        // The edit field is pre-filled with only the first part of the pair from formatFileName.
        // The second part, marker, is held back and appended unchanged to whatever the user types,
        // so the callback always receives typed text plus marker.
        val dialog = Dialog(context, R.style.NormalDialogStyle)
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_file_rename, null)

        val etName = contentView.findViewById<EditText>(R.id.et_name)

        //处理显示的名称
        val (shownName, marker) = ToolUtils.formatFileName(fileName)

        etName.setText(shownName)

        //监听点击事件
        contentView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val newName = etName.text.toString()
            // Only an empty field is rejected with a toast, and the dialog stays open;
            // whitespace-only input such as " " passes through.
            if (newName.isEmpty()) {
                context.toast("请输入文件名")
                return@setOnClickListener
            }
            // The dialog is not dismissed here. The callback receives a function that dismisses
            // it, so it can keep the dialog open, for example when the name is rejected, and close
            // it only on success. This button uses a plain listener, so rapid taps can call the
            // callback more than once.
            callback("${newName}${marker}"){
                dialog.dismiss()
            }
        }

        //监听取消点击事件
        contentView.findViewById<View>(R.id.tv_cancel).onThrottleClick {
            dialog.dismiss()
        }

        // 监听清空点击事件
        contentView.findViewById<View>(R.id.btn_clear)?.onThrottleClick {
            etName.setText("")
        }

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * 展示导入文件Dialog
     */
    fun showImportFileDialog(context: Context,
                           callback:(()->Unit)){
        // callback runs before the sheet is dismissed; cancel, back press and an outside touch
        // close it without calling back.
        val dialog = Dialog(context, R.style.bottom_pop_menu)
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_import_file, null)

        //监听点击事件
        contentView.findViewById<View>(R.id.tv_import).onThrottleClick {
            callback()
            dialog.dismiss()
        }

        //监听取消点击事件
        contentView.findViewById<View>(R.id.tv_cancel).onThrottleClick {
            dialog.dismiss()
        }

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * 展示VIP次数不足Dialog
     */
    fun showVipCountLackDialog(context: Context,
                             callback:(()->Unit)){
        // The close icon, back press and an outside touch all dismiss without calling callback;
        // only tv_confirm triggers it.
        val dialog = Dialog(context, R.style.NormalDialogStyle)
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_vip_count_lack, null)

        //监听点击事件
        contentView.findViewById<View>(R.id.tv_confirm).onThrottleClick {
            callback()
            dialog.dismiss()
        }

        //监听取消点击事件
        contentView.findViewById<View>(R.id.iv_close).onThrottleClick {
            dialog.dismiss()
        }

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }


    /**
     * 展示使用VIP次数的Dialog
     */
    fun showMultipleRemarkDialog(context: Context,
                                 callback:(()->Unit)){
        // Same shape as the VIP-count dialog above, but cancelling is done through a tv_cancel
        // button instead of a close icon.
        val dialog = Dialog(context, R.style.NormalDialogStyle)
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_multiple_remark, null)

        //监听点击事件
        contentView.findViewById<View>(R.id.tv_confirm).onThrottleClick {
            callback()
            dialog.dismiss()
        }

        //监听取消点击事件
        contentView.findViewById<View>(R.id.tv_cancel).onThrottleClick {
            dialog.dismiss()
        }

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }
}
