/*
 * A View that loops an android.graphics.Movie. setMovie records a start time, onMeasure sizes the
 * view to the movie, and onDraw picks the frame from the time elapsed since that start.
 */
package org.bravivia.network.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

/** Plays a GIF (android.graphics.Movie) in a loop. */
@Suppress("DEPRECATION")
class GifView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * While null, the view measures as a plain View and draws nothing.
     */
    private var movie: Movie? = null
    private var start = 0L

    init {
        // Movie draws only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setMovie(movie: Movie?) {
        this.movie = movie
        // Resetting start makes each new movie begin at its first frame.
        start = SystemClock.uptimeMillis()
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val m = movie
        if (m == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // resolveSize keeps the movie's own size unless the measure spec limits it.
            setMeasuredDimension(resolveSize(m.width(), widthMeasureSpec), resolveSize(m.height(), heightMeasureSpec))
        }
    }

    override fun onDraw(canvas: Canvas) {
        val m = movie ?: return
        val duration = m.duration()
        // The elapsed time wraps modulo the duration, so 2350 ms into a 1000 ms GIF shows time
        // 350. A zero duration always shows time 0.
        m.setTime(if (duration > 0) ((SystemClock.uptimeMillis() - start) % duration).toInt() else 0)
        // The movie is centred: a 200-wide movie in a 300-wide view is drawn at x 50.
        m.draw(canvas, (width - m.width()) / 2f, (height - m.height()) / 2f)
        if (duration > 0) {
            // Invalidating from onDraw asks for the next frame, which keeps the loop going; a
            // zero-duration movie draws once.
            invalidate()
        }
    }
}
