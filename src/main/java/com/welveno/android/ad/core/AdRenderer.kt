/*
 * Renders one ad, reporting its lifecycle to a typed AdRenderCallback.
 */
package com.welveno.android.ad.core

interface AdRenderer<AD: Ad, RenderCallback : AdRenderCallback> {
    fun render(ad: AD, renderCallback: RenderCallback)
}
