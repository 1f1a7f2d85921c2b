/*
 * Builds the view of a locally served insert ad and fills it from an InsertBean. createView
 * inflates the layout and keeps references to its title, content, link-button, network-logo and
 * image views. bindTemplate must run after createView. It sets the texts, the button colours, a
 * click jump and a network logo, then loads logoUrl into the image view with Glide. Bean fields
 * that are null, empty or unparseable leave the matching view's existing text or style as it was.
 */
package com.welveno.android.ad.core.template

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.allen.library.shape.ShapeButton
import com.bumptech.glide.Glide
import com.welveno.android.ad.core.R
import com.welveno.android.ad.repository.model.InsertBean
import com.welveno.android.ad.utils.JumpHelper

internal class LocalInsertAdTemplate : AdTemplateView<InsertBean> {

    private var linkButton: ShapeButton? = null

    private var adImage: ImageView? = null

    private var adnLogo: TextView? = null

    private var adContent: TextView? = null

    private var adTitle: TextView? = null

    override fun createView(inflater: LayoutInflater, @LayoutRes layoutRes: Int): View {
        // The layout is inflated with no parent, so the root element's layout parameters are
        // dropped and the caller must attach the returned view.
        val view = inflater.inflate(layoutRes, null)
        linkButton = view.findViewById(R.id.button_link)
        adnLogo = view.findViewById(R.id.adn_logo)
        adContent = view.findViewById(R.id.ad_content)
        adTitle = view.findViewById(R.id.ad_title)
        adImage = view.findViewById(R.id.image_ad_logo)
        return view
    }

    /**
     * If this runs before createView, every view reference is null, so the view updates below have
     * no effect.
     */
    override fun bindTemplate(context: Context, data: InsertBean) {
        adTitle?.setContentText(data.title)
        adContent?.setContentText(data.intro)
        linkButton?.apply {
            setContentText(data.buttonText)
            setContentTextColor(data.buttonTextColor)

            customStyle {
                // A colour that fails to parse is skipped, so the button keeps its default fill or
                // stroke.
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

        // Unknown or null adPlatform codes yield -1 and hide the network logo; for example, "7"
        // shows ic_adn_ks.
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

        // A null or empty logoUrl hides the image. Otherwise the image is made visible and the
        // picture is loaded center-cropped. The run branch is reached only through the takeIf,
        // because also returns its non-null receiver.
        data.logoUrl.takeIf { !it.isNullOrEmpty() }?.also {
            adImage?.visibility = View.VISIBLE
            // Glide.with(imageView) ties the request to the lifecycle of the view's host.
            adImage?.also { imageView ->
                Glide.with(imageView).load(data.logoUrl)
                    .centerCrop().into(imageView)
            }
        } ?: run {
            adImage?.visibility = View.GONE
        }
    }

}
