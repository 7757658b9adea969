package com.gallavik.freebarcodegenerator.Services_Floating;

import android.view.View;

/**
 * Holder of the floating quick-scan bubble; the splash hides it while it shows.
 */
public class FloatingViewService {
    /** The floating bubble, null while none is shown. */
    public static View floatingView;
}
