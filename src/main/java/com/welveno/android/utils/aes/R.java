package com.welveno.android.utils.aes;

public final class R {
}
