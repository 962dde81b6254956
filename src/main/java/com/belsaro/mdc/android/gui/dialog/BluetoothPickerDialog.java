/*
 * Lets the user pick one of the phone's paired Bluetooth devices from a list of radio buttons and
 * reports the choice to a BluetoothPickerDialogListener. show() fills the list through
 * addBtDevice() and then builds a dialog: OK reports the checked device's label, and Cancel
 * reports an empty string. Each device is identified by a "name [address]" label, and the current
 * device passed to the constructor is matched against that label to pre-check a row. Every radio
 * button sits in its own inflated row, so onClick keeps the choice exclusive by hand.
 */
package com.belsaro.mdc.android.gui.dialog;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.gui.R;

import java.util.Set;
import java.util.Vector;

public class BluetoothPickerDialog implements View.OnClickListener {

	private LinearLayout mainLayout = null;
	
	private LayoutInflater inflater = null;
	/**
	 * Holds every device radio button in list order; both the OK handler and onClick search this
	 * list.
	 */
	private Vector<RadioButton> vOfRb = null;
	private BluetoothPickerDialogListener bppdl = null;
	/**
	 * The label to pre-check; it is compared with each device label ignoring case, and a null
	 * value matches none of them.
	 */
	private String currentDevice = null;
	private Context context = null;

	public BluetoothPickerDialog(Context context, BluetoothPickerDialogListener bppdl, String currentDevice) {	
		super();
		this.context = context;
		this.bppdl = bppdl;
		this.currentDevice = currentDevice;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vOfRb = new Vector<RadioButton>();
	}
	
	/**
	 * Display a dialog
	 */
	public void show() {
       	final View mainView = inflater.inflate(R.layout.dialog_bt_picker, null);
		mainLayout = (LinearLayout)mainView.findViewById(R.id.mainLayout);

		// Must run before the dialog is built, because its result decides between the device list
		// and the "no paired devices" notice.
		boolean existBtDevice = addBtDevice(); 
		
		String title = "";
		try {
			AppGuiCustomization vc = AppGuiCustomization.getInstance();
			title = vc.getActionBarTitle();
		} catch(Exception e) {}
		
		// Build the Dialog
		try {
			
			CustomDialogBuilder builder = new CustomDialogBuilder(context);
			builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
			// With no paired devices a notice is shown in place of the empty list (a dialog takes a text or a view).
			if(!existBtDevice)
				builder.setContent(context.getResources().getString(R.string.msgBTNoPaired));
			
			builder.setTitle(title);
			if(existBtDevice)
				builder.setView(mainView);
			builder.setCancelable(true);
			builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int idOnClick) {
		        	   onBtnOkClick();
		               dialog.cancel();
		               dialog.dismiss();
		           }
		       });
			builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int idOnClick) {
		        	   onBtnAbortClick();
		               dialog.cancel();
		               dialog.dismiss();
		           }
		       });
			builder.show();
		} catch(Exception E) {
			Log.printException(this, E);
		}
	}
	
	
	
	private boolean addBtDevice() {
		
		boolean bRet = false;
		
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Without a Bluetooth adapter the method returns false, so the dialog shows the "no paired
		// devices" notice.
		if(adapter == null)
			return bRet;
		Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
		if(pairedDevices.size() > 0)
		{
			bRet = true;
		    for(BluetoothDevice device : pairedDevices)
		    {
		    	// Square brackets in the name become parentheses, so the only brackets left in the
		    	// label are the ones around the address: "Printer [A]" becomes "Printer (A)
		    	// [address]".
		    	String deviceName = StringUtils.replace(StringUtils.replace(device.getName(),"[","("), "]", ")");
		        String sBtDevice = deviceName + " [" + device.getAddress() + "]";

		        View rowView = inflater.inflate(R.layout.row_dialog_bt, null);
			    RadioButton itemValueRb = (RadioButton)rowView.findViewById(R.id.itemValue);
			    itemValueRb.setText(sBtDevice);
				// The tag keeps the same label, and onBtnOkClick reads it back to report the
				// choice.
				itemValueRb.setTag( sBtDevice );
			    itemValueRb.setOnClickListener(this);
                
			    if(sBtDevice.equalsIgnoreCase(currentDevice))
			    	itemValueRb.setChecked(true);
			    
			    vOfRb.add(itemValueRb);
			    
			    mainLayout.addView(rowView);
		    }
		}
		
		return bRet;
	}
		
	private void onBtnOkClick() {
		// Reports the label of the first checked button, or an empty string if none is checked, so
		// the listener gets the same empty value as from Cancel.
		String sBtDevice = "";
		
		int s = vOfRb.size();
		RadioButton rb = null;
		for(int i=0; i<s; i++) {
			rb = vOfRb.get(i);
			if(rb.isChecked()) {
				sBtDevice = (String)rb.getTag();
				break;
			}
		}
		
		bppdl.onDeviceSelected(sBtDevice);
	}

	private void onBtnAbortClick() {
		bppdl.onDeviceSelected("");
	}

	@Override
	public void onClick(View v) {
		if(v instanceof RadioButton) {
			RadioButton rb;
			RadioButton srcRb = (RadioButton)v;
			int s = vOfRb.size();
			for(int i=0; i<s; i++) {
				rb = vOfRb.get(i);
				// Stops after unchecking the first other checked button; this works because this
				// handler allows at most one checked button at a time.
				if(rb != srcRb && rb.isChecked()) {
					rb.setChecked(false);
					break;
				}
			}
		}
	}
	
}
