package com.belsaro.mdc.android.gui.widget.freehanddraw.decoder;

/**
 * Creates decoder instances, returning a new one on each make() call.
 */
public interface DecoderFactory<T> {
    /**
     * Produce a new instance of a decoder of type T.
     *
     * @return New instance of type T.
     */
    T make() throws IllegalAccessException, InstantiationException;
}
