package com.mivorio.dev762306.app1038280;

/**
 * The app's styleables (res/values/attrs.xml).
 */
final class AppStyleables {
    private AppStyleables() {
    }

    static final class Styleables {
        /**
         * Indices: 0 drawableMatch, 1 heightRatio, 2 referenceView, 3 widthRatio.
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleables() {
        }
    }
}
