/*
 * Runs the code activation and signup exchanges with the activation backend on a background
 * thread, and reports each stage to an ActivationProcessListener. activate or signup stores its
 * parameters in the outer fields, then starts a new ActivationThread, whose constructor resets
 * AppLogin's activation on the calling thread. The thread posts JSON that Gson builds from an
 * ActivationRequestModel, reads the whole reply, and decodes it as an ActivationResponseModel. A
 * code activation takes two round trips, a user lookup and then a set-activated request, while a
 * signup takes one. Listener callbacks run on the worker thread, and onEnd reports whether the
 * chosen path completed.
 */
package com.belsaro.mdc.android.activation;

import com.google.gson.Gson;
import com.belsaro.android.lib.http.HttpURLConnectionHelper;
import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.AppLogin;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;

public class ActivationProcess {
	
    /**
     * Both values go to the connection helper as the connect and read timeouts for all three
     * requests.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    private static final int CONNECTION_READ_TIMEOUT = 10000;
	
	// Listener 
	private ActivationProcessListener mListener = null;
	
	
	// Activation params
	private AppLogin.ActivationType 	mActivationType = AppLogin.ActivationType.NONE;
	/**
	 * Only activate sets this field. The signup request also sends it, so there it carries
	 * whatever activate last stored, or its initial value.
	 */
	private String 			mActivationCode = "";
	private String 			mName = "";
	private String 			mSurname = "";
	private String 			mEmail = "";
	private String 			mCustomerName = ""; 
	private String 			mPassword = "";
	private String 			mSyncUrl = "";
	private String 			mArea = "";
	
	
	public ActivationProcess() {
		
	}
	
	/**
	 * The worker thread reads this field at each callback, so set it before calling activate or
	 * signup. With a null listener no callbacks are made.
	 */
	public void setActivationProcessListener(ActivationProcessListener listener) {
		mListener = listener;
	}
	
	/**
	 * Overwrites the type and the code, then starts a fresh thread. The fields are shared, so a
	 * second call while a thread is still running changes what that thread sends.
	 */
	public void activate(String activationCode) {
		mActivationType = AppLogin.ActivationType.CODE;
		mActivationCode = activationCode;
		// Building the thread calls AppLogin.resetActivation right here, on the caller's thread,
		// before any request is made.
		ActivationThread at = new ActivationThread();
		at.start();
	}
	
	/**
	 * Stores every field that the worker thread later packs into an ActivationSignupModel.
	 * mActivationCode is left as it is.
	 */
	public void signup(String name, String surname, String email, String password, String customerName, String syncUrl, String area) {
		mActivationType = AppLogin.ActivationType.SIGNUP;

		mName = name;
        mSurname = surname;
        mEmail = email;
        mCustomerName = customerName;
        mPassword = password;
        mSyncUrl = syncUrl;
        mArea = area;
        
        ActivationThread at = new ActivationThread();
		at.start();
	}
	


	
	
	/**
	 * Creiamo un Thread per il processo di attivazione
	 */
	private class ActivationThread extends Thread {
		
		public ActivationThread() {
			AppLogin appLogin = AppLogin.getInstance();
			appLogin.resetActivation();
		}
		
		private void closeConnection(HttpURLConnection httpConnection) {
			try {
				httpConnection.disconnect();
			} catch (Exception e) {}
		}
		
		/**
		 * Exceptions from close are swallowed, so cleanup cannot replace the result that was
		 * already read.
		 */
		private void closeStream(Closeable toClose) {
    		try {
    			toClose.close();
    		} catch (Exception e) {}
    	}
		
		
		/**
		 * Sends a GET_USER request for mActivationCode and returns the user only when the code
		 * exists and may be activated. Otherwise it returns null: after onActivationError or
		 * onActivationAlreadyActivatedError when the server answered, or with no error callback
		 * when connecting, reading or parsing threw.
		 */
		private ActivationUserModel activationGetUser() {
        	ActivationUserModel retActivationUser = null;
        	try {	
        		HttpURLConnection httpConnection = null;
            	
            	// Create request
            	ActivationRequestModel ar = new ActivationRequestModel(ActivationRequestModel.ACTIVATION_COMMAND_GET_USER, mActivationCode);
				Gson gson = new Gson();
				String jsonRequest = gson.toJson(ar);

                boolean connected = false;
				try {

					httpConnection = HttpURLConnectionHelper.getHttpURLConnection("https://activation.example/activation", CONNECTION_TIMEOUT, CONNECTION_READ_TIMEOUT);
                    connected = true;

				} catch (Exception EConnection) {
                    Log.printException(this, EConnection);
				    connected = false;
				}

				if (connected) {

                    // Scrive la richiesta
                    PrintWriter pw = new PrintWriter(httpConnection.getOutputStream());
                    pw.write(jsonRequest);
                    // Closing the writer flushes the buffered JSON body before getInputStream
                    // waits for the reply.
                    closeStream(pw);

                    // Ottiene la risposta
                    BufferedReader rd = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
                    StringBuffer jSonResponse = new StringBuffer();
                    String line;
                    while ((line = rd.readLine()) != null) {
                        jSonResponse.append(line);
                        // Each line break becomes '\r', which the JSON parser treats as whitespace
                        // between tokens.
                        jSonResponse.append('\r');
                    }
                    closeStream(rd);
                    closeConnection(httpConnection);

                    // Ottiene l'ActivationResponse
                    ActivationResponseModel actResp = gson.fromJson(jSonResponse.toString(), ActivationResponseModel.class);
                    Log.println("actResp: " + actResp);

                    // Only these two codes mean a bad code. Any other value, including a retCode
                    // that stays 0 because the reply lacks it, falls through to the success
                    // branch.
                    if (actResp.getRetCode() == ActivationResponseModel.RET_CODE_ERR_INVALID_REQUEST || actResp.getRetCode() == ActivationResponseModel.RET_CODE_ERR_ACTIVATION_CODE_NOT_FOUND) {
                        // Codice di attivazione NON valido
                        if (mListener != null)
                            mListener.onActivationError();
                    } else {
                        boolean canActivate = false;

                        // Codice di attivazione valido
                        ActivationUserModel activationUser = actResp.getActivationUser();

                        // Example: status 0 proceeds; status 1 with canreactivate 0 reports
                        // already activated and returns null; status 1 with canreactivate 1
                        // proceeds. A reply without activationUser throws here, and the outer
                        // catch ends the method with null.
                        if (activationUser.getActivationstatus() > 0) {
                            if (activationUser.getCanreactivate() > 0) {
                                canActivate = true;
                            }
                        } else {
                            canActivate = true;
                        }

                        if (canActivate) {
                            retActivationUser = activationUser;
                        } else {
                            // Activation already activated
                            if (mListener != null)
                                mListener.onActivationAlreadyActivatedError();
                        }
                    }
                }
        	
        	} catch (Exception EGeneral) {
                Log.printException(this, EGeneral);
			}
        	
        	return retActivationUser;
        }
		
		
		/**
		 * Second round trip: sends SET_ACTIVATED with the same code. The reply is read but not
		 * parsed, so retDone becomes true whenever the exchange completes without an exception,
		 * whatever retCode the server sent.
		 */
		private boolean activationSetUserActivated(ActivationUserModel activationUser) {
        	boolean retDone = false;
        	try {	
        		HttpURLConnection httpConnection = null;

                	
            	// Create request
            	ActivationRequestModel ar = new ActivationRequestModel(ActivationRequestModel.ACTIVATION_COMMAND_SET_ACTIVATED, mActivationCode);
				Gson gson = new Gson();
				String jsonRequest = gson.toJson(ar);

                boolean connected = false;
				try {
					httpConnection = HttpURLConnectionHelper.getHttpURLConnection("https://activation.example/activation", CONNECTION_TIMEOUT, CONNECTION_READ_TIMEOUT);
                    connected = true;

				} catch (Exception EConnection) {
                    Log.printException(this, EConnection);
				    connected = false;
				}

				if (connected) {

                    // Scrive la richiesta
                    PrintWriter pw = new PrintWriter(httpConnection.getOutputStream());
                    pw.write(jsonRequest);
                    closeStream(pw);

                    // Ottiene la risposta
                    BufferedReader rd = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
                    StringBuffer jSonResponse = new StringBuffer();
                    String line;
                    while ((line = rd.readLine()) != null) {
                        jSonResponse.append(line);
                        jSonResponse.append('\r');
                    }
                    closeStream(rd);
                    closeConnection(httpConnection);

                    // Fine processo, comunica ad AppLogin l'avvenuta attivazione
                    retDone = true;	
                    if (mListener != null) {
                        // The sync URL, user, password and area passed on come from the GET_USER
                        // reply, not from this one.
                        onActivationDone(activationUser.getSyncurl(), activationUser.getSyncuser(), activationUser.getSyncpwd(), activationUser.getArea());
                    }
                }
        	
        	} catch (Exception EGeneral) {
                Log.printException(this, EGeneral);
			}
        	
        	return retDone;
        }

        /**
         * Sends one SIGNUP request whose jsonSpecObject holds the serialized
         * ActivationSignupModel. It returns true unless the reply is invalid-request or
         * already-exists, and passes that reply's user sync data to onSignupDone.
         */
        private boolean signup() {
            boolean retDone = false;

            try {
                HttpURLConnection httpConnection = null;

                Gson gson = new Gson();
                ActivationSignupModel as = new ActivationSignupModel(mName, mSurname, mEmail, mPassword, mCustomerName, mSyncUrl, mArea);
                ActivationRequestModel ar = new ActivationRequestModel(ActivationRequestModel.ACTIVATION_COMMAND_SIGNUP, mActivationCode, gson.toJson(as));
                String jsonRequest = gson.toJson(ar);

                boolean connected = false;
                try {

                    httpConnection = HttpURLConnectionHelper.getHttpURLConnection("https://activation.example/activation", CONNECTION_TIMEOUT, CONNECTION_READ_TIMEOUT);
                    connected = true;

                } catch (Exception EConnection) {
                    Log.printException(this, EConnection);
                    connected = false;
                }


                if (connected) {

                    // Scrive la richiesta
                    PrintWriter pw = new PrintWriter(httpConnection.getOutputStream());
                    pw.write(jsonRequest);
                    closeStream(pw);

                    // Ottiene la risposta
                    BufferedReader rd = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
                    StringBuffer jSonResponse = new StringBuffer();
                    String line;
                    while ((line = rd.readLine()) != null) {
                        jSonResponse.append(line);
                        jSonResponse.append('\r');
                    }
                    closeStream(rd);
                    closeConnection(httpConnection);


                    // Ottiene l'ActivationResponse
                    ActivationResponseModel actResp = gson.fromJson(jSonResponse.toString(), ActivationResponseModel.class);
                    Log.println("actResp: " + actResp);

                    // Each error code has its own callback, so the UI can tell a rejected request
                    // from an existing signup.
                    if (actResp.getRetCode() == ActivationResponseModel.RET_CODE_ERR_INVALID_REQUEST) {
                        // Richiesta NON valida
                        if (mListener != null)
                            mListener.onActivationError();
                    } else  if (actResp.getRetCode() == ActivationResponseModel.RET_CODE_ERR_SIGNUP_ALREADY_EXIST) {
                        // Signup già esistente
                        if (mListener != null)
                            mListener.onActivationAlreadySignupError();
                    } else {
                        retDone = true;

                        // Codice di signup eseguito correttamente
                        if (mListener != null) {
                            ActivationUserModel activationUser = actResp.getActivationUser();
                            mListener.onSignupDone(activationUser.getSyncurl(), activationUser.getSyncuser(), activationUser.getSyncpwd(), activationUser.getArea());
                        }
                    }
                }

            } catch (Exception EGeneral) {
                Log.printException(this, EGeneral);
            }

            return retDone;
        }


        /**
         * AppLogin is marked activated with the current type before the listener is told, so
         * listener code already sees the activated state.
         */
        private void onActivationDone(String serverUrl, String user, String pwd, String area) {
        	AppLogin appLogin = AppLogin.getInstance();
        	appLogin.setActivated(mActivationType);
        	
        	if (mListener != null) {
        		mListener.onActivationDone(serverUrl, user, pwd, area);
        	}
        }
		
		@Override
		public void run() {
			boolean doneOk = false;
			
			if (mListener != null) {
				mListener.onStart();
				mListener.onCreateConnection();
			}
			
			// The type stored by activate or signup picks the path. The set-activated step runs
			// only when the lookup returned a user.
			if (mActivationType == AppLogin.ActivationType.CODE) {
                // Attivazione
				ActivationUserModel activationUser = activationGetUser();
				
				if (activationUser != null) {
					doneOk = activationSetUserActivated(activationUser);
				}
			} else if (mActivationType == AppLogin.ActivationType.SIGNUP)   {
			    // Richiesta signup
                doneOk = signup();
            }
			
			// doneOk stays false when the lookup returned null or a step threw, so onEnd(false)
			// covers every failure that the helpers catch.
			if (mListener != null) {
				mListener.onEnd(doneOk);
			}
		}
	}
	
}
