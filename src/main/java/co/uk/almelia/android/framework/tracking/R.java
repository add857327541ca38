package co.uk.almelia.android.framework.tracking;

public final class R {

    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static int test_duplicate_providers = 2132279320;
        public static int test_packaged_providers = 2132279321;
        public static int test_simple_providers = 2132279322;
        public static int test_strategy_complex = 2132279323;
        public static int test_strategy_duplicate = 2132279324;
        public static int test_strategy_empty = 2132279325;
        public static int test_strategy_error_value_with_provider = 2132279326;
        public static int test_strategy_missing_name = 2132279327;
        public static int test_strategy_multiple_parent_cascade = 2132279328;
        public static int test_strategy_multiple_parent_inheritance = 2132279329;
        public static int test_strategy_multiple_parents = 2132279330;
        public static int test_strategy_one_parents_missing = 2132279331;
        public static int test_strategy_parents_no_defined = 2132279332;
        public static int test_strategy_simple = 2132279333;
        public static int test_strategy_simple_inheritance = 2132279334;
        public static int test_strategy_single_parent = 2132279335;
        public static int tracking_config = 2132279336;
        public static int tracking_context = 2132279337;
    }
}
