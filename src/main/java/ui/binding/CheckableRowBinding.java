/*
 * Holds the views of a FrameLayout row: a CheckableButton, three FrameLayouts, a title text, a
 * progress bar and a RelativeLayout. The constructor only stores what it is given.
 */
package ui.binding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hu.torsalor.menetrend.ui.common.widget.CheckableButton;

public final class CheckableRowBinding {
    public final FrameLayout rootView;

    public final CheckableButton checkableButton;

    public final FrameLayout contentFrame;

    public final FrameLayout firstFrame;

    /**
     * Filled from the constructor's last argument, rootLayout, not from rootView.
     */
    public final RelativeLayout frame;

    public final ProgressBar progressBar;

    public final TextView titleText;

    public final FrameLayout secondFrame;

    /**
     * Argument order differs from field order: titleText comes fourth, ahead of the two frames,
     * and the RelativeLayout comes last.
     */
    public CheckableRowBinding(FrameLayout rootView, CheckableButton checkableButton, FrameLayout contentFrame, TextView titleText, FrameLayout firstFrame, FrameLayout secondFrame, ProgressBar progressBar, RelativeLayout rootLayout) {
        this.rootView = rootView;
        this.checkableButton = checkableButton;
        this.contentFrame = contentFrame;
        this.titleText = titleText;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.progressBar = progressBar;
        this.frame = rootLayout;
    }
}
