package com.brilerel.aurora_free;

/** Файл ресурсов */
public final class R {

    public static final class array {
        public static final int entries=0x7f040002; //entries
        public static final int entries2=0x7f040004; //entries2
        public static final int entries3=0x7f040000; //entries3
        public static final int values=0x7f040003; //values
        public static final int values2=0x7f040005; //values2
        public static final int values3=0x7f040001; //values3
    }


    public static final class attr {
    }

    public static final class drawable {

        public static final int icon=0x7f020000; //иконка приложения
    }
    public static final class string {
        public static final int app_description=0x7f050001; //описание
        public static final int app_name=0x7f050000; //название приложения
        public static final int doubleTapSummary=0x7f050006; //описание
        public static final int doubleTapTitle=0x7f050005; //название 
        public static final int preference_key=0x7f050009; //настройка 1
        public static final int preference_key2=0x7f05000b; //настройка 2
        public static final int preference_key3=0x7f05000d; //настройка 3
        public static final int rotateSummary=0x7f050004; //описание
        public static final int rotateTitle=0x7f050003; //название
        public static final int settings_summary=0x7f05000a; //описание
        public static final int settings_summary2=0x7f05000c; //описание
        public static final int settings_summary3=0x7f05000e; //описание
        public static final int simulateSwipeSummary=0x7f050008; //описание
        public static final int simulateSwipeTitle=0x7f050007; //название
        public static final int wallpaper_settings=0x7f050002; //название
    }

    public static final class style {
        public static final int AppTheme=0x7f060000; //тема
    }

    public static final class xml {

        public static final int wallpaper=0x7f030000;
        public static final int wallpaper_settings=0x7f030001;
    }
}
