/*
 * Reads and writes rows of the tabgen table, where each row is keyed by tabname plus reckey and
 * carries twenty string value columns (val01 to val20) and a modified flag. Every query method
 * follows the same sequence: clear the inherited sbSQL buffer, build the SQL, prepare it with
 * setPrepareQuery, bind the ? placeholders in the order they appear in the text, then run one of
 * the inherited execute methods. The lookup and search variants that take a RecType also LEFT
 * OUTER JOIN the segment table once or twice. getRecordFromResultSet then tries to attach those
 * joined columns to the TabGen as first and second segments. Writes go through insert, update,
 * delete and a batch insert-or-replace path whose SQL comes from
 * getSqlStatementForMassiveInsertOrReplace.
 */
package com.belsaro.mdc.android.dao;

import com.belsaro.android.lib.db.DAO;
import com.belsaro.android.lib.db.DAOResultset;
import com.belsaro.android.lib.db.DAOStatement;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppDb;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenSegment;
import com.belsaro.mdc.android.model.TabGenSegment.RecType;

import java.util.Vector;

public class DAOTabGen extends DAO{

	/* Constants */
	final private static String SECOND_SEGMENT_COLUMN_PREFIX = "s2_";
	
	/* Enums */
	public enum SearchOrderType{ASC, DESC};

	/* Constructors */
	DAOTabGen(AppDb db){
		// Binds this DAO to the app's SQLite database and to the same tabgen table definition
		// whose getName() and getColumns() the queries below use.
		super(db.getSqliteDb(), AppDb.TABLE_TABGEN);
	}

	/* Get Row */
	public Vector getRecord(String tabname) throws Exception  {

		// Returns every row that has the given tabname. The Vector comes straight from the base
		// class's executeQuerySQL, and no segment join is made.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGEN.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGEN.getName());
		sbSQL.append(" WHERE tabname = ? ");

		// The single placeholder is the tabname; setString indices are 1-based and must follow the
		// placeholder order in sbSQL.
		DAOStatement pstmt = this.setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, tabname);

		return this.executeQuerySQL();
	}
	
	/* Get Row */
	public TabGen getRecord(String tabname, String reckey) throws Exception  {

		// Looks up one row by the composite key tabname plus reckey and casts the single result of
		// executeOneQuerySQL to TabGen.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGEN.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGEN.getName());
		sbSQL.append(" WHERE tabname = ? AND reckey = ? ");

		DAOStatement pstmt = this.setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, tabname);
		pstmt.setString(2, reckey);

		return (TabGen) this.executeOneQuerySQL();
	}
	
	/* Get Row with relations to the first segment */
	public TabGen getRecord(String tabname, String reckey, RecType firstSegmentRecType) throws Exception  {

		// LIST and DETAIL add a second join so that both segment types come back in one row; any
		// other RecType joins only its own segment. Example: with LIST, the tabgens1 columns hold
		// the LIST segment and the s2_-prefixed columns hold the DETAIL segment; with DETAIL the
		// two are swapped.
		boolean listOrDetail = (firstSegmentRecType == RecType.LIST || firstSegmentRecType == RecType.DETAIL);
		
		sbSQL.setLength(0);
		sbSQL.append("SELECT ");
		// The tabgen columns come first, then the first segment's columns, whose names carry the
		// s1_ prefix (s1_tabname, s1_reckey and so on, as the ON clause shows).
		sbSQL.append(AppDb.TABLE_TABGEN.getColumns(AppDb.TABLE_TABGEN.getName(), "")).append(",");
		sbSQL.append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getColumns(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName(), ""));
		if (listOrDetail) {
			sbSQL.append(",");
			// The second copy of the segment table is aliased s2 and its columns get the s2_
			// prefix, giving names such as s2_s1_reckey. This keeps them from clashing with the
			// first join's s1_ columns, and getRecordFromResultSet reads exactly those names.
			sbSQL.append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getColumns("s2", SECOND_SEGMENT_COLUMN_PREFIX));	
		}
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGEN.getName());
		sbSQL.append(" LEFT OUTER JOIN ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName());
		// The rectype test sits in the ON clause rather than in WHERE, so a tabgen row with no
		// segment of that type is still returned, with NULL segment columns. The literal names
		// tabgen and tabgens1 here must match the names returned by getName().
		sbSQL.append(" ON (tabgen.tabname=tabgens1.s1_tabname AND tabgen.reckey=tabgens1.s1_reckey AND tabgens1.s1_rectype=?)");
		if (listOrDetail) {
			sbSQL.append(" LEFT OUTER JOIN ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName()).append(" AS s2 ");
			sbSQL.append(" ON (tabgen.tabname=s2.s1_tabname AND tabgen.reckey=s2.s1_reckey AND s2.s1_rectype=?)");
		}
		// The unqualified tabname and reckey resolve to the tabgen columns, because the segment
		// columns are all prefixed with s1_.
		sbSQL.append(" WHERE tabname = ? AND reckey = ?");

		// The number of rectype placeholders varies between one and two, so paramCount tracks the
		// next index. The ON-clause values are bound before the WHERE values. Example: LIST gives
		// 1=LIST, 2=DETAIL, 3=tabname, 4=reckey; any other type gives 1=its rectype, 2=tabname,
		// 3=reckey.
		int paramCount = 0;
		DAOStatement pstmt = this.setPrepareQuery(sbSQL.toString());
		if (listOrDetail) {
			if (firstSegmentRecType == RecType.LIST) {
				paramCount = paramCount + 1;
				pstmt.setString(paramCount, TabGenSegment.getRecTypeString(RecType.LIST));
				paramCount = paramCount + 1;
				pstmt.setString(paramCount, TabGenSegment.getRecTypeString(RecType.DETAIL));
			}
			else {
				paramCount = paramCount + 1;
				pstmt.setString(paramCount, TabGenSegment.getRecTypeString(RecType.DETAIL));
				paramCount = paramCount + 1;
				pstmt.setString(paramCount, TabGenSegment.getRecTypeString(RecType.LIST));
			}
		}
		else {
			paramCount = paramCount + 1;
			pstmt.setString(paramCount, TabGenSegment.getRecTypeString(firstSegmentRecType));
		}
		paramCount = paramCount + 1;
		pstmt.setString(paramCount, tabname);
		paramCount = paramCount + 1;
		pstmt.setString(paramCount, reckey);

		return (TabGen) this.executeOneQuerySQL();
	}

	/* Get All Rows */
	@Override
	public Vector getRecord() throws Exception  {

		// Returns all rows of every tabname, unordered. No parameters are bound, so the prepared
		// statement is not kept.
		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGEN.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGEN.getName());

		this.setPrepareQuery(sbSQL.toString());

		return this.executeQuerySQL();
	}

	
	/**
	 * Return the name of the column from the index position
	 * @param fieldIndex
	 * @return String
	 */
	private String getFieldName(int fieldIndex) {

		String searchFieldName;

		// Maps a field index to a column name, and the sign is ignored. Examples: 7 and -7 both
		// give val07, 12 gives val12, and 0 gives reckey. The name is pasted into the SQL text,
		// not bound as a parameter.
		int idx = Math.abs(fieldIndex);
		if (idx > 0) {
			// Indices below 10 are zero-padded so the name matches the two-digit column names
			// val01 to val09.
			searchFieldName = "val" + (idx < 10 ? "0" + idx : String.valueOf(idx));
		} else {
			searchFieldName = "reckey";
		}

		return searchFieldName;
	}

	
	/**
	 * Normalize the search string
	 * - The search value will end with an SQL wildcard, which is not added again if already present
	 * - A leading SQL wildcard is added unless the value is only the wildcard
	 * @param partialVal
	 * @return
	 */
	private String normalizePartialVal(String partialVal) {
		
		// Examples: "abc" becomes "abc%" and then "%abc%"; "abc%" keeps its trailing wildcard and
		// becomes "%abc%"; an empty string becomes "%" and stays that way.
		partialVal = StringUtils.trim(partialVal);
		if (!partialVal.endsWith("%")) {
			partialVal = partialVal + "%";
		}
		if (partialVal.length() > 1) {
			partialVal = "%" + partialVal;
		}
		
		return partialVal;
	}

	
	/**
	 * This method perform a search on a table and return the result 
	 * @param tabname
	 * @param fieldIdx
	 * @param partialVal
	 * @return
	 * @throws Exception
	 */
	public Vector search(String tabname, int fieldIdx, String partialVal) throws Exception  {

		// Runs a contains-match on one column within one tabname, with no segment join and no
		// ordering.
		String fieldName = getFieldName(fieldIdx);

		sbSQL.setLength(0);
		sbSQL.append("SELECT ").append(AppDb.TABLE_TABGEN.getColumns());
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGEN.getName());
		// The column name is concatenated into the text, and only the tabname and the search value
		// are bound.
		sbSQL.append(" WHERE tabname = ? AND " + fieldName + " LIKE ?");		
		// Normalization only has to happen before the value is bound to placeholder 2. Wrapping it
		// in wildcards turns the LIKE into a substring match.
		partialVal = normalizePartialVal(partialVal);

		DAOStatement pstmt = this.setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, tabname);
		pstmt.setString(2, partialVal);

		return this.executeQuerySQL();
	}

	
	/**
	 * This method perform a search on a table and return the result
	 * @param tabname
	 * @param partialReckey
	 * @param searchFieldIndex
	 * @param partialVal
	 * @param orderFieldIndex
	 * @param searchOrderType
	 * @param limit
	 * @return
	 * @throws Exception
	 */
	public Vector search(String tabname, String partialReckey, int searchFieldIndex, String partialVal, int orderFieldIndex, SearchOrderType searchOrderType, int limit, RecType firstSegmentRecType) throws Exception  {

		// This variant combines a reckey prefix filter, a contains-match on one column, ordering,
		// an optional row limit, and the segment joins described for getRecord.
		String searchFieldName = getFieldName(searchFieldIndex);
		String orderFieldName = getFieldName(orderFieldIndex);
		boolean listOrDetail = (firstSegmentRecType == RecType.LIST || firstSegmentRecType == RecType.DETAIL);

		sbSQL.setLength(0);
		sbSQL.append("SELECT ");
		sbSQL.append(AppDb.TABLE_TABGEN.getColumns(AppDb.TABLE_TABGEN.getName(), "")).append(",");
		sbSQL.append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getColumns(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName(), ""));
		if (listOrDetail) {
			sbSQL.append(",");
			sbSQL.append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getColumns("s2", SECOND_SEGMENT_COLUMN_PREFIX));	
		}
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGEN.getName());
		sbSQL.append(" LEFT OUTER JOIN ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName());
		sbSQL.append(" ON (tabgen.tabname=tabgens1.s1_tabname AND tabgen.reckey=tabgens1.s1_reckey AND tabgens1.s1_rectype=?)");
		if (listOrDetail) {
			sbSQL.append(" LEFT OUTER JOIN ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName()).append(" AS s2 ");
			sbSQL.append(" ON (tabgen.tabname=s2.s1_tabname AND tabgen.reckey=s2.s1_reckey AND s2.s1_rectype=?)");
		}
		// reckey is matched as a prefix (partialReckey + "%"), while the search column is matched
		// anywhere through normalizePartialVal. With an empty partialReckey, every reckey matches.
		sbSQL.append(" WHERE tabname = ? AND reckey LIKE ? AND " + searchFieldName + " LIKE ? ");		
		// Only DESC sorts descending; ASC or any other value, including null, gives ascending. The
		// order column name comes from getFieldName, so index 0 sorts by reckey.
		sbSQL.append(" ORDER BY ").append(orderFieldName).append((searchOrderType==SearchOrderType.DESC) ? " DESC" : " ASC");
		// A limit of 0 or less means no LIMIT clause, so all matching rows are returned.
		if (limit > 0) {
			sbSQL.append(" LIMIT " + limit);
		}
		partialVal = normalizePartialVal(partialVal);

		// Binding order follows the SQL text. Example with DETAIL: 1=DETAIL, 2=LIST, 3=tabname,
		// 4=reckey prefix, 5=normalized value. A non-LIST/DETAIL type shifts the last three values
		// to 2 to 4.
		int paramCount = 0;
		DAOStatement pstmt = this.setPrepareQuery(sbSQL.toString());
		if (listOrDetail) {
			if (firstSegmentRecType == RecType.LIST) {
				paramCount = paramCount + 1;
				pstmt.setString(paramCount, TabGenSegment.getRecTypeString(RecType.LIST));
				paramCount = paramCount + 1;
				pstmt.setString(paramCount, TabGenSegment.getRecTypeString(RecType.DETAIL));
			}
			else {
				paramCount = paramCount + 1;
				pstmt.setString(paramCount, TabGenSegment.getRecTypeString(RecType.DETAIL));
				paramCount = paramCount + 1;
				pstmt.setString(paramCount, TabGenSegment.getRecTypeString(RecType.LIST));
			}
		}
		else {
			paramCount = paramCount + 1;
			pstmt.setString(paramCount, TabGenSegment.getRecTypeString(firstSegmentRecType));
		}
		paramCount = paramCount + 1;
		pstmt.setString(paramCount, tabname);
		paramCount = paramCount + 1;
		pstmt.setString(paramCount, partialReckey + "%");
		paramCount = paramCount + 1;
		pstmt.setString(paramCount, partialVal);
		
		// Logs the bound statement through its string form after every parameter is set.
		Log.println("Statement 1: " + pstmt);
		
		return this.executeQuerySQL();
	}

	/**
	 * This method perform a search on a table and return the result
	 * @param tabname
	 * @param searchFieldIndex
	 * @param partialVal
	 * @param orderFieldIndex
	 * @param searchOrderType
	 * @param limit
	 * @return
	 * @throws Exception
	 */
	public Vector search(String tabname, int searchFieldIndex, String partialVal, int orderFieldIndex, SearchOrderType searchOrderType, int limit, RecType firstSegmentRecType) throws Exception  {

		// Identical to the previous search except that there is no reckey filter, so one fewer
		// parameter is bound.
		String searchFieldName = getFieldName(searchFieldIndex);
		String orderFieldName = getFieldName(orderFieldIndex);
		boolean listOrDetail = (firstSegmentRecType == RecType.LIST || firstSegmentRecType == RecType.DETAIL);

		sbSQL.setLength(0);
		sbSQL.append("SELECT ");
		sbSQL.append(AppDb.TABLE_TABGEN.getColumns(AppDb.TABLE_TABGEN.getName(), "")).append(",");
		sbSQL.append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getColumns(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName(), ""));
		if (listOrDetail) {
			sbSQL.append(",");
			sbSQL.append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getColumns("s2", SECOND_SEGMENT_COLUMN_PREFIX));	
		}
		sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGEN.getName());
		sbSQL.append(" LEFT OUTER JOIN ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName());
		sbSQL.append(" ON (tabgen.tabname=tabgens1.s1_tabname AND tabgen.reckey=tabgens1.s1_reckey AND tabgens1.s1_rectype=?)");
		if (listOrDetail) {
			sbSQL.append(" LEFT OUTER JOIN ").append(AppDb.TABLE_TABGEN_FIRST_SEGMENT.getName()).append(" AS s2 ");
			sbSQL.append(" ON (tabgen.tabname=s2.s1_tabname AND tabgen.reckey=s2.s1_reckey AND s2.s1_rectype=?)");
		}
		sbSQL.append(" WHERE tabname = ? AND " + searchFieldName + " LIKE ? ");		
		sbSQL.append(" ORDER BY ").append(orderFieldName).append((searchOrderType==SearchOrderType.DESC) ? " DESC" : " ASC");
		if (limit > 0) {
			sbSQL.append(" LIMIT " + limit);
		}
		// Logs the SQL text before any parameters are bound.
		Log.println(sbSQL.toString());
		partialVal = normalizePartialVal(partialVal);

		// Example with LIST: 1=LIST, 2=DETAIL, 3=tabname, 4=normalized value. Any other type gives
		// 1=its rectype, 2=tabname, 3=value.
		int paramCount = 0;
		DAOStatement pstmt = this.setPrepareQuery(sbSQL.toString());
		if (listOrDetail) {
			if (firstSegmentRecType == RecType.LIST) {
				paramCount = paramCount + 1;
				pstmt.setString(paramCount, TabGenSegment.getRecTypeString(RecType.LIST));
				paramCount = paramCount + 1;
				pstmt.setString(paramCount, TabGenSegment.getRecTypeString(RecType.DETAIL));
			}
			else {
				paramCount = paramCount + 1;
				pstmt.setString(paramCount, TabGenSegment.getRecTypeString(RecType.DETAIL));
				paramCount = paramCount + 1;
				pstmt.setString(paramCount, TabGenSegment.getRecTypeString(RecType.LIST));
			}
		}
		else {
			paramCount = paramCount + 1;
			pstmt.setString(paramCount, TabGenSegment.getRecTypeString(firstSegmentRecType));
		}
		paramCount = paramCount + 1;
		pstmt.setString(paramCount, tabname);
		paramCount = paramCount + 1;
		pstmt.setString(paramCount, partialVal);
		
		Log.println("Statement 2: " + pstmt);

		return this.executeQuerySQL();
	}

	/**
	 * Return the record count for the table specified
	 * @param tabName
	 * @return
	 */
	public int getRecordCount(String tabName) {
		
		// Counts the rows for one tabname. Any exception is logged and swallowed, so the caller
		// gets 0 both for an empty table and for a failed query.
		int iRet = 0;
		
		try {
			sbSQL.setLength(0);
			sbSQL.append("SELECT COUNT(*) AS nreccount");
			sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGEN.getName());	
			sbSQL.append(" WHERE ").append("tabname = ?");
			
			// setPrepareQuery returns the statement, so the single parameter is bound directly on
			// its result.
			setPrepareQuery(sbSQL.toString()).setString(1, tabName);

			// Execute query
			DAOResultset rs = this.executeRawQuery();  
			// COUNT(*) yields exactly one row, so the loop sets iRet once.
			while ( rs.next() ) {
				iRet = rs.getInt("nreccount");
			}
			
			rs.close();

		}
		catch (Exception E) {
			Log.printException(this, E);
		}

		return iRet;
	}
	
		
	/**
	 * Return the record count for the table and the reckey specified
	 * @param tabName
	 * @param recKey
	 * @param useLike
	 * @return
	 */
	public int getRecordCount(String tabName, String recKey, boolean useLike) {

		// Counts rows for one tabname, matching reckey either as a prefix or exactly. Example:
		// recKey "AB" with useLike counts "AB", "ABC" and so on; without useLike it counts only
		// "AB". Errors return 0, as in the one-argument form.
		int iRet = 0;

		try {
			sbSQL.setLength(0);
			sbSQL.append("SELECT COUNT(*) AS nreccount");
			sbSQL.append(" FROM  ").append(AppDb.TABLE_TABGEN.getName());	
			sbSQL.append(" WHERE ").append("tabname = ?");
			if (useLike) {
				sbSQL.append(" AND ").append("reckey LIKE ?");
			}
			else {
				sbSQL.append(" AND ").append("reckey = ?");
			}

			DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
			pstmt.setString(1, tabName);
			// Both branches leave exactly two placeholders, so the binding is shared and only the
			// trailing wildcard differs.
			pstmt.setString(2, recKey + (useLike ? "%" : ""));
			
			// Execute query
			DAOResultset rs = this.executeRawQuery();  
			while ( rs.next() ) {
				iRet = rs.getInt("nreccount");
			}

			rs.close();

		}
		catch (Exception E) {
			Log.printException(this, E);
		}

		return iRet;
	}
	
	
	@Override
	public int insertRecord(ModelInterface recordI, boolean markAsModified) throws Exception {

		// The 23 placeholders are bound as reckey, tabname, val01 to val20, then modified. This
		// relies on getColumns() listing the columns in that order.
		TabGen rec = (TabGen) recordI; 
		// The modified column holds 1 when markAsModified is true and 0 otherwise.
		int modifiedValue = 1;

		sbSQL.setLength(0);
		sbSQL.append("INSERT INTO ").append(AppDb.TABLE_TABGEN.getName());
		sbSQL.append(" ( ").append(AppDb.TABLE_TABGEN.getColumns()).append(" ) ");
		sbSQL.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");

		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());

		pstmt.setString(1, rec.getKey());
		pstmt.setString(2, rec.getTabName());

		// The values are written with the getCompleteValNN getters, whereas getReferenceValue
		// reads with getValNN.
		pstmt.setString(3, rec.getCompleteVal01());
		pstmt.setString(4, rec.getCompleteVal02());
		pstmt.setString(5, rec.getCompleteVal03());
		pstmt.setString(6, rec.getCompleteVal04());
		pstmt.setString(7, rec.getCompleteVal05());
		pstmt.setString(8, rec.getCompleteVal06());
		pstmt.setString(9, rec.getCompleteVal07());
		pstmt.setString(10, rec.getCompleteVal08());
		pstmt.setString(11, rec.getCompleteVal09());
		pstmt.setString(12, rec.getCompleteVal10());
		pstmt.setString(13, rec.getCompleteVal11());
		pstmt.setString(14, rec.getCompleteVal12());
		pstmt.setString(15, rec.getCompleteVal13());
		pstmt.setString(16, rec.getCompleteVal14());
		pstmt.setString(17, rec.getCompleteVal15());
		pstmt.setString(18, rec.getCompleteVal16());
		pstmt.setString(19, rec.getCompleteVal17());
		pstmt.setString(20, rec.getCompleteVal18());
		pstmt.setString(21, rec.getCompleteVal19());
		pstmt.setString(22, rec.getCompleteVal20());

		pstmt.setInt(23, markAsModified ? modifiedValue : 0);		

		return this.executeUpdateSQL();
	}

	
	@Override
	public int updateRecord(ModelInterface recordI, boolean markAsModified)	throws Exception {

		// Only the value columns and the modified flag are rewritten. reckey and tabname appear
		// only in WHERE, so this cannot move a row to another key, and it affects nothing if the
		// key does not exist.
		TabGen rec = (TabGen) recordI; 
		int modifiedValue = 1;
	
		sbSQL.setLength(0);
		sbSQL.append("UPDATE ").append(AppDb.TABLE_TABGEN.getName());			
		sbSQL.append(" SET ");
		sbSQL.append(" val01 = ? ");
		sbSQL.append(",val02 = ? ");
		sbSQL.append(",val03 = ? ");
		sbSQL.append(",val04 = ? ");
		sbSQL.append(",val05 = ? ");
		sbSQL.append(",val06 = ? ");
		sbSQL.append(",val07 = ? ");
		sbSQL.append(",val08 = ? ");
		sbSQL.append(",val09 = ? ");
		sbSQL.append(",val10 = ? ");
		sbSQL.append(",val11 = ? ");
		sbSQL.append(",val12 = ? ");
		sbSQL.append(",val13 = ? ");
		sbSQL.append(",val14 = ? ");
		sbSQL.append(",val15 = ? ");
		sbSQL.append(",val16 = ? ");
		sbSQL.append(",val17 = ? ");
		sbSQL.append(",val18 = ? ");
		sbSQL.append(",val19 = ? ");
		sbSQL.append(",val20 = ? ");
		sbSQL.append(",modified = ? ");
		sbSQL.append(" WHERE ");
		sbSQL.append(" reckey = ? ");
		sbSQL.append(" AND tabname = ? ");

		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());

		pstmt.setString(1, rec.getCompleteVal01());
		pstmt.setString(2, rec.getCompleteVal02());
		pstmt.setString(3, rec.getCompleteVal03());
		pstmt.setString(4, rec.getCompleteVal04());
		pstmt.setString(5, rec.getCompleteVal05());
		pstmt.setString(6, rec.getCompleteVal06());
		pstmt.setString(7, rec.getCompleteVal07());
		pstmt.setString(8, rec.getCompleteVal08());
		pstmt.setString(9, rec.getCompleteVal09());
		pstmt.setString(10, rec.getCompleteVal10());
		pstmt.setString(11, rec.getCompleteVal11());
		pstmt.setString(12, rec.getCompleteVal12());
		pstmt.setString(13, rec.getCompleteVal13());
		pstmt.setString(14, rec.getCompleteVal14());
		pstmt.setString(15, rec.getCompleteVal15());
		pstmt.setString(16, rec.getCompleteVal16());
		pstmt.setString(17, rec.getCompleteVal17());
		pstmt.setString(18, rec.getCompleteVal18());
		pstmt.setString(19, rec.getCompleteVal19());
		pstmt.setString(20, rec.getCompleteVal20());
		
		pstmt.setInt(21, markAsModified ? modifiedValue : 0);		

		// The key is bound last, reckey before tabname, which matches the order in the WHERE
		// clause.
		pstmt.setString(22, rec.getKey());
		pstmt.setString(23, rec.getTabName());

		return this.executeUpdateSQL();		
	}

	
	@Override
	public int deleteRecord(ModelInterface recordI)	throws Exception {
		
		// Deletes the single row matching the record's reckey and tabname.
		TabGen rec = (TabGen) recordI; 
		
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_TABGEN.getName());
		sbSQL.append(" WHERE reckey= ? AND tabname= ? ");

		DAOStatement pstmt = setPrepareQuery(sbSQL.toString());
		pstmt.setString(1, rec.getKey());
		pstmt.setString(2, rec.getTabName());

		return this.executeUpdateSQL();		
	}
	
	
	public int deleteTable(String tabName) throws Exception {
	
		// Removes every row whose tabname matches, and returns the count from executeUpdateSQL.
		sbSQL.setLength(0);
		sbSQL.append("DELETE FROM ").append(AppDb.TABLE_TABGEN.getName());
		sbSQL.append(" WHERE tabname= ? ");
	
		setPrepareQuery(sbSQL.toString()).setString(1, tabName);
	
		return this.executeUpdateSQL();		
	}

	@Override
	public int massiveInsertOrReplaceRecord(ModelInterface recordI, boolean markAsModified) throws Exception {

		// Fills the statement returned by the base class's getMassiveInsertOrReplaceStatement with
		// the same 23-value order as insertRecord. The column list in
		// getSqlStatementForMassiveInsertOrReplace has to stay in that same order.
		int modifiedValue = 1;
		TabGen rec = (TabGen) recordI; 
		DAOStatement pstmt = this.getMassiveInsertOrReplaceStatement();

		pstmt.setString(1, rec.getKey());
		pstmt.setString(2, rec.getTabName());

		pstmt.setString(3, rec.getCompleteVal01());
		pstmt.setString(4, rec.getCompleteVal02());
		pstmt.setString(5, rec.getCompleteVal03());
		pstmt.setString(6, rec.getCompleteVal04());
		pstmt.setString(7, rec.getCompleteVal05());
		pstmt.setString(8, rec.getCompleteVal06());
		pstmt.setString(9, rec.getCompleteVal07());
		pstmt.setString(10, rec.getCompleteVal08());
		pstmt.setString(11, rec.getCompleteVal09());
		pstmt.setString(12, rec.getCompleteVal10());
		pstmt.setString(13, rec.getCompleteVal11());
		pstmt.setString(14, rec.getCompleteVal12());
		pstmt.setString(15, rec.getCompleteVal13());
		pstmt.setString(16, rec.getCompleteVal14());
		pstmt.setString(17, rec.getCompleteVal15());
		pstmt.setString(18, rec.getCompleteVal16());
		pstmt.setString(19, rec.getCompleteVal17());
		pstmt.setString(20, rec.getCompleteVal18());
		pstmt.setString(21, rec.getCompleteVal19());
		pstmt.setString(22, rec.getCompleteVal20());

		pstmt.setInt(23, markAsModified ? modifiedValue : 0);		

		return this.executeMassiveInsertOrReplaceSQL();
	}

	/**
	 * It returns the reference value according to the index of ref value to return (idxVal: 1-20) and the TabGen object
	 * @return
	 */
	public String getReferenceValue(int idxVal, TabGen tg) {
	
		// Returns the value column selected by idxVal. Any index outside 1 to 20 matches no case
		// and returns the empty string.
		String findRef = "";
	
		switch (idxVal) {
		case 1:
			findRef = tg.getVal01(); break;
		case 2:
			findRef = tg.getVal02(); break;
		case 3:
			findRef = tg.getVal03(); break;
		case 4:
			findRef = tg.getVal04(); break;
		case 5:
			findRef = tg.getVal05(); break;
		case 6:
			findRef = tg.getVal06(); break;
		case 7:
			findRef = tg.getVal07(); break;
		case 8:
			findRef = tg.getVal08(); break;
		case 9:
			findRef = tg.getVal09(); break;
		case 10:
			findRef = tg.getVal10(); break;
		case 11:
			findRef = tg.getVal11(); break;
		case 12:
			findRef = tg.getVal12(); break;
		case 13:
			findRef = tg.getVal13(); break;
		case 14:
			findRef = tg.getVal14(); break;
		case 15:
			findRef = tg.getVal15(); break;
		case 16:
			findRef = tg.getVal16(); break;
		case 17:
			findRef = tg.getVal17(); break;
		case 18:
			findRef = tg.getVal18(); break;
		case 19:
			findRef = tg.getVal19(); break;
		case 20:
			findRef = tg.getVal20(); break;
		}
		
		return findRef;
	}

	
	
	@Override
	protected ModelInterface getRecordFromResultSet(DAOResultset rs) throws Exception {

		// Builds the base record from the tabgen columns by name. Note that the constructor takes
		// tabname before reckey, the reverse of the insert binding order.
		TabGen tg = new TabGen(
				rs.getString("tabname"), 
				rs.getString("reckey"), 
				rs.getString("val01"), 
				rs.getString("val02"), 
				rs.getString("val03"), 
				rs.getString("val04"), 
				rs.getString("val05"), 
				rs.getString("val06"), 
				rs.getString("val07"), 
				rs.getString("val08"), 
				rs.getString("val09"), 
				rs.getString("val10"), 
				rs.getString("val11"), 
				rs.getString("val12"), 
				rs.getString("val13"), 
				rs.getString("val14"), 
				rs.getString("val15"), 
				rs.getString("val16"), 
				rs.getString("val17"), 
				rs.getString("val18"), 
				rs.getString("val19"), 
				rs.getString("val20")
				);
		
		// Try to get the tabgens1 value
		try {
			// Reads the first segment from the s1_ columns. If reading any of them throws, for
			// example when the query made no join, the exception is logged and the record is
			// returned without a first segment.
			TabGenSegment tgS1 = new TabGenSegment(
					rs.getString("s1_reckey"),
					rs.getString("s1_rectype"),
					rs.getString("s1_tabname"),
					rs.getInt("s1_isupdated"),
					rs.getString("s1_val01"),
					rs.getString("s1_val02"),
					rs.getString("s1_val03"),
					rs.getString("s1_val04"),
					rs.getString("s1_val05"),
					rs.getString("s1_val06"),
					rs.getString("s1_val07"),
					rs.getString("s1_val08"),
					rs.getString("s1_val09"),
					rs.getString("s1_val10")
			);
			tg.setTabGenFirstSegment(tgS1);
		}
		catch (Exception e) {
			Log.println("TabGenFirstSegment not found.");
		}
		
		// Try to get the tabgens2 value
		try {
			// Reads the second segment from the s2_s1_ columns, which the queries select only for
			// LIST or DETAIL. If any read throws, the record is returned without a second segment.
			TabGenSegment tgS2 = new TabGenSegment(
					rs.getString("s2_s1_reckey"),
					rs.getString("s2_s1_rectype"),
					rs.getString("s2_s1_tabname"),
					rs.getInt("s2_s1_isupdated"),
					rs.getString("s2_s1_val01"),
					rs.getString("s2_s1_val02"),
					rs.getString("s2_s1_val03"),
					rs.getString("s2_s1_val04"),
					rs.getString("s2_s1_val05"),
					rs.getString("s2_s1_val06"),
					rs.getString("s2_s1_val07"),
					rs.getString("s2_s1_val08"),
					rs.getString("s2_s1_val09"),
					rs.getString("s2_s1_val10")
			);
			tg.setTabGenSecondSegment(tgS2);
		}
		catch (Exception e) {
			Log.println("TabGenSecondSegment not found.");
		}
		
		return tg;
	}

	
	@Override
	protected StringBuffer getSqlStatementForMassiveInsertOrReplace() {

		// Uses its own buffer instead of the shared sbSQL, so building this statement does not
		// overwrite SQL that another method is assembling.
		StringBuffer sbSQLMI = new StringBuffer();

		sbSQLMI.setLength(0);
		// SQLite's INSERT OR REPLACE deletes any existing row that conflicts on a unique or
		// primary key and then inserts the new one. The placeholder count must remain 23 to match
		// the binding in massiveInsertOrReplaceRecord.
		sbSQLMI.append("INSERT OR REPLACE INTO ").append(AppDb.TABLE_TABGEN.getName());
		sbSQLMI.append(" ( ").append(AppDb.TABLE_TABGEN.getColumns()).append(" ) ");
		sbSQLMI.append(" VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ) ");

		return sbSQLMI;
	}

}
