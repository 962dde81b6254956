/*
 * Provides the app's notion of the current time and a set of date and time text conversions
 * selected by int codes. A lazily created singleton owns an adjust process that reads the server
 * URL and a request interval from AppParams and starts a RequestNtpDateTimeThread.
 * getCurrentDateTime asks that process for the last server sample, advances it by the local
 * milliseconds elapsed since the sample arrived, and tags the result with whether server time was
 * used; otherwise it falls back to the device clock. The static formatters share one StringBuffer,
 * which each call clears before writing.
 */
package com.belsaro.mdc.android.app;

import com.belsaro.android.lib.log.Log;
import com.belsaro.mdc.android.app.support.RequestNtpDateTimeThread;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppDateTime {

    /**
     * Time layout codes for convertStringToTime and convertTimeToString; they do not overlap the
     * date codes below, so the two families cannot be mixed up by value.
     */
    public static final int TIMETYPE_HH_DUEPUNTI_MM_DUEPUNTI_SS=20;
    public static final int TIMETYPE_HH_DUEPUNTI_MM=21;
    public static final int TIMETYPE_HHMMSS=22;

	public static final int DATETYPE_YYYY_MM_DD=1;
	public static final int DATETYPE_DD_BARRA_MM_BARRA_YYYY=2;
	public static final int DATETYPE_DDMMYYYY=4;
	public static final int DATETYPE_DDMMYY=5;
    public static final int DATETYPE_DD_BARRA_MM_BARRA_YY=6;
    public static final int DATETYPE_YYYYMMDD=7;

	/**
	 * Indexes into the three-element array built by splitDateToStrings and createDateFromStrings.
	 */
	public static final int GIORNO=0;
	public static final int MESE=1;
	public static final int ANNO=2;

	/**
	 * Created on the first getInstance call, so the server time request thread starts only when
	 * the time is first needed.
	 */
	private static AppDateTime me = null;

    /**
     * Source of server-adjusted time; getCurrentDateTime treats a missing or inactive process as
     * "use the device clock".
     */
    private NtpDateTimeAdjustProcess adtap = null;
    private final static Object _lock = new Object();
	/**
	 * Scratch buffer reused by createDateFromStrings and convertDateToString; each of them calls
	 * setLength(0) first so no earlier text leaks into the result.
	 */
	private final static StringBuffer sb = new StringBuffer("");

	private AppDateTime() {
		// The flag only changes the wording of the log line in _init.
		_init(true);
	}

    public static AppDateTime getInstance() {
        if (me == null)
            me = new AppDateTime();
        return me;
    }

    /**
     * Starts an endless thread that logs the current date and its NTP flag every 5 seconds.
     */
    private void _test() {

        // Start update timer
        Thread t = new Thread() {

            @Override
            public void run() {
                while (true) {

                    try {Thread.sleep(5000);} catch (Exception e) { }

                    DateTimeData dttm = AppDateTime.this.getCurrentDateTime();

                    Log.println("DTTM : " + dttm.getDate() + " ISNTP: " + dttm.isNtp() );
                }
            }
        };
        t.start();
    }

    private void _init(boolean create) {

        adtap = new NtpDateTimeAdjustProcess();
        adtap.startAutoDateTimeAdjustProcess();

        Log.println("AppDateTime - " + (create ? "Created" : "Initialized") + " succesfuly.");
    }

    /**
     * Restarts the request thread so that changed serverurl or usentpdatetime parameters take
     * effect, creating the process if there is none.
     */
    public void refresh() {
        if (adtap != null)
            adtap.refresh();
        else {
            adtap = new NtpDateTimeAdjustProcess();
            adtap.startAutoDateTimeAdjustProcess();
        }
    }

    /**
     * Server time is used only when a request thread exists and it has produced a usable sample.
     * Before the first answer, or after a failed request, the device clock is returned with
     * ntp=false.
     */
    public DateTimeData getCurrentDateTime() {

        Date dttm = new Date();
        boolean ntp = false;

        // Ntp date time adjust process active, call synchronize date
        if (adtap != null && adtap.isNtpDateTimeActive()) {

            Date d = adtap.getDateTime();

            // Ntp date time none valid (server not yet synchronized or was an error during server synchronization)
            // use local date ie. new Date(), apply also to first app startup (waiting response from main server)
            if (d != null) {
                dttm = d;
                ntp = true;
            }
        }

        return new DateTimeData(dttm, ntp);
    }



	// Converte una stringa in una data
	public static Date convertStringToDate(String data, int type) {

		// With no explicit fallback, text that cannot be parsed yields the moment of the call.
		return convertStringToDate(data, type, new Date());
	}

	// Converte una stringa in una data
	public static Date convertStringToDate(String data, int type, Date def) {

		// Text that cannot be parsed, or a type code not handled below, returns def unchanged. The
		// formatter is lenient by default, so an out-of-range day such as 32 rolls into the next
		// month instead of failing.
		Date returnDate=def;
		SimpleDateFormat formatter = new SimpleDateFormat();

		switch(type) {

			case DATETYPE_YYYY_MM_DD:
				try {
					formatter.applyPattern("yyyy-MM-dd");
					returnDate = formatter.parse(data);
				} catch (Exception e) {
                }
				break;

			case DATETYPE_DD_BARRA_MM_BARRA_YYYY:


				try {
					formatter.applyPattern("dd/MM/yyyy");
					returnDate = formatter.parse(data);
				} catch (Exception e) {
                }
				break;

            case DATETYPE_DDMMYYYY:

                try {
                    formatter.applyPattern("ddMMyyyy");
                    returnDate = formatter.parse(data);
                } catch (Exception e) {
                }
               break;


			case DATETYPE_DDMMYY:

				try {
					formatter.applyPattern("ddMMyy");
					returnDate = formatter.parse(data);
				} catch (Exception e) {
                }
				break;

            case DATETYPE_DD_BARRA_MM_BARRA_YY:

                try {
                    formatter.applyPattern("dd/MM/yy");
                    returnDate = formatter.parse(data);
                } catch (Exception e) {
                }
                break;

            case DATETYPE_YYYYMMDD:

                try {
                    formatter.applyPattern("yyyyMMdd");
                    returnDate = formatter.parse(data);
                } catch (Exception e) {
                }
                break;
		}

		System.out.println("DATA IN: " + data);
		System.out.println("DATE OUT: " + (returnDate != null ? formatter.format(returnDate) : null));

		return returnDate;
	}

	// Converte una stringa in una ora (con la data attuale), se non riesce ad estrarre l'ora restitiuisce la data attuale"
	public static Date convertStringToTime(String time, int type) {

		// The base is null, so the hours, minutes and seconds are applied to today's date; any
		// failure returns the moment of the call.
		return convertStringToTime(time, type, null, new Date());
	}

    // Converte una stringa in una ora, se non riesce ad estrarre l'ora restituisce la data indicata in "default"
    public static Date convertStringToTime(String time, int type, Date def) {

        return convertStringToTime(time, type, null, def);
    }

    // Converte una stringa in una ora, se non riesce ad estrarre l'ora restituisce la data indicata in "default"
    // la data selezionata può essere sostituita dalla data indicatas in "base"
    public static Date convertStringToTime(String time, int type, Date base, Date def) {

		// Any exception, such as a null string, text too short for substring, or non-digit
		// characters, skips the Calendar step and returns def.
		Date returnDate=def;

		try {

			int h=0;
			int m=0;
			int s=0;

			switch(type) {

			    // 22:22:22
				case TIMETYPE_HH_DUEPUNTI_MM_DUEPUNTI_SS:

					// Reads fixed character positions without checking the separators. For
					// example, "07:45:30" gives h=7, m=45 and s=30.
					h = Integer.parseInt(time.substring(0, 2));
					m = Integer.parseInt(time.substring(3, 5));
					s = Integer.parseInt(time.substring(6, 8));
					break;

                // 22:22
				case TIMETYPE_HH_DUEPUNTI_MM:

					h = Integer.parseInt(time.substring(0, 2));
					m = Integer.parseInt(time.substring(3, 5));
					s = 0;
					break;

                // 222222
				case TIMETYPE_HHMMSS:

					h = Integer.parseInt(time.substring(0, 2));
					m = Integer.parseInt(time.substring(2, 4));
					s = Integer.parseInt(time.substring(4, 6));
					break;

                // An unknown type keeps h, m and s at 0, so the result is midnight of the base day
                // or of today.
                default:
                    break;
			}

			Calendar cl = Calendar.getInstance();

			// Without a base, Calendar.getInstance supplies today's date. The millisecond field is
			// never reset, so it keeps the value taken from the base or from the current time.
			if (base != null)
                cl.setTime(base);

			cl.set(Calendar.HOUR_OF_DAY, h);
			cl.set(Calendar.MINUTE, m);
			cl.set(Calendar.SECOND, s);

			returnDate = new Date(cl.getTime().getTime());

		} catch (Exception e) {
        }

		return returnDate;
	}

	public static String[] splitDateToStrings(Date data) {

		// Relies on the fixed dd/MM/yyyy output: characters 0-1 are the day, 3-4 the month, and
		// everything from 6 onward the year.
		String datetext = AppDateTime.convertDateToString(data, DATETYPE_DD_BARRA_MM_BARRA_YYYY);

		String[] sDate = new String[3];
		sDate[GIORNO] = datetext.substring(0, 2);
		sDate[MESE] = datetext.substring(3, 5);
		sDate[ANNO] = datetext.substring(6);

		return sDate;
	}

	public static Date createDateFromStrings(String data, Date def) {

		String[] sDate = new String[3];
		// The separators at positions 2 and 5 are dropped and rebuilt as '/', so any separator
		// character parses the same way. Text shorter than six characters throws here, because
		// this call is not guarded.
		sDate[GIORNO] = data.substring(0, 2);
		sDate[MESE] = data.substring(3, 5);
		sDate[ANNO] = data.substring(6);

		return createDateFromStrings(sDate[GIORNO], sDate[MESE], sDate[ANNO], def);
	}

	// Compone una data partendo da tre stringhe
	public static Date createDateFromStrings(String gg, String mm, String yy, Date def) {

		// The buffer is turned into a String before convertStringToDate runs, and that method does
		// not touch the buffer.
		sb.setLength(0);
		sb.append(gg).append("/");
		sb.append(mm).append("/");
		sb.append(yy);

		return convertStringToDate(sb.toString(), DATETYPE_DD_BARRA_MM_BARRA_YYYY, def);
	}

	// Converte una data in una stringa accordatndo all'input type
	public static String convertDateToString(Date data, int type) {

		Calendar cl = Calendar.getInstance();

		// A null date formats the current device time, not the server-adjusted time.
		if (data != null)
			cl.setTime(data);

		int g = cl.get(Calendar.DAY_OF_MONTH);
		// Calendar months are zero-based, so 1 is added; the day and month are then zero-padded to
		// two digits.
		int m = cl.get(Calendar.MONTH)+1;
		int a = cl.get(Calendar.YEAR);

		switch(type) {

			case DATETYPE_YYYY_MM_DD:
				// yyyy-mm-dd
				sb.setLength(0);
				sb.append(a).append("-")
				.append((m < 10 ? "0" + m : "" +  m )).append("-")
				.append((g < 10 ? "0"+ g : "" + g ));
				break;

			case DATETYPE_DD_BARRA_MM_BARRA_YYYY:
				// dd/mm/yyyy
				sb.setLength(0);
				sb.append((g < 10 ? "0"+ g : "" + g )).append("/")
				.append((m < 10 ? "0" + m : "" + m )).append("/")
				.append(a);
				break;

            case DATETYPE_DDMMYYYY:
                // ddmmyyyy
                sb.setLength(0);
                sb.append((g < 10 ? "0"+ g : "" + g ))
                        .append((m < 10 ? "0" + m : "" + m ))
                        .append(a);
                break;

			case DATETYPE_DDMMYY:
				// ddmmyy					
				sb.setLength(0);
				sb.append((g < 10 ? "0"+ g : "" + g ))
				.append((m < 10 ? "0" + m : "" + m ))
				.append(String.valueOf(a).substring(2, 4));
				break;

            case DATETYPE_DD_BARRA_MM_BARRA_YY:
                // dd/mm/yy
                sb.setLength(0);
                sb.append((g < 10 ? "0"+ g : "" + g )).append("/")
                        .append((m < 10 ? "0" + m : "" + m )).append("/")
                        .append(String.valueOf(a).substring(2, 4));
                break;

            case DATETYPE_YYYYMMDD:
                // yyyymmdd
                sb.setLength(0);
                sb.append(a)
                        .append((m < 10 ? "0" + m : "" + m ))
                        .append((g < 10 ? "0"+ g : "" + g ));
                break;

            // Unknown codes fall back to the dd/MM/yyyy layout, unlike the time formatters, which
            // return an empty string.
            default:
                // default
                sb.setLength(0);
                sb.append((g < 10 ? "0"+ g : "" + g )).append("/")
                        .append((m < 10 ? "0" + m : "" + m )).append("/")
                        .append(a);
                break;
		}

		return sb.toString();
	}

	// Converte una ora in una stringa accordatndo all'input type
	public static String convertTimeToString(Date dt, int type) {

		// Types not listed below, including the date codes, return this empty string.
		String t = "";

		Calendar c = Calendar.getInstance();
		c.setTime(dt);

		int h = c.get(Calendar.HOUR_OF_DAY);
		int m = c.get(Calendar.MINUTE);
		int s = c.get(Calendar.SECOND);

		switch(type) {

            // 22:22:22
			case TIMETYPE_HH_DUEPUNTI_MM_DUEPUNTI_SS:
				t = (h<10?"0":"") + h + ":" +
					(m<10?"0":"") + m + ":" +
					(s<10?"0":"") + s;
				break;

            // 22:22
			case TIMETYPE_HH_DUEPUNTI_MM:
                t = (h<10?"0":"") + h + ":" + (m<10?"0":"") + m;
                break;

            // 222222
			case TIMETYPE_HHMMSS:
				t = (h<10?"0":"") + h +
					(m<10?"0":"") + m +
					(s<10?"0":"") + s ;
				break;
		}

		return t;
	}

	// Converte una ora in una stringa accordatndo all'input type
	public static String convertTimeToString(long hms, int type) {

		String t = "";

		// Treats the value as milliseconds, keeps only the seconds within one day, then splits
		// them. For example, 3,723,000 ms is 3723 s, which gives h=1, m=2, s=3 and "01:02:03". No
		// time zone is applied.
		int temp=(int)(hms/1000 % 86400);
		int s = temp % 60;
		temp = temp / 60;
		int m = temp  % 60;
		temp = temp / 60;
		int h = temp;

		// Only the two colon layouts are handled, so TIMETYPE_HHMMSS returns "".
		switch(type) {

			// 22:22:22
			case TIMETYPE_HH_DUEPUNTI_MM_DUEPUNTI_SS:
				t = (h<10?"0":"") + h + ":" +
						(m<10?"0":"") + m + ":" +
						(s<10?"0":"") + s;
				break;

			// 22:22
			case TIMETYPE_HH_DUEPUNTI_MM:
				t = (h<10?"0":"") + h + ":" + (m<10?"0":"") + m;
				break;

		}

		return t;
	}

	/**
	 * Same digit layout as getTimeStampFromDate, but taken from the server-adjusted time when one
	 * is available.
	 */
	public long getCurrentTimeStamp() {

		Calendar cl = Calendar.getInstance();

		cl.setTime(getCurrentDateTime().getDate());

		int a = cl.get(Calendar.YEAR);
		int m = cl.get(Calendar.MONTH)+1;
		int g = cl.get(Calendar.DAY_OF_MONTH);
		int h = cl.get(Calendar.HOUR_OF_DAY);
		int mm = cl.get(Calendar.MINUTE);
		int s = cl.get(Calendar.SECOND);

		// This local buffer shadows the static sb, so building the timestamp leaves the shared
		// buffer untouched.
		StringBuffer sb = new StringBuffer("");
		// Every field after the year is padded to two digits, so month 3 and second 9 become "03"
		// and "09". The 14 digits then read as a yyyyMMddHHmmss number that fits in a long and
		// sorts in time order.
		sb.append(a)
				.append(m < 10 ? "0" + m : "" + m )
				.append((g < 10 ? "0"+ g : "" + g ))
				.append((h < 10 ? "0"+ h : "" + h ))
				.append(mm < 10 ? "0" + mm : "" + mm )
				.append((s < 10 ? "0"+ s : "" + s ));

		return Long.parseLong(sb.toString());

	}

	/**
	 * Builds the same yyyyMMddHHmmss number as getCurrentTimeStamp, but from the given date.
	 */
	public static long getTimeStampFromDate(Date dt) {

		Calendar cl = Calendar.getInstance();
		cl.setTime(dt);

		int a = cl.get(Calendar.YEAR);
		int m = cl.get(Calendar.MONTH)+1;
		int g = cl.get(Calendar.DAY_OF_MONTH);
		int h = cl.get(Calendar.HOUR_OF_DAY);
		int mm = cl.get(Calendar.MINUTE);
		int s = cl.get(Calendar.SECOND);

		StringBuffer sb = new StringBuffer("");
		sb.append(a)
				.append(m < 10 ? "0" + m : "" + m )
				.append((g < 10 ? "0"+ g : "" + g ))
				.append((h < 10 ? "0"+ h : "" + h ))
				.append(mm < 10 ? "0" + mm : "" + mm )
				.append((s < 10 ? "0"+ s : "" + s ));

		return Long.parseLong(sb.toString());
	}




    /**
     * Classe per il recupero dell'ora del server. Necessaria quando il dispositivo non abbia l'ora del server
     * corretta. Doppo avare ricevuto l'ora del server si salva il momento in cui è stata ricevuta, in modo da
     * aggiornare l'ora del server tutte le volte che viene richiesta
     */
    private class NtpDateTimeAdjustProcess {

        /**
         * It stays null when the interval parameter is 0 or less, and refresh sets it back to
         * null.
         */
        private RequestNtpDateTimeThread ntpThread = null;
        private Date lastDate = null;

        public NtpDateTimeAdjustProcess() {
        }

        public void stopAutoDateTimeAdjustProcess() {

            Log.println("AutoDateTimeAdjustProcess - Stopping.");

            if (ntpThread != null)
                ntpThread.stopNtpRequestThread();
            else
                Log.println("AutoDateTimeAdjustProcess - SyncThread is null while stopping.");
        }

        public void startAutoDateTimeAdjustProcess() {

            Log.println("AutoDateTimeAdjustProcess - Starting.");

            String mdcMainServerUrl = AppParams.getInstance().getStringValue("serverurl");
            // A value of 0 or less leaves the thread unstarted, so isNtpDateTimeActive reports
            // false and the device clock is used.
            int intervalSec = AppParams.getInstance().getIntValue("usentpdatetime");

            if (intervalSec > 0) {
                ntpThread = new RequestNtpDateTimeThread(mdcMainServerUrl, intervalSec);
                ntpThread.start();
            }
        }

        public boolean isNtpDateTimeActive() {
            return (ntpThread != null);
        }

        public void refresh() {
            stopAutoDateTimeAdjustProcess();
            // Cleared between stop and start so that, if the new interval is 0 or less, the
            // process reports itself inactive.
            ntpThread = null;
            startAutoDateTimeAdjustProcess();
        }

        public Date getDateTime() {

            Date dRet = null;

            if (ntpThread != null) {
                RequestNtpDateTimeThread.NtpDate ntpDate = ntpThread.getNtpDate();
                if (ntpDate != null) {

                    Date dt = ntpDate.getNtpDate();
                    long ntpMillis = ntpDate.getLocalMillis();
                    long currentMillis = System.currentTimeMillis();

                    // Advances the server time by the local time elapsed since the sample was
                    // received. For example, a sample taken at local millis 1,000,000 and read at
                    // 1,004,500 returns the server date plus 4,500 ms. If the device clock now
                    // reads earlier than the sample, the result is null and the caller uses the
                    // device clock.
                    if (currentMillis >= ntpMillis) {

                        long delayMs = currentMillis - ntpMillis;
                        long l = dt.getTime() + delayMs;

                        dRet = new Date(l);
                    }
                }
            }

            return dRet;
        }
    }

    /**
     * An inner (non-static) class, so instances are tied to an AppDateTime; getCurrentDateTime
     * creates them.
     */
    public class DateTimeData {
        private boolean ntp = false;
        private Date date = null;

        public DateTimeData(Date date, boolean ntp) {
            this.ntp = ntp;
            this.date = date;
        }

        public boolean isNtp() {
            return ntp;
        }

        public Date getDate() {
            return date;
        }
    }
}
