package com.syvonix.mop.plugins.clipboard;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int fin_applet_clipboard_toast_view = 0x7f070106;

        private id() {
        }
    }

    public static final class string {
        public static final int fin_applet_clipboard_toast_copied = 0x7f0e0186;

        private string() {
        }
    }
}
