/* Stand-in for the ByteDance ad SDK's TTAdDislike (see TTAdSdk): the close ("dislike") callback. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onShow();

        void onCancel();
    }
}
