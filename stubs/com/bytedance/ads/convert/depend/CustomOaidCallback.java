/* Stand-in for BDConvert's OAID callback (see BDConvert). */
package com.bytedance.ads.convert.depend;

public interface CustomOaidCallback {
    String get();
}
