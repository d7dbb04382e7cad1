/*
 * An Animation that, on each frame, sets a ProgressBar's progress somewhere between two values.
 */
package com.seldabex.go.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/*
 * Moves a ProgressBar's progress from one value to another.
 */
public class ProgressBarAnimation extends Animation {
	private ProgressBar progressBar;
	private float from;
	private float to;

	public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
		this.progressBar = progressBar;
		this.from = from;
		this.to = to;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// The value is linear in the interpolated time and then truncated: from 20 to 80 at 0.5
		// gives 50, and at 0.51 gives 50.6, which is set as 50.
		progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
	}
}
