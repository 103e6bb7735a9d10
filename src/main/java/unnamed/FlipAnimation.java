/*
 * On each frame applyTransformation builds the view's matrix with a Camera: it moves along z by a
 * share of depth, rotates about Y by the interpolated angle, then shifts the result so the turn
 * happens about (centerX, centerY).
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the vertical axis through (centerX, centerY) from one angle to another. The
 * first half of a flip (firstHalf true) sinks back to depth as it turns, the second comes forward.
 */
public final class FlipAnimation extends Animation {
	public final float fromDegrees;
	public final float toDegrees;
	public final float centerX;
	public final float centerY;
	public final float depth;
	public final boolean firstHalf;
	public final Camera camera = new Camera();

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean firstHalf) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.firstHalf = firstHalf;
	}

	@Override
	public final void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();

		camera.save();
		// First half goes from 0 to depth, second half from depth back to 0; with depth 300 at
		// time 0.5 both give 150.
		camera.translate(0, 0, depth * (firstHalf ? interpolatedTime : 1 - interpolatedTime));
		// Linear in time: from 0 to 90 at time 0.25 gives 22.5 degrees.
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();

		// These move the pivot to the origin for the camera matrix and back again; without them
		// the view would turn about its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
