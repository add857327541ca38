package androidx.test.espresso.core;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int view_tree_lifecycle_owner = 2131428724;
    }

    public static final class style {
        private style() {
        }

        public static int WhiteBackgroundDialogTheme = 2132083851;
        public static int WhiteBackgroundTheme = 2132083852;
    }
}
