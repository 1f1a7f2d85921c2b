package com.welveno.android.word.ui.camera

/**
 * The actions every camera menu (top, bottom, focus, tabs) asks of the capture screen.
 */
interface CommonMenuInterface {
    fun onFinishActivity()

    /**
     * @param requestCode 0 asks for storage; any other code for camera and storage
     */
    fun onPermissionRequest(requestCode: Int)

    /**
     * Flips between the front and back lens.
     */
    fun onSwitchCamera()
}
