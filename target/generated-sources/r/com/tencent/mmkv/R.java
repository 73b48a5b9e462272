package com.tencent.mmkv;

public final class R {
}
