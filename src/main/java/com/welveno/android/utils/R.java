package com.welveno.android.utils;

public final class R {
}
