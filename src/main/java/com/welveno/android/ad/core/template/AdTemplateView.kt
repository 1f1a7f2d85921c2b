/*
 * Contract for ad templates: createView must run before bindTemplate, which fills the created view
 * from data of type T.
 */
package com.welveno.android.ad.core.template

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes

interface AdTemplateView<T> {

    fun createView(inflater: LayoutInflater, @LayoutRes layoutRes: Int): View
    fun bindTemplate(context: Context, data: T)
}
