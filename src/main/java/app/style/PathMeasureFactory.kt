/*
 * Creates a new Android PathMeasure wrapped as a PathMeasureWrapper on every call, through
 * FACTORY, the class's only instance.
 */
package app.style

import android.graphics.PathMeasure

import graphics.AndroidPathMeasure
import graphics.PathMeasureWrapper

public class PathMeasureFactory private constructor() : Function0<PathMeasureWrapper> {
	override fun invoke(): PathMeasureWrapper {
		return AndroidPathMeasure(PathMeasure())
	}

	companion object {
		@JvmField val FACTORY: Function0<PathMeasureWrapper> = PathMeasureFactory()
	}
}
