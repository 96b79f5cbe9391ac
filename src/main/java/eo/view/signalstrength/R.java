package eo.view.signalstrength;

public final class R {

    public static final class array {
        public static final int signal_strength_rounded_shape_points = 2130903041;
        public static final int signal_strength_sharp_shape_points = 2130903042;

        private array() {
        }
    }

    public static final class attr {
        public static final int signalStrengthColor = 2130969603;
        public static final int signalStrengthLevel = 2130969604;
        public static final int signalStrengthStyle = 2130969605;
        public static final int signalStrengthTheme = 2130969606;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int signal_strength_intrinsic_size = 2131165820;

        private dimen() {
        }
    }

    public static final class fraction {
        public static final int signal_strength_aspect_ratio = 2131361792;

        private fraction() {
        }
    }

    public static final class id {
        public static final int rounded = 2131428402;
        public static final int sharp = 2131428468;

        private id() {
        }
    }

    public static final class style {
        public static final int Widget_SignalStrength = 2132083813;

        private style() {
        }
    }

    public static final class styleable {
        public static final int SignalStrengthView_signalStrengthColor = 0;
        public static final int SignalStrengthView_signalStrengthLevel = 1;
        public static final int SignalStrengthView_signalStrengthTheme = 2;
        public static final int[] SignalStrengthView = {R.attr.signalStrengthColor, R.attr.signalStrengthLevel, R.attr.signalStrengthTheme};

        private styleable() {
        }
    }

    private R() {
    }
}
