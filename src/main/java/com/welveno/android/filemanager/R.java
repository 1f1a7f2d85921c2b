package com.welveno.android.filemanager;

public final class R {
}
