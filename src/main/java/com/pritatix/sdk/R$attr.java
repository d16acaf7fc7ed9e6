package com.pritatix.sdk;

public final class R$attr
{
}
