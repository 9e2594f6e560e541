package com.lorvaria.permission;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837656;
    }
    public static final class string {
        public static final int app_name = 2131034112;
        public static final int permission_cancel = 2131034113;
        public static final int permission_message_permission_failed = 2131034116;
        public static final int permission_message_permission_rationale = 2131034119;
        public static final int permission_resume = 2131034117;
        public static final int permission_setting = 2131034114;
        public static final int permission_title_permission_failed = 2131034115;
        public static final int permission_title_permission_rationale = 2131034118;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
    }
}
