package com.dalnedor.android.namirialfea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Base class for a drawable signature area. Subclasses supply the drawing, the pen settings and
 * the validity checks.
 */
public abstract class ADalnedorFEASignatureView extends View {
    /**
     * The constructor taking attributes is the one Android uses when the view is inflated from
     * layout XML.
     */
    public ADalnedorFEASignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor for creating the view directly in code.
     */
    public ADalnedorFEASignatureView(Context context) {
        super(context);
    }

    /**
     * This is package-private, so only classes in this package read the raw points. Outside
     * callers use getSignature instead.
     */
    abstract ArrayList<DalnedorFEAData.SignaturePoint> getRawSignature();

    /**
     * Set the pen color of the signature area.
     *
     * @param penColor, the color.
     */
    public abstract void setPenColor(int penColor);

    /**
     * Sets the pen width of the signature area.
     *
     * @param penWidth, the width.
     */
    public abstract void setPenWidth(int penWidth);

    /**
     * Clear the signature area.
     */
    public abstract void clearAll();

    /**
     * Show the signature area.
     */
    public abstract void show();

    /**
     * Set signature area dimensions.
     *
     * @param width,       the view width.
     * @param height,      the view height.
     * @param ratioActive, enable or disable width/height ratio.
     */
    public abstract void setDimensions(int width, int height, boolean ratioActive);

    /**
     * Destroy the signature area.
     */
    public abstract void destroy();

    /**
     * Check if stylus was used to sign.
     *
     * @return true if stylus was used.
     */
    public abstract boolean isStylusTouched();

    /**
     * Callback fired by subclasses when a stylus touch is detected. It is registered through
     * setOnStylusTouchedListener.
     */
    public interface OnStylusTouchedListener {

        void onStylusTouched();
    }

    /**
     * Check if the signature area is empty.
     *
     * @return true if is empty, false otherwise.
     */
    public abstract boolean isEmpty();

    /**
     * Check if the signature is inconsistent.
     *
     * @return true if inconsistent, false otherwise.
     */
    public abstract boolean isInconsistent();

    /**
     * Check if signature is out of view bounds.
     *
     * @return true if signature is out of view bounds, false otherwise.
     */
    public abstract boolean isOutOfBounds();

    /**
     * Set a listener for the StylusTouched event.
     *
     * @param listener, the listener for the StylusTouched event.
     */
    public abstract void setOnStylusTouchedListener(OnStylusTouchedListener listener);

    /**
     * Gets the drawn signature.
     *
     * @return the drawn signature.
     * @see #isInconsistent
     * @see #isOutOfBounds
     * @see #isEmpty
     */
    public abstract DalnedorFEAData.SignatureData getSignature();

    /**
     * Defines if the signature area should accept signatures using the finger.
     *
     * @param isActive, true/false.
     */
    public abstract void setFingerIsEnabled(boolean isActive);


}
