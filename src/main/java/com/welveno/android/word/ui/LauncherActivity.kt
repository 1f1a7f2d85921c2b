/*
 * Startup activity that plugs app-specific parts into SplashAdLauncherActivity: the activity
 * opened next, the privacy dialog and a splash ad count.
 */
package com.welveno.android.word.ui

import android.content.Intent
import com.welveno.android.ad.core.PrivacyDialogBlockChain
import com.welveno.android.ad.core.splash.SplashAdLauncherActivity
import com.welveno.android.word.dialog.PrivacyDialog
import org.koin.core.component.KoinComponent

class LauncherActivity : SplashAdLauncherActivity(), KoinComponent {

    override val mainIntent: Intent get() {
        return Intent(this@LauncherActivity, MainActivity::class.java)
    }

    override fun showPrivacyDialog(chain: PrivacyDialogBlockChain, strictMode: Boolean) {
        // The accept and deny callbacks pass the user's choice to the chain; onAccept receives an
        // empty block.
        PrivacyDialog(this@LauncherActivity, strictMode, {
            chain.onAccept {
            }
        },
            {
                chain.onDenied()
            }
        ).show()
    }

    override val splashAdCount: Int get() {
        // Fixed value that the parent splash class reads.
        return 2
    }


}
