/*
 * A single shared modal dialog that shows live progress text from the app's sync process and
 * closes itself once syncing has stopped. show() registers the instance as a sync listener, builds
 * a non-cancelable dialog and starts a monitor thread that polls the sync process once per second.
 * The listener callbacks do not touch views directly: they post their text through a Handler made
 * in the constructor, so label and toast updates run on the thread that created the instance. When
 * the monitor counts enough idle polls it messages a second Handler that calls dismiss(), which
 * stops the thread and clears isShow so the next show() builds a fresh dialog.
 */
package com.belsaro.mdc.android.gui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belsaro.android.lib.gui.dialog.CustomDialog;
import com.belsaro.android.lib.gui.dialog.CustomDialogBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppGuiCustomization;
import com.belsaro.mdc.android.app.AppSyncProcess;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.sync.SyncProcessSyncDataListener;

public class SyncDialog implements SyncProcessSyncDataListener {
// ########################################## STATIC ATTRIBUTE ##########################################
	private static SyncDialog me = null;																	// Instanza
	/**
	 * Poll interval of the monitor thread; with its counter starting at 2, the dialog closes no
	 * sooner than about two seconds after syncing is first seen as stopped.
	 */
	private static final int   SYNC_MONITOR_THREAD_EVERY_MS = 1000;											// Interroga ogni 1 secondo
	/**
	 * Message code for a progress line, which only replaces the label text.
	 */
	private static final int   MSG_WHAT_SYNCMESSAGE = 1;
	/**
	 * Message code for the end of sync, which also shows the text as a toast.
	 */
	private static final int   MSG_WHAT_SYNCMESSAGE_END = 2;
// ########################################## LOCAL ATTRIBUTE ##########################################
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private Handler mMessageSyncHandler = null;
	/**
	 * Replaced by a new thread each time show() actually opens the dialog.
	 */
	private TerminateFrmShowSyncProgressThread smt = null;													// Monitor thread
	/**
	 * True from a successful builder.show() until dismiss(); it keeps show() from stacking a
	 * second dialog.
	 */
	private boolean isShow = false;
	private CustomDialog mDialog = null;
// ########################################## MAIN GUI ATTRIBUTE ##########################################
	private TextView txtSyncMessage = null;
// ########################################## GET-SET ##########################################
	public static SyncDialog 	getInstance() 	{ if (me == null) me = new SyncDialog(); return me;	}
	public boolean 				isShow()		{ return isShow; 									}
// ########################################## METHODS ##########################################
	private SyncDialog() {	
		// Crea la handler per la gestione del messaggi 
		mMessageSyncHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs on the thread that constructed the instance, because the Handler was
				// created there.
				switch(msg.what) {
					case MSG_WHAT_SYNCMESSAGE:
						// Writes to the TextView captured by the most recent show().
						txtSyncMessage.setText((String)msg.obj);
						break;
					case MSG_WHAT_SYNCMESSAGE_END:
						txtSyncMessage.setText((String)msg.obj);
						// The toast uses the context stored by the most recent show().
						showToast((String)msg.obj);
						break;
				}
			 }
		};
	}

	/**
	 * The context and the listener registration are updated on every call, even while the dialog
	 * is open; only building the dialog is guarded by isShow.
	 */
	synchronized public void show(Context context) {

		mContext = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AppSyncProcess aSP = AppSyncProcess.getInstance();
		aSP.addSyncProcessListener(this);
	
		if (!this.isShow) {

			try {	                                    
				String title = mContext.getString(R.string.barSyncMenuLabel);

				// Componente riga principale
				View mainView = mInflater.inflate(R.layout.dialog_sync, null); 
				// Kept in a field so the message Handler can update it later.
				txtSyncMessage = (TextView)mainView.findViewById(R.id.txtSyncMessage);

			    // Crea la handler per la gestione della chiusura della finestra
			    Handler terminateSyncHandler = new Handler() {
			    	// Created here so the close request from the monitor thread is handled on this
			    	// thread, where the dialog was built.
			    	@Override
			    	public void handleMessage(Message msg) { dismiss(); }
				};

				// Dialog
				CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
				
				// Customizzazione colore
				builder.setAccentColor(AppGuiCustomization.getInstance().getAccentColor());
				builder.setTitle(title);
				builder.setView(mainView);
				// Not cancelable, so in this class the only way to close it is the monitor
				// thread's message leading to dismiss().
				builder.setCancelable(false);
				mDialog = builder.show();
				// Set only after the dialog is really up; if building throws, the flag stays false
				// and a later show() tries again.
				isShow = true;
		    	
		    	// Avvia il thread di monitor del termine della sincronizzazione
	            smt = new TerminateFrmShowSyncProgressThread(terminateSyncHandler);
	            // Started only after the dialog exists, so the close message always has a dialog
	            // to dismiss.
	            smt.start();
			} catch(Exception E) {
				Log.printException(this, E); 
			}
		}
	}
	
	/**
	 * Stops the monitor first so it cannot post another close request, then closes the dialog.
	 */
	private void dismiss() {
		// Chiudi thread di ascolto
		if (smt != null) { smt.stopSyncMonitorThread(); }
		if (mDialog != null) { 
			// Errors from closing are ignored and the reference is cleared anyway, so isShow and
			// mDialog always end up reset.
			try { mDialog.dismiss(); } catch (Exception e) { }
			mDialog = null;
		}
		isShow = false;
	}
	
	private void showToast(String msg) {
		// Visualizza un promemoria con il testo emesso dal messaggio di sincronizzazione
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
// ########################################## CLASSE TERMINATESHOWSYNCPROGRESSTHREAD ##########################################
    private class TerminateFrmShowSyncProgressThread extends Thread {
        /**
         * Cleared by stopSyncMonitorThread; run() checks it before posting, so a stopped monitor
         * never sends the close message.
         */
        private boolean isAlive = true;
        private Handler handler = null;

        public TerminateFrmShowSyncProgressThread(Handler handler) { this.handler = handler; }

        public void run() {
            try {
	        	// Decremented on each poll that finds no sync and never reset; for example polls
	        	// reading syncing, idle, syncing, idle end the loop on the fourth poll.
	        	int counter = 2;

                while(isAlive) {
                    // An interrupt from stopSyncMonitorThread cuts the sleep short and is ignored;
                    // the loop then ends through isAlive.
                    try { Thread.sleep(SYNC_MONITOR_THREAD_EVERY_MS); } catch(InterruptedException Ei) { }
                    try {
                    	AppSyncProcess aSP = AppSyncProcess.getInstance();
                        // A failing sync-process query is logged and that poll counts neither way.
                        if(!aSP.isSyncNow())
                            if (--counter <= 0)
                                break;
                    } catch(Exception Easp) {
                    	Log.printException(this, Easp);
                    }
                }

                // Avverti la handler della chiusura del thread di ascolto solo se e' viva
                if(isAlive) { handler.sendEmptyMessage(0); }
            } catch (Exception E) {
            	Log.printException(this, E);
            }
        }

        /**
         * Interrupts first to wake a sleeping run(), then clears the flag the loop tests.
         */
        public void stopSyncMonitorThread() {
        	try {
            	this.interrupt();
            } catch (Exception e) { }
            isAlive = false;
        }
    }
// ########################################## INTERFACCIA SYNCPROCESSSYNCDATALISTENER ##########################################
    @Override
	public void onSyncProcessStartSync() { }
	@Override
	public void onSyncProcessEndSyncData(boolean done, boolean syncAllData, boolean restartAppRequired, int sentIdgrCount, int sentFileCount, boolean appStructureChanged) { 
		if (mMessageSyncHandler != null) {
			Message hmsg = mMessageSyncHandler.obtainMessage();

			// Only done picks the message; the other arguments are not used here.
			String endMsg = mContext.getString(R.string.msgSyncEndOk);
			if (!done) { endMsg = mContext.getString(R.string.msgSyncEndNoOk); }
			
			hmsg.what = MSG_WHAT_SYNCMESSAGE_END;
			hmsg.obj = endMsg; // Gia' una stringa
			// Handed to the Handler rather than set directly, so the label and toast are updated
			// on its thread.
			mMessageSyncHandler.sendMessage(hmsg);
		}
	}
	@Override
	public void onSyncProcessShowMessage(String msg) {
		if (mMessageSyncHandler != null) {
			Message hmsg = mMessageSyncHandler.obtainMessage();
			// Progress text is forwarded unchanged and shown as the label's new text.
			hmsg.what = MSG_WHAT_SYNCMESSAGE;
			hmsg.obj = msg; // Gia' una stringa
			mMessageSyncHandler.sendMessage(hmsg);
		}
	}
}
