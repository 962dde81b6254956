/*
 * Bridges WebView scripts to the TabGen record store: each public method takes the DAO from the
 * AppDb singleton's DAO factory and reads, counts, searches, writes or deletes records. Query
 * results go back as pretty-printed JSON of JSTabGen objects. Most public overloads are thin
 * wrappers around private underscore helpers that may throw. The wrappers catch everything, report
 * it through printJsExceprion and the log, and return a sentinel: an empty string for JSON queries
 * and -1 for counts and writes. The tgCompleteVal flag is handed unchanged to every JSTabGen that
 * is built.
 */
package com.belsaro.mdc.android.advancedfeatures.script.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.advancedfeatures.script.model.JSTabGen;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.dao.AExtDAOTabGenFirstSegment;
import com.belsaro.mdc.android.dao.DAOTabGen;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenSegment;

import java.util.Vector;

public class JSMTabGen extends AJSM {
	
	private Context mContext = null;
	
	public JSMTabGen(Context mContext){
		
		this.mContext = mContext;
	}	
	/**
	 * A null vector from the DAO yields an empty string, not "[]". A non-null but empty vector
	 * serializes as an empty JSON array, so scripts can tell the two apart.
	 */
	private String _getTgRecords(String tabname, boolean tgCompleteVal) throws Exception {
		
		String sGson = "";
		
		DAOTabGen daoTg = AppDb.getInstance().getDAOFactory().getDAOTabGen();
		
		Vector<TabGen> vTg = daoTg.getRecord(tabname);		
		if (vTg != null){
			
			Vector<JSTabGen> vJSTg = new Vector<JSTabGen>();
			for (TabGen tg : vTg)
				vJSTg.add(new JSTabGen(tg, tgCompleteVal));

			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			sGson = gson.toJson(vJSTg);
		}
		
		return sGson;
	}	
	/**
	 * Same as the three-argument overload with tgCompleteVal false.
	 */
	@JavascriptInterface
	public String getTgRecords(String tabname){
		
		String sGson = "";
		
		try{
			sGson = _getTgRecords(tabname, false);	
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "getTgRecords(String tabname)",E);
			Log.printException(this, E);
		}
		
		return sGson;
	}
	@JavascriptInterface
	public String getTgRecords(String tabname, boolean tgCompleteVal){
		
		String sGson = "";
		
		try{
			sGson = _getTgRecords(tabname, tgCompleteVal);	
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "getTgRecords(String tabname, boolean tgCompleteVal)",E);
			Log.printException(this, E);
		}
		
		return sGson;
	}	
	/**
	 * Wraps the single record directly, so the result is one JSON object rather than an array like
	 * the list helpers return.
	 */
	private String _getTgRecord(String tabname, String key, boolean tgCompleteVal) throws Exception {
		
		DAOTabGen daoTg = AppDb.getInstance().getDAOFactory().getDAOTabGen();
		TabGen tg = daoTg.getRecord(tabname, key);
			
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(new JSTabGen(tg, tgCompleteVal));
	}	
	@JavascriptInterface
	public String getTgRecord(String tabname, String key){
	
		String sGson = "";
		
		try{
			sGson = _getTgRecord(tabname, key, false);
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "getTgRecord(String tableName, String key)",E);
			Log.printException(this, E);
		}
		
		return sGson;
	}	
	@JavascriptInterface
	public String getTgRecord(String tabname, String key, boolean tgCompleteVal){
	
		String sGson = "";
		
		try{
			sGson = _getTgRecord(tabname, key, tgCompleteVal);
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "getTgRecord(String tableName, String key, boolean tgCompleteVal)",E);
			Log.printException(this, E);
		}
		
		return sGson;
	}
	/**
	 * -1 signals that the DAO call threw, which keeps failure distinct from a real count of zero.
	 */
	@JavascriptInterface
	public int getRecordCountSimple(String tabname){
		
		int recCount = -1;
		
		try{
			
			DAOTabGen daoTg = AppDb.getInstance().getDAOFactory().getDAOTabGen();
			recCount = daoTg.getRecordCount(tabname);
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "getRecordCountSimple(String tableName)",E);
			Log.printException(this, E);
		}
		
		return recCount;
	}
	/**
	 * key and isPartialKey go to the DAO unchanged; how a partial key matches is decided by
	 * getRecordCount. Returns -1 on any exception.
	 */
	@JavascriptInterface
	public int getRecordCount(String tabname, String key, boolean isPartialKey){
		
		int recCount = -1;
		
		try{
			
			DAOTabGen daoTg = AppDb.getInstance().getDAOFactory().getDAOTabGen();
			recCount = daoTg.getRecordCount(tabname, key, isPartialKey);
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "getRecordCount(String tableName, String recKey, boolean partialRecKey)",E);
			Log.printException(this, E);
		}
		
		return recCount;
	}
	/**
	 * Same as the four-argument overload with tgCompleteVal false.
	 */
	@JavascriptInterface
	public String searchSimple(String tabname, int searchFieldIndex, String partialVal){
		
		String sGson = "";
		
		try{
			sGson = _searchSimple(tabname, searchFieldIndex, partialVal, false);
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "searchSimple(String tabname, int fieldIdx, String partialVal)",E);
			Log.printException(this, E);
		}
		
		return sGson;
	}
	@JavascriptInterface
	public String searchSimple(String tabname, int searchFieldIndex, String partialVal, boolean tgCompleteVal){
		
		String sGson = "";
		
		try{
			sGson = _searchSimple(tabname, searchFieldIndex, partialVal, tgCompleteVal);
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "searchSimple(String tabname, int fieldIdx, String partialVal, boolean tgCompleteVal)",E);
			Log.printException(this, E);
		}
		
		return sGson;
	}
	
	

	/**
	 * Unlike _search, this uses the DAO's short search overload with no ordering, limit or segment
	 * type.
	 */
	private String _searchSimple(String tabname, int searchFieldIndex, String partialVal, boolean tgCompleteValue) throws Exception{
		
		String sGson = "";
		
		DAOTabGen daoTg = AppDb.getInstance().getDAOFactory().getDAOTabGen();
		
		Vector<TabGen> vTg = daoTg.search(tabname, searchFieldIndex, partialVal);
		if (vTg != null){
			
			Vector<JSTabGen> vJSTg = new Vector<JSTabGen>();
			for (TabGen tg : vTg)
				vJSTg.add(new JSTabGen(tg, tgCompleteValue));
	
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			sGson = gson.toJson(vJSTg);
		}
		
		return sGson;
	}
	private String _search(String tabname, int searchFieldIndex, String partialVal, int orderFieldIndex, int limit, TabGenSegment.RecType firstSegmentRecType, boolean tgCompleteVal) throws Exception{
		
		String sGson = "";
		
		DAOTabGen.SearchOrderType searchOrderType = DAOTabGen.SearchOrderType.ASC;
		
		// a negative order field index selects descending order
		if (orderFieldIndex < 0)
			searchOrderType = DAOTabGen.SearchOrderType.DESC;
			
		DAOTabGen daoTg = AppDb.getInstance().getDAOFactory().getDAOTabGen();
		
		// Only the magnitude of orderFieldIndex is the field number. For example, -3 searches
		// ordered by field 3 descending, 2 by field 2 ascending, and 0 by field 0 ascending.
		Vector<TabGen> vTg = daoTg.search(tabname, searchFieldIndex, partialVal, Math.abs(orderFieldIndex), searchOrderType, limit, firstSegmentRecType);
		if (vTg != null){
			
			Vector<JSTabGen> vJSTg = new Vector<JSTabGen>();
			for (TabGen tg : vTg)
				vJSTg.add(new JSTabGen(tg, tgCompleteVal));
	
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			sGson = gson.toJson(vJSTg);
		}
		
		return sGson;
	}
	/**
	 * firstSegmentRecType arrives as a string and is turned into a RecType by
	 * TabGenSegment.getRecTypeFromString inside the try. A conversion exception is therefore
	 * caught like any other and yields an empty string.
	 */
	@JavascriptInterface
	public String search(String tabname, int searchFieldIndex, String partialVal, int orderFieldIndex, int limit, String firstSegmentRecType){
		
		String sGson = "";
		
		try{
			
			sGson = _search(tabname, searchFieldIndex, partialVal, orderFieldIndex, limit, 
					TabGenSegment.getRecTypeFromString(firstSegmentRecType), false);
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "search(String tabname, int searchFieldIndex, String partialVal, int orderFieldIndex, int limit, String firstSegmentRecType)",E);
			Log.printException(this, E);
		}
		
		return sGson;
	}
	@JavascriptInterface
	public String search(String tabname, int searchFieldIndex, String partialVal, int orderFieldIndex, int limit, String firstSegmentRecType, boolean tgCompleteVal){
		
		String sGson = "";
		
		try{
			
			sGson = _search(tabname, searchFieldIndex, partialVal, orderFieldIndex, limit, TabGenSegment.getRecTypeFromString(firstSegmentRecType), tgCompleteVal);
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "search(String tabname, int searchFieldIndex, String partialVal, int orderFieldIndex, int limit, String firstSegmentRecType, boolean tgCompleteVal)",E);
			Log.printException(this, E);
		}
		
		return sGson;
	}

	
	
	

	/**
	 * Gson parsing happens before the try block, so an exception from fromJson leaves this method
	 * instead of returning -1. If fromJson yields null, jsTg.getTabGen() fails inside the try and
	 * the result is -1.
	 */
	@JavascriptInterface
	public int insertOrReplace(String jsonJSTabGen){
		
		int iRet = -1;
		

		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		JSTabGen jsTg = gson.fromJson(jsonJSTabGen, JSTabGen.class);
		
		try{
			
			TabGen tg = jsTg.getTabGen();
			boolean done = true;
			
			// Both checks always run, so a record missing both tabname and key produces two error
			// messages. Either failure keeps iRet at -1.
			if (tg.getTabName().length() <= 0){
				
				done = false;
				printJsError(getClass().getName(), "insertOrReplace(String jsonJSTabGen)", "tabname must be valued.");
			}
			
			if (tg.getKey().length() <= 0){
				
				done = false;
				printJsError(getClass().getName(), "insertOrReplace(String jsonJSTabGen)", "key must be valued.");
			}
			
			if (done){
				
				// iRet is the DAO result for the main record only; the first-segment write below
				// does not change it.
				iRet = AppDb.getInstance().getDAOFactory().getDAOTabGen().massiveInsertOrReplaceRecord(tg, true);
				if (tg.getTabGenFirstSegment() != null){
				
					AExtDAOTabGenFirstSegment daoTgS1 = AppDb.getInstance().getDAOFactory().getDAOTabGenFirstSegment();
					TabGenSegment tgS1 = tg.getTabGenFirstSegment();
					// The segment's updated flag is reset to 0 before it is stored.
					tgS1.setIsUpdated(0);
					daoTgS1.massiveInsertOrReplaceRecord(tgS1, true);
				}
				
			}
		}
		catch (Exception E) {
			
			printJsExceprion(getClass().getName(), "insertOrReplace(String jsonJSTabGen)",E);
			Log.printException(this, E);
		}
		
		return iRet;
	}
	@JavascriptInterface
	public int delete(String tabname, String key){
		
		int iRet = -1;
		
		try{
			
			// Values are trimmed first, so a tabname or key made only of spaces counts as empty.
			// The trimmed values are also the ones used for the delete.
			String s = StringUtils.trim(tabname);
			String s1 = StringUtils.trim(key);
			boolean done = true;
			
			if (s.length() <= 0){
				
				done = false;
				printJsError(getClass().getName(), "delete(String tabname, String key)", "tabname must be valued.");
			}
			
			if (s1.length() <= 0){
				
				done = false;
				printJsError(getClass().getName(), "delete(String tabname, String key)", "key must be valued.");
			}
			
			if (done){
				
				// Only table name and key are set on the TabGen handed to deleteRecord.
				TabGen tg = new TabGen();
				tg.setTabName(s);
				tg.setKey(s1);
				
				DAOTabGen daoTg = AppDb.getInstance().getDAOFactory().getDAOTabGen();
				iRet = daoTg.deleteRecord(tg);
			}
			
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "delete(String tabname, String key)",E);
			Log.printException(this, E);
		}
		
		
		return iRet;
	}
	/**
	 * Alias of delete, with the same validation and the same return value.
	 */
	@JavascriptInterface
	public int deleteRecord(String tabname, String key){
		
		return delete(tabname, key);
	}
	/**
	 * Removes a whole table by name through deleteTable, after the same trimmed-empty check that
	 * delete uses. Returns -1 when validation fails or an exception occurs, otherwise the DAO's
	 * result.
	 */
	@JavascriptInterface
	public int deleteTg(String tabname){
				
		int iRet = -1;
		
		try{
			
			String s = StringUtils.trim(tabname);
			boolean done = true;
			
			if (s.length() <= 0){
				
				done = false;
				printJsError(getClass().getName(), "deleteTg(String tabname)", "tabname must be valued.");
			}
			
			if (done){
				
				DAOTabGen daoTg = AppDb.getInstance().getDAOFactory().getDAOTabGen();
				iRet = daoTg.deleteTable(s);
			}
			
		}
		catch(Exception E){
			
			printJsExceprion(getClass().getName(), "deleteTg(String tabname)",E);
			Log.printException(this, E);
		}
		
		return iRet;
	}

}
