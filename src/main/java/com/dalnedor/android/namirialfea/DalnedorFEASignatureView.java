/*
 * Records a handwritten signature from stylus input, or from any touch when finger mode is on, and
 * draws it into an off-screen bitmap that onDraw copies to the screen. Each touch event is split
 * into State samples by State.getStates; drawFill stores every sample as a SignaturePoint in a
 * shared, synchronized list and has the Brush chosen by changeTool stamp soft dots along each
 * segment into the layer. Hover samples after the first accepted touch are stored with zero
 * pressure to mark pen-up movement. getSignature packages the point list with the view size and
 * device info, and isOutOfBounds and isInconsistent check only the points with pressure above
 * zero. The layer must exist before drawing, so it is created on each layout and lazily in onDraw.
 */
package com.dalnedor.android.namirialfea;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnHoverListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

import com.dalnedor.android.namirialfea.DalnedorFEAData.SignatureData;
import com.dalnedor.android.namirialfea.DalnedorFEAData.SignaturePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class DalnedorFEASignatureView extends ADalnedorFEASignatureView implements OnTouchListener, OnHoverListener {
    /**
     * One Brush per input source, created lazily by changeTool, keyed by device id OR'd with the
     * tool type shifted left 8 bits.
     */
    Map<Integer, Brush> brushes = new HashMap<>();
    /**
     * Brush used by the current touch; it stays null until the first accepted touch, so until then
     * setPenColor and setPenWidth store into mStartColor and mStartWidth instead.
     */
    Brush brush;

    /**
     * Off-screen bitmap holding every stroke drawn so far; initBitmaps replaces it with a blank
     * one on each layout and on clearAll.
     */
    Bitmap layer;
    Canvas layerCanvas;

    /**
     * Set by the first accepted touch and reset only by clearAll; until then getSignature returns
     * null and hover movement is not recorded.
     */
    boolean stylusTouched = false;
    boolean mFingerIsEnabled = false;

    private OnStylusTouchedListener mSTListener;

    /**
     * Every recorded sample in arrival order; additions lock on this list, and getRawSignature
     * returns this same list rather than a copy.
     */
    private ArrayList<SignaturePoint> signaturePoints = new ArrayList<>();

    private int mStartColor = Color.BLACK;
    private int mStartWidth = 20;

    private boolean fitToParent = false;

    /**
     * Default paint and identity matrix, so the layer is drawn unscaled at the view's origin.
     */
    Paint _p = new Paint();
    Matrix _m = new Matrix();

    public DalnedorFEASignatureView(final Context context) {
        super(context);
        init();
    }

    public DalnedorFEASignatureView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Metoda nastavi pociatocnu sirku pera a listenery dotyku
     */
    public void init() {
        final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        final float xdpi = dm.xdpi;
        final float ydpi = dm.ydpi;
        // Initial pen width is the average screen density divided by 21, truncated; for example
        // xdpi = ydpi = 420 gives 420 / 21 = 20 px.
        mStartWidth = (int) (((xdpi + ydpi) / 2) / 21);

        setOnTouchListener(this);
        setOnHoverListener(this);
        setBackgroundColor(Color.TRANSPARENT);

        // Set `mFingerIsEnabled` to true if `isDeviceSupported()` returns false.
        setFingerIsEnabled(!FCUtils.isDeviceSupported());
    }

    /**
     * Metoda prida dotyk do trasy
     *
     * @param states ktore zmeny dotyku
     */
    private void addPoints(final State[] states) {
        for (int i = 0; i < states.length; i++) {
            // Finger samples get a fixed 0.8, so the pressure > 0 checks in isOutOfBounds and
            // isInconsistent count them as pen-down points.
            final float pressure = this.mFingerIsEnabled ? 0.8F : states[i].pressure;

            addPoint(states[i].x, states[i].y, states[i].time, pressure);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs once after setDimensions(..., true): the view is scaled to the largest size that
        // keeps its aspect ratio inside the parent. Example: parent 1000x500 (ratio 2.0) and view
        // 400x300 (ratio 1.33); vratio is larger, so th = 500 and tw = (int) (500 * 1.33) = 666.
        if (fitToParent) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                int vw = parent.getWidth();
                int vh = parent.getHeight();
                if (vw > 0 && vh > 0) {
                    int tw = right - left;
                    int th = bottom - top;
                    float vratio = ((float) vw) / vh;
                    float tratio = ((float) tw) / th;
                    if (vratio > tratio) {
                        th = vh;
                        tw = (int) (th * tratio);
                    } else {
                        tw = vw;
                        th = (int) (tw / tratio);
                    }
                    final int finalTw = tw;
                    final int finalTh = th;
                    // The new size is applied through post, outside the running layout pass; the
                    // relayout it causes calls onLayout again with fitToParent already false.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams params = getLayoutParams();
                            params.width = finalTw;
                            params.height = finalTh;
                            setLayoutParams(params);
                        }
                    });
                }
            }
            fitToParent = false;
        }
        // Each layout creates a fresh, empty layer at the current size; strokes already painted
        // are lost, but signaturePoints keeps the samples.
        initBitmaps();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Metoda prida dotyk do trasy
     *
     * @param x        x suradnica dotyku
     * @param y        y suradnica dotyku
     * @param time     cas dotyku
     * @param pressure intenzita dotyku
     */
    private void addPoint(final float x, final float y, final long time, final float pressure) {
        final SignaturePoint sp = new SignaturePoint(x, y, time, pressure);
        synchronized (signaturePoints) {
            signaturePoints.add(sp);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Covers a draw that happens before the first layout.
        if (layer == null) {
            initBitmaps();
        }
        canvas.drawBitmap(layer, _m, _p);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first pointer's tool type decides whether the event is accepted.
        final int toolType = event.getToolType(0);
        boolean redraw = false;
        if (toolType == MotionEvent.TOOL_TYPE_STYLUS || mFingerIsEnabled) {
            // The listener fires only on the transition from untouched to touched, not on every
            // event.
            if (!stylusTouched && mSTListener != null) {
                mSTListener.onStylusTouched();
            }
            stylusTouched = true;
            changeTool(event);
            redraw |= drawFill(event);
        }
        else if (stylusTouched || mFingerIsEnabled) {
            redraw = true;
        }
        return redraw;
    }

    @Override
    public void setFingerIsEnabled(boolean isEnabled) {
        this.mFingerIsEnabled = isEnabled;
    }

    /**
     * Metoda vrati zachyteny podpis
     *
     * @return podpis
     */
    @Override
    public final DalnedorFEAData.SignatureData getSignature() {
        // Returns null until an accepted touch has happened.
        DalnedorFEAData.SignatureData signatureData = null;
        if (stylusTouched) {
            signatureData = new DalnedorFEAData.SignatureData();
            // The returned data shares the live point list, so later input or clearAll also
            // changes it.
            signatureData.points = getRawSignature();
            signatureData.signAreaHeight = this.getHeight();
            signatureData.signAreaWidth = this.getWidth();
            // Uses the supported device's description when FCUtils recognises the device,
            // otherwise a generic one built from the context.
            signatureData.device = FCUtils.isDeviceSupported() ? FCUtils.getDevice() : FCUtils.getGenericDevice(getContext());
        }
        return signatureData;
    }

    @Override
    public void setDimensions(int w, int h, boolean fitToParent) {
        // Existing layout params are changed in place; new ones are set only when the view has
        // none yet.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = w;
            params.height = h;
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(w, h));
        }
        // Read and reset by the next onLayout.
        this.fitToParent = fitToParent;
    }

    // Pohyb pera nad plochou sa zaznamena s nulovou intenzitou
    @Override
    public boolean onHover(View v, MotionEvent event) {
        if (stylusTouched) {
            State[] sstates = State.getStates(event, mFingerIsEnabled);
            for (int i = 0; i < sstates.length; i++) {
                // Pressure is passed as 0 explicitly, so hover points stay at zero even in finger
                // mode, where the State itself would carry 0.8.
                final SignaturePoint sp = new SignaturePoint(sstates[i].x, sstates[i].y, sstates[i].time, 0);
                synchronized (signaturePoints) {
                    signaturePoints.add(sp);
                }
            }
        }
        // Hover events are always consumed, whether or not they were recorded.
        return true;
    }

    /**
     * Zmeni farbu pera
     *
     * @param c farba
     */
    @Override
    public void setPenColor(int c) {
        if (brush == null) {
            this.mStartColor = c;
        } else {
            // Only the active brush changes; other brushes in the map keep their color, and new
            // ones start from mStartColor.
            this.brush.setColor(c);
        }
    }

    /**
     * Zmeni sirku pera
     *
     * @param w sirka pera
     */
    @Override
    public void setPenWidth(int w) {
        if (brush == null) {
            this.mStartWidth = w;
        } else {
            // setSize rebuilds the brush bitmaps, so the width must be positive or
            // Bitmap.createBitmap throws.
            this.brush.setSize(w);
        }
    }

    /**
     * Metoda pridaju dotyk do vykreslovaca
     *
     * @param event   ktore zmeny dotyku
     */
    protected boolean drawFill(final MotionEvent event) {
        State[] states = State.getStates(event, mFingerIsEnabled);
        // Samples are recorded before the action is checked, so actions that fall to default, such
        // as a second pointer going down, are still stored even though nothing is drawn.
        addPoints(states);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                brush.drawFill(layerCanvas, states, mFingerIsEnabled);
                break;
            }
            // Deliberate fall-through: UP draws its last segment, then runs the same end-of-stroke
            // steps as CANCEL.
            case MotionEvent.ACTION_UP: {
                brush.drawFill(layerCanvas, states, mFingerIsEnabled);
            }
            case MotionEvent.ACTION_CANCEL: {
                // Clearing the brush's last state keeps the next stroke from being joined to this
                // one.
                brush.endFill();
                if (mFingerIsEnabled) {
                    State lastState = states[states.length - 1];
                    // A finger produces no hover samples, so this zero-pressure point at the lift
                    // position marks the pen-up in the recording.
                    addPoint(lastState.x, lastState.y, lastState.time, 0);
                }
                break;
            }
            default:
                return false;
        }
        // Schedules onDraw, which copies the updated layer to the screen.
        invalidate();
        return true;
    }

    /**
     * Metoda vyberie potrebne pero
     *
     * @param event      ktore zmeny dotyku
     */
    protected void changeTool(final MotionEvent event) {
        int key = event.getDeviceId();
        // Example: device id 3 with TOOL_TYPE_STYLUS (2) gives 3 | (2 << 8) = 515, so a stylus and
        // a finger on the same device get separate brushes.
        key |= event.getToolType(0) << 8;

        brush = brushes.get(key);

        // A new brush takes the current start color and width.
        if (brush == null) {
            brush = new Brush();
            brush.setColor(mStartColor);
            brush.setSize(mStartWidth);
            brushes.put(key, brush);
        }
    }


    /**
     * Metoda vytvori vrstvu na kreslenie podla velkosti view
     */
    protected void initBitmaps() {
        int w = getWidth();
        int h = getHeight();
        initBitmaps(w, h);
        invalidate();
    }

    /**
     * Metoda vytvori vrstvu na kreslenie
     *
     * @param w sirka vrstvy
     * @param h vyska vrstvy
     */
    protected void initBitmaps(int w, int h) {
        // Width and height are clamped to 1 because Bitmap.createBitmap rejects zero sizes, which
        // getWidth and getHeight return before layout.
        layer = Bitmap.createBitmap(w <= 0 ? 1 : w, h <= 0 ? 1 : h, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
    }

    // Vymaze napisane
    @Override
    public void clearAll() {
        stylusTouched = false;
        // Replacing the layer erases the drawing; the point list is cleared separately on the next
        // line.
        initBitmaps();
        signaturePoints.clear();
    }

    /**
     * Metoda zisti ci je podpis prazdny
     *
     * @return vrati true ak je podpis prazdny
     */
    @Override
    public boolean isEmpty() {
        // Hover points count too, so any recorded sample makes the signature non-empty.
        return signaturePoints.size() == 0;
    }

    @Override
    public boolean isOutOfBounds() {
        SignatureData signatureData = this.getSignature();
        if (signatureData != null) {
            synchronized (signatureData.points) {
                for (SignaturePoint sp : signatureData.points) {
                    // Only pen-down points are checked; a point exactly on the edge, such as x
                    // equal to the width, counts as inside.
                    if (sp.pressure > 0) {
                        if (sp.x < 0 || sp.x > signatureData.signAreaWidth || sp.y < 0 || sp.y > signatureData.signAreaHeight) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean isInconsistent() {
        SignatureData signatureData = this.getSignature();
        if (signatureData != null) {
            int counter = 0;
            synchronized (signatureData.points) {
                for (SignaturePoint sp : signatureData.points) {
                    if (sp.pressure > 0) {
                        // Returns false (consistent) as soon as a 41st pressured point is found;
                        // 40 or fewer, or no signature at all, gives true.
                        if (++counter > 40) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return true;
    }

    @Override
    protected final ArrayList<SignaturePoint> getRawSignature() {
        return signaturePoints;
    }

    @Override
    public void show() {
        this.setVisibility(VISIBLE);
    }

    @Override
    public void destroy() {
        if (layer != null) {
            layer.recycle();
        }
    }

    @Override
    public void setOnStylusTouchedListener(OnStylusTouchedListener listener) {
        mSTListener = listener;
    }

    @Override
    public boolean isStylusTouched() {
        return stylusTouched;
    }

    /**
     * Stamp brush: render draws one radial-gradient dot into the size x size fill bitmap, and the
     * drawFill overloads stamp that dot along the path between touch samples.
     */
    class Brush {
        Bitmap fill, outline;
        Canvas fillCanvas, outlineCanvas;
        Paint fillPaint, outlinePaint;

        /**
         * spacing is the distance between stamps as a percent of the dot diameter; hardness is the
         * percent of the radius that stays fully opaque before the fade.
         */
        int size, spacing, hardness;
        /**
         * Set by render for each stamp and read by the segment drawFill to size its next step.
         */
        int current_radius;
        int foreground = Color.BLACK;

        private Paint paint = new Paint();

        /**
         * Final state of the previous event, so consecutive events join into one line; null at the
         * start of a stroke.
         */
        State last;

        /**
         * Konstruktor
         *
         * @param spacing    medzera
         * @param size       velkost
         * @param hardness   tvrdost
         */
        public Brush(int spacing, int size, int hardness) {
            setBrush(spacing, size, hardness);
        }

        /**
         * Defaultny konstruktor
         */
        public Brush() {
            // Defaults: spacing 10, size 20, hardness 20; changeTool overwrites the size right
            // after construction.
            this(10, 20, 20);
        }

        /**
         * Setter
         *
         * @param size velkost
         */
        public void setSize(int size) {
            setBrush(spacing, size, hardness);
        }

        /**
         * Zmeni typ pera
         *
         * @param spacing    medzera
         * @param size       velkost
         * @param hardness   tvrdost
         */
        private void setBrush(int spacing, int size, int hardness) {
            this.spacing = spacing;
            this.size = size;
            this.hardness = hardness;

            fill = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            fillCanvas = new Canvas(fill);

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            // The radial gradient set in render supplies the real colors, so this black only
            // matters before the first render.
            fillPaint.setColor(Color.BLACK);

            outline = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            outlineCanvas = new Canvas(outline);

            outlinePaint = new Paint();
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setColor(Color.BLACK);
        }

        /**
         * Metoda ukonci kreslenie
         */
        public void endFill() {
            last = null;
        }

        /**
         * Metoda zmeni farbu pera
         *
         * @param color nova farba
         */
        public void setColor(int color) {
            foreground = color;
        }

        /**
         * Metoda vykresli krivku
         *
         * @param canvas canvas na kt. sa ma kreslit
         * @param state  aktualny stav dotyku
         */
        public void drawFill(Canvas canvas, State[] state, boolean ignorePressure) {
            if (last != null) {
                // Joins the previous event's last sample to this event's first sample.
                drawFill(canvas, last, state[0], ignorePressure);
            }
            for (int i = 1; i < state.length; i++) {
                drawFill(canvas, state[i - 1], state[i], ignorePressure);
            }
            // getStates always returns at least one state, so this index is valid.
            last = state[state.length - 1];
        }

        /**
         * Metoda vykresli krivku
         *
         * @param canvas canvas na kt. sa ma kreslit
         * @param a      predchadzajuci stav dotyku
         * @param b      aktualny stav dotyku
         */
        public void drawFill(Canvas canvas, State a, State b, boolean ignorePressure) {
            // Stamps along a to b in steps of spacing percent of the last stamp's diameter.
            // Example: current_radius 10 and spacing 10 give steps of 10 * 2 * 10 / 100 = 2 px, so
            // a 7 px segment is stamped at d = 0, 2, 4, 6. Point b is stamped as the start of the
            // next segment. A zero-length segment gets a single stamp.
            float dist = State.distance(a, b);
            float d = 0;
            while (true) {
                float frac = 0;
                if (dist != 0) {
                    frac = d / dist;
                }
                State s = State.interpolate(a, b, frac, ignorePressure);
                drawFill(canvas, s);
                // current_radius comes from the previous stamp; before the first render it is 0,
                // so max(..., 1) keeps the step positive and the loop ends.
                d += Math.max(current_radius, 1) * 2 * spacing / 100.0;
                if (d >= dist) {
                    break;
                }
            }
        }

        /**
         * Metoda vykresli aktualny stav dotyku
         *
         * @param canvas canvas na kt. sa ma kreslit
         * @param s      stav dotyku
         */
        public void drawFill(Canvas canvas, State s) {
            // Offsets by half the bitmap so the dot is centered on the sample.
            float x = s.x - fill.getWidth() / 2f;
            float y = s.y - fill.getHeight() / 2f;
            // Pressure, capped at 1, is the dot's radius as a fraction of half the brush size;
            // hardness 1 leaves the brush's own hardness unchanged.
            render(foreground, Math.min(s.pressure, 1f), 1f);
            canvas.drawBitmap(fill, x, y, paint);
        }


        void render(int color, float radius, float hardness) {
            if (hardness < 0 || hardness > 1) {
                throw new IllegalArgumentException("Hardness may only take on values between 0 and 1 (inclusive)");
            }
            if (radius < 0 || radius > 1) {
                throw new IllegalArgumentException("Radius may only take on values between 0 and 1 (inclusive)");
            }
            float size_2 = size / 2f;
            float radius_ = radius * (size / 2f);
            // Example: size 20, pressure 0.5, hardness 20 gives radius_ = 5, current_radius = 5
            // and hardness_ = 0.2, so the dot is solid to 1 px and fades out to 5 px.
            float hardness_ = hardness * (this.hardness / 100f);
            current_radius = (int) Math.ceil(radius_);

            // Both bitmaps are cleared before every stamp, so dots never build up inside the stamp
            // bitmap.
            fillCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            outlineCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Zero pressure gives radius 0, which leaves the fill empty, so such a stamp paints
            // nothing.
            if (current_radius > 0) {
                // The last color keeps the RGB with alpha zero, so the edge fades to transparent
                // in the same hue instead of toward black.
                RadialGradient radialGradient = new RadialGradient(size_2, size_2, radius_,
                        new int[]{color, color, color & 0xFFFFFF},
                        new float[]{0, hardness_, 1}, Shader.TileMode.CLAMP);
                fillPaint.setShader(radialGradient);
                fillCanvas.drawCircle(size_2, size_2, radius_, fillPaint);
            }

            outlinePaint.setColor(color);
            outlineCanvas.drawCircle(size_2, size_2, size_2, outlinePaint);
        }
    }

    /**
     * Trieda popisuje stav dotyku
     */
    static class State {
        long time;
        float x;
        float y;
        float pressure;
        float size;

        /**
         * Metoda vrati pole so stavmi dotyku
         *
         * @param event      event
         * @param isFinegerEnabled ci sa kresli prstom
         * @return pole so stavmi dotyku
         */
        static State[] getStates(MotionEvent event, boolean isFinegerEnabled) {
            // Historical samples come first, oldest first, and the event's current sample comes
            // last, so the array holds n + 1 states.
            int n = event.getHistorySize();
            State[] result = new State[n + 1];
            for (int i = 0; i < n; i++) {
                result[i] = new State(event, i, isFinegerEnabled);
            }
            result[result.length - 1] = new State(event, isFinegerEnabled);
            return result;
        }

        /**
         * Metoda vytvori interpolovany stav dotyku
         *
         * @param a          predchadzajuci stav dotyku
         * @param b          aktualny stav dotyku
         * @param frac pomer medzi a a b
         * @param isFinegerEnabled ci sa kresli prstom
         * @return stav dotyku
         */
        static State interpolate(State a, State b, float frac, boolean isFinegerEnabled) {
            return new State((long) interpolate(a.time, b.time, frac),
                    interpolate(a.x, b.x, frac),
                    interpolate(a.y, b.y, frac),
                    interpolate(a.pressure, b.pressure, frac),
                    interpolate(a.size, b.size, frac), isFinegerEnabled);
        }

        /**
         * Linearna interpolacia medzi dvoma hodnotami
         *
         * @param a     a
         * @param b     b
         * @param frac pomer medzi a a b
         * @return interpolovana hodnota
         */
        private static float interpolate(float a, float b, float frac) {
            return a + (b - a) * frac;
        }

        /**
         * Metoda vrati vzdialenost dvoch stavov dotyku
         *
         * @param a predchadzajuci stav dotyku
         * @param b aktualny stav dotyku
         * @return vzdialenost
         */
        static float distance(State a, State b) {
            // Straight-line distance in pixels, used by Brush to step along a segment.
            return (float) Math.sqrt(Math.pow(b.x - a.x, 2) + Math.pow(b.y - a.y, 2));
        }

        /**
         * Konstruktor
         *
         * @param time       cas
         * @param x          x suradnica
         * @param y          y suradnica
         * @param pressure   intenzita dotyku
         * @param size       velkost
         * @param isFinegerEnabled ci sa kresli prstom
         */
        State(long time, float x, float y, float pressure, float size, boolean isFinegerEnabled) {
            this.time = time;
            this.x = x;
            this.y = y;
            // In finger mode the pressure argument is ignored and 0.8 is stored, including for
            // interpolated states.
            this.pressure = isFinegerEnabled ? .8F : pressure;
            this.size = size;
        }

        /**
         * Konstruktor
         *
         * @param e   event
         * @param pos pozicia
         * @param isFinegerEnabled ci sa kresli prstom
         */
        State(MotionEvent e, int pos, boolean isFinegerEnabled) {
            // pos indexes the event's history for the first pointer and must be below
            // getHistorySize().
            this(e.getHistoricalEventTime(pos), e.getHistoricalX(pos), e.getHistoricalY(pos),
                    e.getHistoricalPressure(pos), e.getHistoricalSize(pos), isFinegerEnabled);
        }

        /**
         * Konstruktor
         *
         * @param e event
         * @param isFinegerEnabled ci sa kresli prstom
         */
        State(MotionEvent e, boolean isFinegerEnabled) {
            this(e.getEventTime(), e.getX(), e.getY(), e.getPressure(), e.getSize(), isFinegerEnabled);
        }
    }
}
