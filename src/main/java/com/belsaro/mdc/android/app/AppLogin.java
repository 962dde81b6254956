package com.belsaro.mdc.android.app;

import com.belsaro.android.lib.log.Log;

/**
 * AppLogin class
 * 
 */
public class AppLogin {

    // Types of activation
    private static final int   ACTIVATION_TYPE_NONE      = 0;
    /**
     * These int codes are what gets persisted in AppParams, so changing a value changes how stored
     * settings are read.
     */
    private static final int   ACTIVATION_TYPE_CODE      = 1;
    private static final int   ACTIVATION_TYPE_SIGNUP    = 2;

    // Types of user login
    private static final int   LOGIN_TYPE_NORMAL         = 0;
    private static final int   LOGIN_TYPE_USER_ONLY      = 1;
    private static final int   LOGIN_TYPE_NUMERIC_USER_ONLY = 2;
    private static final int   LOGIN_TYPE_NO_LOGIN       = 3;

    public enum ActivationType {
        NONE,
        CODE,
        SIGNUP
    };

    /**
     * LoginType has no separate "no login" value. NONE is stored as LOGIN_TYPE_NO_LOGIN (3), not
     * as 0.
     */
    public enum LoginType {
        NONE,
        NORMAL,
        USER_ONLY,
        NUMERIC_USER_ONLY,
    };

    public enum ActivationOrLoginRequired {
        NONE,
        LOGIN,
        ACTIVATION
    };

    // Static instance of AppLogin ( Singleton )
    private static AppLogin me               = null;
    
    // Login variable session
    private boolean         mSessionLoggedIn = false;

    /**
     * Get instance for this class (in singleton, use this method than the
     * constructor)
     * 
     * @return instance for this class
     */
    public static AppLogin getInstance() {
        if (me == null) {
            me = new AppLogin();
        }
        return me;
    }

    /** Constructor */
    private AppLogin() {

    }

    // --------
    
    /**
     * Init login session
     * 
     * @return void
     */
    public void init() {
        mSessionLoggedIn = false;
    }
    
    // --------
    
    /**
     * Check if required activation or login (following settings)
     * 
     * @return ActivationOrLoginRequired.ACTIVATION or 
     *         ActivationOrLoginRequired.LOGIN or 
     *         ActivationOrLoginRequired.NONE
     */
    public ActivationOrLoginRequired checkActivationOrLoginRequired() {

        // Activation takes precedence. LOGIN is returned only when activation is satisfied, the
        // login type is not NONE, externalIdq is 0, the session is not logged in, and either
        // remember-me is off or no real last user is stored.
        ActivationOrLoginRequired bRet = ActivationOrLoginRequired.NONE;

        AppParams appParams = AppParams.getInstance();
        LoginType loginType = getLoginType();
        boolean bActivationStatus = false;
        boolean bLogged = false;

        // Check "activationstatus" param
        if (appParams.getBooleanValue("activationstatus")) {
            bActivationStatus = true;
        }
        else {
            // Server url is available, skip Activation status
            if (appParams.getStringValue("serverurl").length() > 0) {
                bActivationStatus = true;
            }
        }

        // Check is activated and return (logged = TRUE)
        Log.println("CHK_ACTIVATE_OR_LOGIN Activated: " + bActivationStatus);
        if (!bActivationStatus) {
            bRet = ActivationOrLoginRequired.ACTIVATION;
        }
        else {

            // Check if user has been logged by central systems
            int externalIdq = App.getInstance().getExternalIdq();
            bLogged = isLogged();

            // Check if user has been logged by dialog
            Log.println("CHK_ACTIVATE_OR_LOGIN externalIdq: " + externalIdq);
            // A non-zero externalIdq skips the login dialog.
            if (loginType != LoginType.NONE && externalIdq == 0 && bLogged == false ) {

                // Check Remember Me
                if (!isRememberMe() || !isLastLoggedUser()) {
                    bRet = ActivationOrLoginRequired.LOGIN;
                }

            }

        }

        // Return
        return bRet;
    }

      
    // --------

    /**
     * Set login type
     * 
     * @param loginType new login type
     * @return void
     */
    public void setLoginType(LoginType loginType) {

        // Every enum value is covered, so the initial value only matters if new constants are
        // added.
        int iLoginType = LOGIN_TYPE_NO_LOGIN;
        switch (loginType) {
        case NORMAL:
            iLoginType = LOGIN_TYPE_NORMAL;
            break;
        case USER_ONLY:
            iLoginType = LOGIN_TYPE_USER_ONLY;
            break;
        case NUMERIC_USER_ONLY:
            iLoginType = LOGIN_TYPE_NUMERIC_USER_ONLY;
            break;
        case NONE:
            iLoginType = LOGIN_TYPE_NO_LOGIN;
            break;
        }

        // Set login type
        AppParams.getInstance().setValue("logintype", iLoginType);
    }

    /**
     * Get login type
     * 
     * @return LoginType
     */
    public LoginType getLoginType() {
        // Stored values other than the four known codes map to NONE.
        LoginType loginType = LoginType.NONE;
        int iLoginType = AppParams.getInstance().getIntValue("logintype");

        switch (iLoginType) {
        case LOGIN_TYPE_NORMAL:
            loginType = LoginType.NORMAL;
            break;
        case LOGIN_TYPE_USER_ONLY:
            loginType = LoginType.USER_ONLY;
            break;
        case LOGIN_TYPE_NUMERIC_USER_ONLY:
            loginType = LoginType.NUMERIC_USER_ONLY;
            break;
        case LOGIN_TYPE_NO_LOGIN:
            loginType = LoginType.NONE;
            break;
        }
        return loginType;
    }

    // --------

    /**
     * Check if remote login is enabled
     * 
     * @return boolean true if remote login is enabled
     */
    public boolean isRemoteLoginEnabled() {
        // Any positive value enables remote login.
        return (AppParams.getInstance().getIntValue("remotelogin") > 0);
    }

    // --------

    /**
     * Set login status to LOGGED
     * 
     * @return void
     */
    public void login() {
        // The logged-in flag lives only in memory for this session. init() and logout() clear it.
        mSessionLoggedIn = true;
    }

    /**
     * Check if user is logged
     * 
     * @return true if the user is logged
     */
    public boolean isLogged() {
        return mSessionLoggedIn;
    }

    /**
     * Set login status to NO LOGGED
     * 
     * @return void
     */
    public void logout() {
        mSessionLoggedIn = false;
        // Logout also clears remember-me, so the next check asks for login again.
        setRememberMe(false);
    }

    // --------

    /**
     * Set last logged user
     * 
     * @return void
     */
    public void setLastLoggedUser() {

        String serveruser = AppParams.getInstance().getStringValue("serveruser");

        // Set value
        AppParams.getInstance().setValue("serverlluser", serveruser);
    }

    /**
     * Get last logged user
     * 
     * @return last logged user
     */
    public String getLastLoggedUser() {
        return AppParams.getInstance().getStringValue("serverlluser");
    }

    /**
     * Clear last logged user
     * 
     * @return void
     */
    public void resetLastLoggedUser() {
        // A "notlogged-" prefix followed by the current milliseconds marks "no user".
        // isLastLoggedUser treats any value with this prefix as absent.
        AppParams.getInstance().setValue("serverlluser", "notlogged-" + System.currentTimeMillis());
    }

    /**
     * Check if current user is last logged.
     * 
     * @return true if the current user is the last logged else false.
     */
    public boolean isLastLoggedUser() {
        String lastLoggedUser = getLastLoggedUser();
        // Returns false for an empty value or the reset marker. The stored value must not be null.
        if (!lastLoggedUser.equals("") && !lastLoggedUser.startsWith("notlogged-")) {
            return true;
        }
        return false;
    }
    
    // --------

    /**
     * Set remember me flag
     * 
     * @return void
     */
    public void setRememberMe(boolean flag) {
        AppParams.getInstance().setValue("loginrememberme", flag);
    }

    /**
     * Get remember me flag
     * 
     * @return boolean
     */
    public boolean isRememberMe() {
        return AppParams.getInstance().getBooleanValue("loginrememberme");
    }

    // --------

    /**
     * Reset activation status
     * 
     * @return void
     */
    public void resetActivation() {

        // Activation status
        AppParams.getInstance().setValue("activationstatus", false);
        // This resets activation and the last logged user but leaves the remember-me flag
        // unchanged.
        AppParams.getInstance().setValue("activationtype", ACTIVATION_TYPE_NONE);

        // ResetLastLoggedUser
        resetLastLoggedUser();
    }

    /**
     * Set activated and activation type
     * 
     * @return void
     */
    public void setActivated(ActivationType activationType) {

        int iActivationType = ACTIVATION_TYPE_NONE;
        switch (activationType) {
        case NONE:
            iActivationType = ACTIVATION_TYPE_NONE;
            break;
        case CODE:
            iActivationType = ACTIVATION_TYPE_CODE;
            break;
        case SIGNUP:
            iActivationType = ACTIVATION_TYPE_SIGNUP;
            break;
        }

        // Activation status
        AppParams.getInstance().setValue("activationstatus", true);
        // The activation status is set to true even when NONE is passed.
        AppParams.getInstance().setValue("activationtype", iActivationType);
    }

    /**
     * Get ActivationType
     * 
     * @return ActivationType
     */
    public ActivationType getActivationType() {

        ActivationType activationType = ActivationType.NONE;
        // Unknown stored values map to NONE.
        int iActivationType = AppParams.getInstance().getIntValue("activationtype");
        switch (iActivationType) {
        case ACTIVATION_TYPE_NONE:
            activationType = ActivationType.NONE;
            break;
        case ACTIVATION_TYPE_CODE:
            activationType = ActivationType.CODE;
            break;
        case ACTIVATION_TYPE_SIGNUP:
            activationType = ActivationType.SIGNUP;
            break;
        }

        return activationType;
    }
    // --------
}
