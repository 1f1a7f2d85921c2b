/*
 * Builds the view of a locally served feed ad and fills it from a FeedBean. createView inflates
 * the layout and keeps references to its owner, content, link-button and network-logo views.
 * bindTemplate must run after createView. It sets the texts, the button colours, a click jump, and
 * a logo chosen by adPlatform. Bean fields that are null, empty or unparseable leave the matching
 * view's existing text or style as it was.
 */
package com.welveno.android.ad.core.template

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.allen.library.shape.ShapeButton
import com.welveno.android.ad.core.R
import com.welveno.android.ad.repository.model.FeedBean
import com.welveno.android.ad.utils.JumpHelper

internal class LocalFeedAdTemplate : AdTemplateView<FeedBean> {

    private var linkButton: ShapeButton? = null

    private var adnLogo: TextView? = null

    private var adContent: TextView? = null

    private var adOwner: TextView? = null

    override fun createView(inflater: LayoutInflater, @LayoutRes layoutRes: Int): View {
        // The layout is inflated with no parent, so the root element's layout parameters are
        // dropped and the caller must attach the returned view.
        val view = inflater.inflate(layoutRes, null)
        linkButton = view.findViewById(R.id.button_link)
        adnLogo = view.findViewById(R.id.adn_logo)
        adContent = view.findViewById(R.id.text_ad_content)
        adOwner = view.findViewById(R.id.text_ad_owner)
        return view
    }

    /**
     * If this runs before createView, every view reference is still null and none of the view
     * changes below take effect.
     */
    override fun bindTemplate(context: Context, data: FeedBean) {
        adOwner?.setContentText(data.title)
        adContent?.setContentText(data.intro)
        linkButton?.apply {
            setContentText(data.buttonText)
            setContentTextColor(data.buttonTextColor)

            // A colour that fails to parse is skipped, so the button keeps its default fill or
            // stroke.
            customStyle {
                parseColorInt(data.buttonColor)?.also { buttonColor ->
                    it.setSolidColor(buttonColor)
                }

                parseColorInt(data.buttonBorderColor)?.also { buttonBorderColor ->
                    it.setStrokeColor(buttonBorderColor)
                }
            }

            setOnClickListener {
                // A click does nothing when jumpUrl is null or empty, and a null jumpType is
                // passed as an empty string.
                data.jumpUrl?.takeIf { it.isNotEmpty() }?.also {
                    JumpHelper.jump(context, data.jumpType ?: "", data.jumpUrl ?: "")
                }
            }
        }

        // Each platform code maps to a logo drawable; for example, "3" gives ic_adn_gdt. Any other
        // code, including null, yields the -1 sentinel, which hides the logo.
        when (data.adPlatform) {
            "1" -> R.drawable.ic_adn_csj
            "3" -> R.drawable.ic_adn_gdt
            "5" -> R.drawable.ic_adn_baidu
            "7" -> R.drawable.ic_adn_ks
            else -> -1
        }.also { logoDrawableResId ->
            if (logoDrawableResId != -1) {
                adnLogo?.visibility = View.VISIBLE
                adnLogo?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    logoDrawableResId, 0, 0, 0
                )
            } else {
                adnLogo?.visibility = View.GONE
            }
        }
    }

}
