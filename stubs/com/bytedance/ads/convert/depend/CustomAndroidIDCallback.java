/* Stand-in for BDConvert's Android ID callback (see BDConvert). */
package com.bytedance.ads.convert.depend;

public interface CustomAndroidIDCallback {
    String get();
}
