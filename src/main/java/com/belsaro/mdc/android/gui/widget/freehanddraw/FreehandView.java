package com.belsaro.mdc.android.gui.widget.freehanddraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Image view that also records freehand strokes. Points are stored in image (source) coordinates,
 * so strokes stay on the same spot of the picture when it is zoomed or panned.
 */
public class FreehandView extends SubsamplingScaleImageView implements View.OnTouchListener {

    // Default pen color
    private int penColor = Color.BLACK;

    // Draw
    private boolean drawing = false;

    // Paths
    private Vector<List<PointFExt>> sPoints;

    // Stroke width of the pen
    private int strokeWidth;

    /**
     * Mirrored from SubsamplingScaleImageView
     */
    private PointF vPrevious;
    /**
     * Where the current stroke began, in view coordinates. It is null when no single-finger stroke
     * is in progress.
     */
    private PointF vStart;
    private ImageSource imageSource;

    public FreehandView(Context context) {
        this(context, null);
    }

    public FreehandView(Context context, AttributeSet attr) {
        super(context, attr);
        initialise();
        // Created after initialise(), so every later method can rely on sPoints being non-null.
        sPoints = new Vector<>();
    }

    private void initialise() {

        setOnTouchListener(this);

        // Attempts to make pen strokeWidth relative to the density of the screen
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The value is truncated to an int. For example, 480 dpi gives 8 px and 160 dpi gives 2 px
        // (2.67 truncated).
        strokeWidth = (int) (dm.densityDpi / 60f);

    }

    /**
     * This applies to every path on the next redraw, not only to new strokes. It also scales the
     * minimum finger movement needed to record a point.
     */
    public void setStrokeWidth(int value) {
        this.strokeWidth = value;
    }

    /**
     * Display an image and remember its source for {@link #getBitmap()}.
     */
    public void setImage(@NonNull ImageSource imageSource) {
        super.setImage(imageSource, null, null);
        // The source is kept so that getBitmap() can redraw the strokes onto the full image.
        this.imageSource = imageSource;
    }

    /**
     * Display an image, restoring the given view state.
     *
     * @param imageSource the image to display.
     * @param state       State to be restored. Nullable.
     */
    public void setImage(@NonNull ImageSource imageSource, ImageViewState state) {
        // The four-argument overload does not record imageSource, so each shorter overload stores
        // it itself.
        setImage(imageSource, null, state);
        this.imageSource = imageSource;
    }

    /**
     * Display an image, optionally showing a preview image while the full size image loads.
     *
     * @param imageSource   the image to display.
     * @param previewSource the preview image.
     */
    public void setImage(@NonNull ImageSource imageSource, ImageSource previewSource) {
        setImage(imageSource, previewSource, null);
        this.imageSource = imageSource;
    }

    /**
     * Display an image, optionally showing a preview image and specifying the current view state for the main image.
     *
     * @param imageSource   the image to display.
     * @param previewSource the preview image.
     * @param state         State to be restored. Nullable.
     */
    public void setImage(@NonNull ImageSource imageSource, ImageSource previewSource, ImageViewState state) {
        // This overload does not update imageSource. A direct call leaves getBitmap() using the
        // previously stored source.
        super.setImage(imageSource, previewSource, state);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets every event continue on to onTouchEvent().
        return false;
    }

    /**
     * Handle touch events. While drawing, single-finger moves add points to the current path; other events go to
     * the superclass.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Until the image is loaded, events are swallowed: no panning and no drawing, since the
        // coordinate mapping is not available yet.
        if (!isImageLoaded()) {
            return true;
        }

        // With drawing off, all touches go to the superclass for pan and zoom.
        if (sPoints != null && !drawing) {
            return super.onTouchEvent(event);
        }

        // During non-draw mode, leave early and handle all touch events to SubsamplingScaleImageView.
        // Draw mode should only detect single-touch events.

        boolean consumed = false;

        int touchCount = event.getPointerCount();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // Every first-finger down starts a new, empty path. A tap without movement leaves that
            // path empty, and paint() skips it.
            case MotionEvent.ACTION_POINTER_1_DOWN: {
                vStart = new PointF(event.getX(), event.getY());
                vPrevious = new PointF(event.getX(), event.getY());

                sPoints.add(new ArrayList<PointFExt>());

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // The point is converted to source coordinates so the stroke follows the image
                // rather than the screen.
                PointF sCurrentF = viewToSourceCoord(event.getX(), event.getY());
                PointF sCurrent = new PointF(sCurrentF.x, sCurrentF.y);

                PointF sStart = null;
                if (vStart != null)
                    sStart = new PointF(viewToSourceCoord(vStart).x, viewToSourceCoord(vStart).y);

                if (touchCount == 1 && vStart != null) {
                    float vDX = Math.abs(event.getX() - vPrevious.x);
                    float vDY = Math.abs(event.getY() - vPrevious.y);
                    // A point is recorded only after the finger has moved at least 5 × strokeWidth
                    // on either axis since the last recorded point. For example, strokeWidth 8
                    // needs 40 view pixels. Smaller moves are consumed without adding anything.
                    if (vDX >= strokeWidth * 5 || vDY >= strokeWidth * 5) {

                        // A new path starts at the point where the touch began
                        if (sPoints.get(sPoints.size() - 1).size() == 0) {
                            sPoints.get(sPoints.size() - 1).add(new PointFExt(sStart, penColor));
                        }
                        sPoints.get(sPoints.size() - 1).add(new PointFExt(sCurrent, penColor));

                        // vPrevious moves only when a point is recorded, so small moves add up
                        // until they pass the threshold.
                        vPrevious.x = event.getX();
                        vPrevious.y = event.getY();

                        // Recording a point keeps draw mode on. Only setDrawingEnabled(false)
                        // turns it off.
                        drawing = true;
                    }
                    consumed = true;
                    invalidate();
                } else if (touchCount == 1) {
                    // One finger only with our without a previous touch - do nothing.
                    consumed = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // Pointer up
                invalidate();
                // With vStart cleared, further moves record nothing until the next down.
                vPrevious = null;
                vStart = null;
                break;
            }
            // A second finger cancels the current stroke. After that, two-finger moves are not
            // consumed and reach the superclass, so pinch zoom works while drawing.
            case MotionEvent.ACTION_POINTER_2_DOWN: {
                // Partial pointer down
                vStart = null;
                vPrevious = null;
                break;
            }
        }

        // Down, up and multi-touch events are never consumed here and always reach the superclass
        // as well.
        if (!consumed) {
            return super.onTouchEvent(event);
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isReady()) {
            // sourceToViewCoord needs the scale, which is only known once the view is ready.
            paint(canvas, true);
        }
    }

    /**
     * With relativeToView set to true, points are mapped to the screen. With false, raw source
     * coordinates are used, which match the pixels of the full-size bitmap.
     */
    private void paint(Canvas canvas, boolean relativeToView) {
        // Paths
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int count = sPoints.size();
        for (int j = 0; j < count; j++) {

            if (sPoints.get(j).size() >= 1) {

                // For paint
                Path vPath = new Path();
                PointF vPrev;

                if (relativeToView)
                    vPrev = sourceToViewCoord(sPoints.get(j).get(0).getPointF().x, sPoints.get(j).get(0).getPointF().y);
                else
                    vPrev = new PointF(sPoints.get(j).get(0).getPointF().x, sPoints.get(j).get(0).getPointF().y);

                vPath.moveTo(vPrev.x, vPrev.y);

                for (int i = 1; i < sPoints.get(j).size(); i++) {

                    PointF vPoint;

                    if (relativeToView)
                        vPoint = sourceToViewCoord(sPoints.get(j).get(i).getPointF().x, sPoints.get(j).get(i).getPointF().y);
                    else
                        vPoint = new PointF(sPoints.get(j).get(i).getPointF().x, sPoints.get(j).get(i).getPointF().y);

                    // Each segment curves with the previous point as control and ends halfway to
                    // the next point. For example, prev (0,0) and point (10,4) end at (5,2). The
                    // drawn path therefore stops at the midpoint before the last point.
                    vPath.quadTo(vPrev.x, vPrev.y, (vPoint.x + vPrev.x) / 2, (vPoint.y + vPrev.y) / 2);

                    vPrev = vPoint;
                }

                // Black outline
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // The outline is drawn first at twice the width. The coloured line on top then
                // leaves a border of strokeWidth/2 on each side.
                paint.setStrokeWidth(strokeWidth * 2);
                paint.setColor(Color.BLACK);
                canvas.drawPath(vPath, paint);

                // Center line in the path's pen color
                paint.setStrokeWidth(strokeWidth);
                // The whole path uses the colour of its first point, even if the pen colour
                // changed during the stroke.
                paint.setColor(sPoints.get(j).get(0).getColor());
                canvas.drawPath(vPath, paint);
            }
        }

    }

    /**
     * Clears the view of drawn content and allows user to start over.
     */
    public void clear() {
        // This removes all paths but leaves draw mode as it was.
        sPoints.clear();
        invalidate();
    }

    /**
     * The color to use when next drawing to the canvas.
     *
     * @param penColor The pen color
     */
    public void setPenColor(int penColor) {
        // Only points added afterwards use the new colour. Existing paths keep theirs.
        this.penColor = penColor;
    }

    public int getPenColor() {
        return this.penColor;
    }

    /**
     * Enable or disable drawing onto the canvas.
     */
    public void setDrawingEnabled(boolean enabled) {
        // When enabled, single-finger moves draw. When disabled, every touch goes to pan and zoom.
        this.drawing = enabled;
    }

    public boolean isDrawingEnabled() {
        return this.drawing;
    }

    /**
     * Get a {@link android.graphics.Bitmap} of the image, with its drawn contents.
     *
     * @return a {@link android.graphics.Bitmap}
     */
    public Bitmap getBitmap() {
        // A Canvas needs a mutable bitmap, so the source image is copied and the original is left
        // untouched. Stroke widths are the same pixel values as on screen and are not scaled by
        // the current zoom.
        Bitmap bitmap = imageSource.getBitmap().copy(Bitmap.Config.ARGB_8888, true);

        Canvas c = new Canvas(bitmap);
        paint(c, false);
        return bitmap;
    }

    /**
     * One stroke point in source coordinates, together with the pen colour current when it was
     * recorded.
     */
    private class PointFExt {

        private PointF pointF;
        private int color;

        public PointFExt(PointF pointF, int color) {
            this.pointF = pointF;
            this.color = color;
        }

        public PointF getPointF() {
            return pointF;
        }

        public int getColor() {
            return color;
        }
    }

}
