package com.brilerel.aurora_free;

/** Автомат. создаваемый класс с информацией о сборке. Не изменяем*/
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
