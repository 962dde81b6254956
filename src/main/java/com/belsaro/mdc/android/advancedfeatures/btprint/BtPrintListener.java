package com.belsaro.mdc.android.advancedfeatures.btprint;

/**
 * Stages of a Bluetooth print; called on the print thread. onEndBtPrint always comes last.
 */
public interface BtPrintListener {

	public void onStartBtPrint();

	public void onEndBtPrint(boolean done);

	public void onErrorBtUnsupported();

	public void onErrorBtIsOff();

	public void onErrorBtPrinterNotFound(String btPrinterName);

}
