/*
 * Collects per-question summary rows and renders them either as an HTML page with inline CSS or as
 * an A4 PDF built with iText. Callers fill a SummaryRowGenerator for one question (set values,
 * call addRow once per value, then getSummaryRow) and pass the result to addContent, which keeps
 * only rows that carry non-blank value text. getSummary then wraps the same row vector in a
 * Summary, which writes summary.html or summary.pdf, by default under the public download folder.
 * Both outputs read the title colours from AppParams, and both resolve optional header and footer
 * images relative to that folder. The PDF path shares the static fonts, whose colour is reset on
 * every row table.
 */
package com.belsaro.mdc.android.app;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.gui.R;
import com.belsaro.mdc.android.model.Question;
import com.belsaro.mdc.android.model.TabGen;
import com.belsaro.mdc.android.model.TabGenDef;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Vector;

import org.apache.commons.io.IOUtils;

public class AppDataCollectionSummary {

    /**
     * Default output names: the HTML and PDF names are used under the public download folder when
     * no target file is given, while the CSS name is written into the app's private files
     * directory by createCssContent.
     */
    public static final String HTML_FILE_NAME = "summary.html";
    public static final String PDF_FILE_NAME = "summary.pdf";
    public static final String CSS_FILE_NAME = "summary.css";

    /**
     * Placeholders that getHtmlFileContent puts at the start and end of the body;
     * getHtmlSummaryFile swaps them for image markup, or deletes them when no image applies.
     */
    private static final String HEADER_MARKER = "%HEADER%";
    private static final String FOOTER_MARKER = "%FOOTER%";

    /**
     * These fonts are static and mutable: pdfAddRowTable changes their colour on every call, so
     * the last colour set stays in effect for every later PDF in the same process.
     */
    private final static Font PDF_TAB_TITLE_FONT = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.NORMAL);
    private final static Font PDF_TAB_CONTENT_FONT = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    /**
     * Android ARGB ints; they reach iText only through getBaseColor.
     */
    private final static int PDF_CELL_BORDER_COLOR = Color.parseColor("#EEEEEE");
    private final static int PDF_IMG_CELL_BORDER_COLOR = Color.parseColor("#EEEEEE");
    private final static int PDF_CELL_ODD_BACKGROUND_COLOR = Color.parseColor("#EEEEEE");

    /**
     * Margins and the header height are in PDF points (1/72 inch); the header height is used both
     * as the fixed cell height and as the target height for the header and footer images.
     */
    private final static int PDF_LEFT_MARGIN = 20;
    private final static int PDF_RIGHT_MARGIN = 50;
    private final static int PDF_TOP_MARGIN = 80;
    private final static int PDF_BOTTOM_MARGIN = 70;
    private final static int PDF_HEADER_HEIGHT = 40;

    /**
     * Rows in insertion order; Summary objects returned by getSummary hold this same vector, so
     * rows added later show up in them.
     */
    private Context mContext = null;
    private Vector<SummaryRow> mvSummaryRow = null;
    /**
     * Becomes true once any row passes the content check, and stays true from then on.
     */
    private boolean mHasContent = false;

    public AppDataCollectionSummary(Context aContext) {
        mContext = aContext;
        mvSummaryRow = new Vector<SummaryRow>();
        mHasContent = false;
    }

    /**
     * Plain case-sensitive substring test anywhere in the text, not only at the end, and it
     * requires at least one character before the dot. For example "photo.png" matches, ".png" does
     * not (index 0), and "a.gif.txt" does. A null argument throws.
     */
    private static boolean containsImageFileName(String s) {
        return (s.indexOf(".jpg") > 0 || s.indexOf(".png") > 0 || s.indexOf(".bmp") > 0 || s.indexOf(".gif") > 0);
    }

    public static String getValContent(String sVal, boolean bHtml) {
        String sRet;
        if (containsImageFileName(sVal)) {
            // Image
            if (bHtml) {
                sRet = "<img class='valimg' src='file://" + TextUtils.htmlEncode(sVal) + "'/>";
            } else {
                sRet = "Acquisita sul dispositivo";
            }
        } else {
            sRet = bHtml ? TextUtils.htmlEncode(sVal) : sVal;
        }
        return sRet;
    }

    /**
     * Prepares text for a JavaScript double-quoted string that sits inside a single-quoted HTML
     * attribute. Backslashes are doubled first so the escapes added afterwards are not doubled
     * again; the final HTML encoding is undone by the browser before the script runs. Example: a
     * line break becomes the two characters backslash and n. Null becomes an empty string.
     */
    private static String toJsArgument(String s) {
        String sJs = s == null ? "" : s;
        sJs = sJs.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        return TextUtils.htmlEncode(sJs);
    }

    /**
     * Joins the TabGen values at the question's summary field indexes with ", ", skipping empty
     * values, in index-list order. Example: indexes [2,0] with values "Rome" and "" give "Rome".
     * It returns "" when the question has no summary configuration or tg is null, and callers then
     * fall back to val1. Every call is logged.
     */
    private static String getValTabGen(Question q, TabGen tg) {
        String sRet = "";
        if (q.isSummaryPresent() && tg != null) {
            Vector<Integer> vFields = q.getSummaryTabGenFields();

            int fieldIdx;
            String fieldVal;
            for (int i = 0, max = vFields.size(); i < max; i++) {
                fieldIdx = vFields.get(i);
                fieldVal = tg.getVal(fieldIdx);
                if (fieldVal.length() > 0) {
                    sRet += (sRet.length() == 0 ? fieldVal : ", " + fieldVal);
                }
            }
        }
        Log.println("GetValTabGen OF: " + q.getDesc() + "  " + sRet);
        return sRet;
    }

    /**
     * BaseColor is pre-set to 0 so a failing constructor still yields a usable colour.
     */
    private static BaseColor getBaseColor(int iColorInt) {
        BaseColor retBaseColor = new BaseColor(0);
        try {
            retBaseColor = new BaseColor(iColorInt);
        } catch (Exception ef) {
            Log.println("Unable to return BaseColor of: " + iColorInt);
        }
        return retBaseColor;
    }

    /**
     * The int colour is the fallback. A missing '#' is added before parsing, so "FF0000" and
     * "#FF0000" give the same result. A null or unparsable string keeps the fallback and is
     * logged.
     */
    private static BaseColor getBaseColor(String sColor, int iColorInt) {
        BaseColor retBaseColor = getBaseColor(iColorInt);
        try {
            retBaseColor = new BaseColor(Color.parseColor(sColor.startsWith("#") ? sColor : "#" + sColor));
        } catch (Exception ef) {
            Log.println("Unable to return BaseColor of: #" + sColor);
        }
        return retBaseColor;
    }

    // Public method
    public boolean hasContent() {
        // True once at least one row has been accepted through addContent, including the
        // placeholder that getSummary adds.
        return mHasContent;
    }

    /**
     * Rows whose values are all blank are dropped silently and do not set the content flag.
     */
    public void addContent(SummaryRow summaryRow) {
        if (summaryRow.hasContent()) {
            mHasContent = true;
            mvSummaryRow.add(summaryRow);
        }
    }

    /**
     * aPos must lie between 0 and the current row count, otherwise Vector throws; a row without
     * content is ignored before the index is checked.
     */
    public void addContent(SummaryRow summaryRow, int aPos) {
        if (summaryRow.hasContent()) {
            mHasContent = true;
            mvSummaryRow.insertElementAt(summaryRow, aPos);
        }
    }

    /**
     * With no accepted rows, a single placeholder row is added: a dummy question with idd 0 (no
     * goto link, spacer icon), its header hidden, and the "data not found" resource text as its
     * only value. Adding it sets mHasContent, so a second call does not add another placeholder.
     */
    public Summary getSummary() {
        if (!mHasContent) {
            int idd = 0;
            int level = 0;
            int sectionId = 0;
            int position = 0;
            int fast = 0;
            int tipo = 0;
            String vmask = "";

            String field_name = "";
            String txt = "";
            String txt_old = "";
            String txt_html = "";
            String help_text = "";
            String constraints = "";

            Question qDummy = new Question(idd, level, field_name, sectionId, position, fast, txt, tipo, txt_old,
                    txt_html, help_text, vmask, constraints, "", "", "", "", "");

            // The header is hidden so only the message line is rendered, without an empty title
            // bar.
            SummaryRowGenerator rowGenerator = getSummaryRowGenerator(qDummy, true);
            rowGenerator.setVal1(mContext.getString(R.string.msgSummaryDataNotFound));
            rowGenerator.addRow();
            addContent(rowGenerator.getSummaryRow());
        }
        return new Summary(mvSummaryRow);
    }

    // SUBCLASS

    public static SummaryRowGenerator getSummaryRowGenerator(Question q, boolean bHideQuestionHeader) {
        return new SummaryRowGenerator(q, bHideQuestionHeader);
    }

    /**
     * Builds the values of one question's row. Each addRow snapshots the current val1, val2, table
     * definition and table into a SummaryRowValue, then clears val1, val2 and the table. The
     * definition is not cleared, so it carries over to later values until setValTable is called
     * again.
     */
    public static class SummaryRowGenerator {

        private TabGen mTabGen;
        private TabGenDef mTabGenDef;
        private String mVal1;
        private String mVal2;
        private Question q;
        private boolean hideQuestionHeader;
        /**
         * Handed by reference to every SummaryRow this generator creates, so rows and generator
         * share one list.
         */
        private Vector<SummaryRowValue> vOfSummaryRowValue;

        private SummaryRowGenerator(Question q, boolean bHideQuestionHeader) {
            this.q = q;
            hideQuestionHeader = bHideQuestionHeader;
            vOfSummaryRowValue = new Vector<AppDataCollectionSummary.SummaryRowValue>();
            resetSubValuesFields();
        }

        /**
         * mTabGenDef is deliberately left alone here; see the class comment.
         */
        private void resetSubValuesFields() {
            mVal1 = "";
            mVal2 = "";
            mTabGen = null;
        }

        public void setVal1(String aVal) {
            mVal1 = aVal;
        }

        public void setVal2(String aVal) {
            mVal2 = aVal;
        }

        public void setValTable(TabGenDef aDef, TabGen aTable) {
            mTabGenDef = aDef;
            mTabGen = aTable;
        }

        /**
         * Call this once per value; values set after the last addRow are never seen by
         * getSummaryRow.
         */
        public void addRow() {
            SummaryRowValue value = new SummaryRowValue(mVal1, mVal2, mTabGenDef, mTabGen);
            vOfSummaryRowValue.add(value);
            resetSubValuesFields();
        }

        /**
         * The returned row shares this generator's value list, so any addRow made afterwards also
         * changes that row.
         */
        public SummaryRow getSummaryRow() {
            SummaryRow sr = new SummaryRow(q, hideQuestionHeader, vOfSummaryRowValue);
            return sr;
        }
    }

    /**
     * One question block in the summary: the question (for title, icon and table fields), a flag
     * that hides its title, and its ordered values.
     */
    public static class SummaryRow implements Serializable {
        private static final long serialVersionUID = -4325990170729554816L;
        private Question q;
        private String tag = "";
        private boolean hideQuestionHeader;
        private Vector<SummaryRowValue> vOfSummaryRowValue;

        private SummaryRow(Question q, boolean bHideQuestionHeader, Vector<SummaryRowValue> byRef_vOfSummaryRowValue) {
            this.q = q;
            hideQuestionHeader = bHideQuestionHeader;
            vOfSummaryRowValue = byRef_vOfSummaryRowValue;
        }

        public Question getQ() {
            return q;
        }

        /**
         * Returns one string per value: the table text from getValTabGen (or val1 when that is
         * empty), then val2 after a newline. The table text is used only when val1 is non-empty.
         * Example: val1 "x", val2 "note", no table fields gives "x\nnote"; val1 "" and val2 "note"
         * gives "note". pdfAddRowTable splits these strings on the newline again.
         */
        public Vector<String> getSummaryRawDataStringList() {
            Vector<String> vData = new Vector<String>();
            StringBuffer sbData;
            for (SummaryRowValue srv : vOfSummaryRowValue) {
                sbData = new StringBuffer();
                String sValTg = AppDataCollectionSummary.getValTabGen(q, srv.getTg());
                if (srv.getVal1().length() > 0) {
                    if (sValTg.length() == 0) {
                        sValTg = srv.getVal1();
                    }
                    sbData.append(sValTg);
                }
                if (srv.getVal2().length() > 0) {
                    sbData.append((sbData.length() > 0 ? "\n" : "") + srv.getVal2());
                }
                vData.add(sbData.toString());
            }
            return vData;
        }

        public Vector<SummaryRowValue> getSummaryRowValueList() {
            return vOfSummaryRowValue;
        }

        /**
         * True as soon as any value has non-blank val1 or val2 after trimming; a table alone does
         * not count. The buffer accumulates, so the first non-blank value ends the loop.
         */
        public boolean hasContent() {
            boolean bRet = false;
            StringBuffer sbData = new StringBuffer();
            for (SummaryRowValue srv : vOfSummaryRowValue) {
                sbData.append(StringUtils.trim(srv.getVal1()));
                sbData.append(StringUtils.trim(srv.getVal2()));
                if (sbData.length() > 0) {
                    bRet = true;
                    break;
                }
            }
            return bRet;
        }

        public boolean isHideQuestionHeader() {
            return hideQuestionHeader;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public String toString() {
            return "SummaryRow{" + "mCurrentQuestion=" + q + ", tag='" + tag + '\'' + ", vOfSummaryRowValue="
                    + vOfSummaryRowValue + '}';
        }
    }

    /**
     * Immutable snapshot of one value; the table getters are private and are reached only from the
     * enclosing class.
     */
    public static class SummaryRowValue implements Serializable {
        private static final long serialVersionUID = -6225990170729556486L;

        private String val1;
        private String val2;
        private TabGenDef tgDef;
        private TabGen tg;

        private SummaryRowValue(String aVal1, String aVal2, TabGenDef aTgDef, TabGen aTg) {
            val1 = aVal1;
            val2 = aVal2;
            tgDef = aTgDef;
            tg = aTg;
        }

        public String getVal1() {
            return val1;
        }

        public String getVal2() {
            return val2;
        }

        private TabGenDef getTgDef() {
            return tgDef;
        }

        private TabGen getTg() {
            return tg;
        }
    }

    /**
     * Non-static inner class: it needs the outer instance's Context for the files directory,
     * assets and resources.
     */
    public class Summary implements Serializable {

        private static final long serialVersionUID = 2348711687629668345L;
        private Vector<SummaryRow> mvSummaryRow;

        private Summary(Vector<SummaryRow> aSummaryRow) {
            mvSummaryRow = aSummaryRow;
        }

        /**
         * Colours must be passed as hex digits without '#', because the rules put '#' in front of
         * them; getHtmlFileContent strips it beforehand.
         */
        private StringBuffer getCssContent(String sTitleTextColor, String sTitleBackgroundColor, String sTitleBorderColor) {
            StringBuffer sbCss = new StringBuffer();
            sbCss.append("\n * {");
            sbCss.append("\n    -webkit-tap-highlight-color: rgba(0, 0, 0, 0);");
            sbCss.append("\n }");
            sbCss.append("\n html, body {");
            sbCss.append("\n \tmargin:0;");
            sbCss.append("\n \tpadding-top:8px;");
            sbCss.append("\n \tpadding-bottom:0px;");
            sbCss.append("\n \tpadding-left:4px;");
            sbCss.append("\n \tpadding-right:0px;");
            sbCss.append("\n }");
            sbCss.append("\n body {");
            sbCss.append("\n \tcolor:#757575;");
            sbCss.append("\n }");
            sbCss.append("\n a {");
            sbCss.append("\n \toutline:0;");
            sbCss.append("\n }");
            sbCss.append("\n div.title {");
            sbCss.append("\n \tcolor:#" + sTitleTextColor + ";");
            sbCss.append("\n \tbackground-color:#" + sTitleBackgroundColor + ";");
            sbCss.append("\n }");
            sbCss.append("\n div.title > div.text {");
            sbCss.append("\n \tmin-height:32px;");
            sbCss.append("\n \tborder-bottom:1px #" + sTitleBorderColor + " solid;");
            sbCss.append("\n \tmargin-bottom:5px;");
            sbCss.append("\n \tfont-size:14px;");
            sbCss.append("\n \tfont-weight:bold;");
            sbCss.append("\n }");
            sbCss.append("\n div.title > div.icon {");
            sbCss.append("\n \tfloat:left;");
            sbCss.append("\n \twidth:24px;");
            sbCss.append("\n \theight:24px;");
            sbCss.append("\n }");
            sbCss.append("\n div.title > div.icon > img {");
            sbCss.append("\n \twidth:24px;");
            sbCss.append("\n \theight:24px;");
            sbCss.append("\n }");
            sbCss.append("\n div.content {");
            sbCss.append("\n \tfont-size:14px;");
            sbCss.append("\n \tmargin-bottom:10px;");
            sbCss.append("\n }");
            // Shared 40px left margin aligns the title text and the content block to the right of
            // the 24px title icon.
            sbCss.append("\n div.title > div.text, div.content {");
            sbCss.append("\n \tmargin-right:10px;");
            sbCss.append("\n \tmargin-left:40px;");
            sbCss.append("\n \tline-height:25px;");
            sbCss.append("\n }");
            sbCss.append("\n table {");
            sbCss.append("\n \twidth:100%;");
            sbCss.append("\n \tborder-spacing: 0;");
            sbCss.append("\n \tborder-collapse: collapse;");
            sbCss.append("\n }");
            sbCss.append("\n table td {");
            sbCss.append("\n \tvertical-align:middle;");
            sbCss.append("\n }");
            // Only even table rows get a bottom border; the HTML builder starts a new tr for val2,
            // so that line separates one value from the next.
            sbCss.append("\n table tr:nth-child(even) td {");
            sbCss.append("\n \t border-bottom-style: solid;");
            sbCss.append("\n \t border-width: 1px;");
            sbCss.append("\n \t border-color: #F6F6F6;");
            sbCss.append("\n }");
            sbCss.append("\n table td.val1 {");
            sbCss.append("\n \tvertical-align:middle;");
            sbCss.append("\n }");
            sbCss.append("\n table td.val2 {");
            sbCss.append("\n \tpadding-left:40px;");
            sbCss.append("\n \tvertical-align:middle;");
            sbCss.append("\n }");
            sbCss.append("\n table td.val3 {");
            sbCss.append("\n \twidth:1%;");
            sbCss.append("\n }");
            sbCss.append("\n table td.val3 img {");
            sbCss.append("\n \twidth:32px;");
            sbCss.append("\n \theight:32px;");
            sbCss.append("\n \tvertical-align:middle;");
            sbCss.append("\n }");
            // Class used by getValContent for image answers, so photos stretch to the table width.
            sbCss.append("\n table img.valimg {");
            sbCss.append("\n \twidth:100%;");
            sbCss.append("\n \tmargin-top:7px;");
            sbCss.append("\n }");
            return sbCss;
        }

        /**
         * Writes the same CSS as the inline style into the app's private files directory. The
         * returned File is set before the stream opens, so it is returned even when writing fails;
         * failures are only logged.
         */
        private File createCssContent(String sTitleTextColor, String sTitleBackgroundColor, String sTitleBorderColor) {
            StringBuffer sbCss = getCssContent(sTitleTextColor, sTitleBackgroundColor, sTitleBorderColor);
            File cssFile = null;
            FileOutputStream fos = null;
            try {
                cssFile = new File(mContext.getFilesDir(), CSS_FILE_NAME);
                fos = new FileOutputStream(cssFile);
                fos.write(sbCss.toString().getBytes());
                fos.close();
            } catch (Exception ef) {
                Log.printException(this, ef);
            } finally {
                try {
                    fos.close();
                } catch (Exception ex) {
                }
            }
            return cssFile;
        }

        /**
         * Returns a WebView asset URL for the question type icon. Example: tipo 3 gives
         * /android_asset/summary/ab_type_3.png. A null question or one with idd 0 or below gets
         * the spacer icon, which is what the placeholder and the header/footer bars use.
         */
        private String getQuestionImageName(Question question) {
            String sName = "/android_asset/summary/ab_type_spacer.png";
            final String BASE_IMAGE_NAME = "/android_asset/summary/ab_type_";
            if (question != null && question.getIdd() > 0) {
                sName = BASE_IMAGE_NAME + question.getTipo() + ".png";
            }
            return sName;
        }

        // Ritorna il byte array che rappresenta l'immagine selezionata
        private byte[] getQuestionImageBytes(Question question) {
            // The asset path here is relative to the assets root, without the URL prefix used for
            // HTML. There is no idd check, so it relies on an icon existing for the type; when it
            // is missing, the result is an empty array and the error is logged.
            byte[] imgBytes = new byte[0];
            InputStream is = null;
            try {
                is = mContext.getAssets().open("summary/ab_type_" + question.getTipo() + ".png");
                imgBytes = IOUtils.toByteArray(is);
            } catch (Exception e) {
                Log.printException(this, e);
            } finally {
                IOUtils.closeQuietly(is);
            }
            return imgBytes;
        }

        /**
         * Builds the whole HTML document: inline CSS, header marker, one title and table per row,
         * footer marker. Image tags for answers come from getValContent.
         */
        private String getHtmlFileContent() {
            StringBuffer sbHtml = new StringBuffer();

            AppParams params = AppParams.getInstance();
            String sTitleBackgroundColor = params.getStringValue("guicustomsummarytitlebackgroundcolor");
            String sTitleBorderColor = params.getStringValue("guicustomsummarytitlebordercolor");
            String sTitleTextColor = params.getStringValue("guicustomsummarytitletextcolor");

            // AppParams may store colours with or without '#'; only bare hex digits are kept, e.g.
            // "#1A2B3C" becomes "1A2B3C".
            if (sTitleBackgroundColor.startsWith("#")) {
                sTitleBackgroundColor = sTitleBackgroundColor.substring(1);
            }
            if (sTitleBorderColor.startsWith("#")) {
                sTitleBorderColor = sTitleBorderColor.substring(1);
            }
            if (sTitleTextColor.startsWith("#")) {
                sTitleTextColor = sTitleTextColor.substring(1);
            }

            sbHtml.append("\n   <!DOCTYPE html>");
            sbHtml.append("\n   <html>");
            sbHtml.append("\n   <head>");
            sbHtml.append("\n       <meta charset='UTF-8'/>");
            sbHtml.append("\n       <style type='text/css'>");
            sbHtml.append(getCssContent(sTitleTextColor, sTitleBackgroundColor, sTitleBorderColor).toString());
            sbHtml.append("\n\t\t</style>");
            sbHtml.append("\n   </head>");
            sbHtml.append("\n   <body>");
            sbHtml.append(HEADER_MARKER); // Add header marker

            for (SummaryRow sr : mvSummaryRow) {
                Question q = sr.getQ();

                // Rows with hidden headers only add their content table, so they appear as a
                // continuation of the previous title.
                if (!sr.isHideQuestionHeader()) {
                    // Only real questions (idd above 0) that do not hide navigation get a
                    // clickable title calling goToQuestion on the page object named htmlsummary,
                    // which the hosting WebView must provide. The description is inserted without
                    // escaping, so any markup in it is rendered.
                    if (sr.getQ().getIdd() > 0 && !sr.getQ().isHideGotoInSummary()) {
                        sbHtml.append("\n   <div class='title' onClick='htmlsummary.goToQuestion(" + sr.getQ().getIdd() + ")'>");
                        sbHtml.append("\n       <div class='icon'><img src='" + getQuestionImageName(q) + "' alt=''/></div>");
                        sbHtml.append("\n       <div class='text'>" + q.getDesc() + "</div>");
                        sbHtml.append("\n   </div>");
                    } else {
                        sbHtml.append("\n   <div class='title'>");
                        sbHtml.append("\n       <div class='icon'><img src='" + getQuestionImageName(q) + "' alt=''/></div>");
                        sbHtml.append("\n       <div class='text'>" + q.getDesc() + "</div>");
                        sbHtml.append("\n   </div>");
                    }
                }

                boolean existVal1;
                boolean existVal2;
                boolean existVal3;
                int subValueCount = 0;

                sbHtml.append("\n\t\t<div class='content'>");
                sbHtml.append("\n\t\t\t<table>");

                for (SummaryRowValue srv : sr.getSummaryRowValueList()) {
                    subValueCount++;
                    // Each value becomes at most two table rows: val1 on the first, val2 on its
                    // own row below, with a record-detail link cell when the value has a
                    // multi-field table.
                    existVal1 = (srv.getVal1().length() > 0) ? true : false;
                    existVal2 = (srv.getVal2().length() > 0) ? true : false;
                    // The detail link needs both the table definition and the table data, and only
                    // appears for definitions with more than one field.
                    existVal3 = (srv.getTgDef() != null && srv.getTg() != null && srv.getTgDef().hasMoreOneFields()) ? true : false;

                    sbHtml.append("\n\t\t\t\t<tr>");
                    if (existVal1) {

                        // When the question lists summary fields and the value has a table, the
                        // joined table text replaces val1.
                        String sValTg = AppDataCollectionSummary.getValTabGen(sr.getQ(), srv.getTg());

                        sbHtml.append("\n\t\t\t\t\t<td class='val1'>"
                                + (sValTg.length() == 0 ? AppDataCollectionSummary.getValContent(srv.getVal1(), true) : TextUtils.htmlEncode(sValTg)) + "</td>");

                        // The empty cell gives the val1 row two cells, matching the val2 row that
                        // ends with the link cell.
                        if (existVal2 && existVal3) {
                            sbHtml.append("\n\t\t\t\t\t<td></td>"); // Dummy col
                        }
                    }
                    // The current tr is closed so val2 starts a new row; when val1 was empty, this
                    // leaves an empty tr before it.
                    if (existVal2) {
                        sbHtml.append("\n\t\t\t\t</tr>");
                        sbHtml.append("\n\t\t\t\t<tr>");
                        sbHtml.append("\n\t\t\t\t\t<td class='val2'>" + AppDataCollectionSummary.getValContent(srv.getVal2(), true) + "</td>");
                        if (existVal3) {
                            // Table name and key go through toJsArgument because they sit inside a
                            // JavaScript string within a single-quoted href.
                            sbHtml.append("\n\t\t\t\t\t<td class='val3'><a href='javascript:htmlsummary.showRecordDetail(\"" + toJsArgument(srv.getTg().getTabName())
                                    + "\",\"" + toJsArgument(srv.getTg().getKey())
                                    + "\");'><img src='/android_asset/summary/record_detail.png' alt=''/></a></td>");
                        }
                    } else {
                        // Without val2 the link cell stays on the val1 row.
                        if (existVal3) {
                            sbHtml.append("\n\t\t\t\t\t<td class='val3'><a href='javascript:htmlsummary.showRecordDetail(\"" + toJsArgument(srv.getTg().getTabName())
                                    + "\",\"" + toJsArgument(srv.getTg().getKey())
                                    + "\");'><img src='/android_asset/summary/record_detail.png' alt=''/></a></td>");
                        }
                    }
                    sbHtml.append("\n\t\t\t\t</tr>");
                }

                sbHtml.append("\n\t\t\t</table>");
                sbHtml.append("\n\t\t</div>");
            }

            sbHtml.append(FOOTER_MARKER); // Add footer marker

            sbHtml.append("\n   </body>");
            sbHtml.append("\n</html>");

            String sHtml = sbHtml.toString();
            sHtml = StringUtils.replace(sHtml, "??", "&agrave;");
            sHtml = StringUtils.replace(sHtml, "??", "&egrave;");
            sHtml = StringUtils.replace(sHtml, "??", "&egrave;");
            sHtml = StringUtils.replace(sHtml, "??", "&igrave;");
            sHtml = StringUtils.replace(sHtml, "??", "&ograve;");
            sHtml = StringUtils.replace(sHtml, "??", "&ugrave;");

            return sHtml;
        }

        public File getHtmlSummaryFile() {
            return getHtmlSummaryFile("", "", null);
        }

        public File getHtmlSummaryFile(File htmlFile) {
            return getHtmlSummaryFile("", "", htmlFile);
        }

        public File getHtmlSummaryFile(String aRelativeHeaderImgFileName, String aRelativeFooterImgFileName) {
            return getHtmlSummaryFile(aRelativeHeaderImgFileName, aRelativeFooterImgFileName, null);
        }

        /**
         * Flow: build the HTML, swap each marker for image markup when its file exists under the
         * public download folder, delete leftover markers, then write the file. Example: header
         * "logo.png" is looked up as the download folder + "/logo.png". The File is returned even
         * when writing failed; errors are only logged.
         */
        public File getHtmlSummaryFile(String aRelativeHeaderImgFileName, String aRelativeFooterImgFileName, File htmlFile) {
            FileOutputStream fos = null;

            String htmlSummary = getHtmlFileContent();
            String sHeaderImgFileName;
            String sFooterImgFileName;
            String downloadRootFolderName = AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME;

            // Check on header image file name
            if (aRelativeHeaderImgFileName != null && aRelativeHeaderImgFileName.length() > 0) {
                sHeaderImgFileName = downloadRootFolderName + "/" + aRelativeHeaderImgFileName;
                File f = new File(sHeaderImgFileName);
                if (f.exists()) {
                    StringBuffer headerHtml = new StringBuffer();
                    headerHtml.append("<table class='mainTable' border='0' cellpadding='3' cellspacing='0'>");
                    headerHtml.append("<tr>");
                    headerHtml.append("<td>");
                    headerHtml.append("<img src='" + sHeaderImgFileName + "' style='width:100%'/>");
                    headerHtml.append("</td>");
                    headerHtml.append("</tr>");
                    headerHtml.append("</table>");
                    headerHtml.append("<br/>");
                    headerHtml.append("<div class='title'>");
                    headerHtml.append("    <div class='icon'><img src='" + getQuestionImageName(null) + "' alt=''/></div>");
                    headerHtml.append("    <div class='text'></div>");
                    headerHtml.append("</div>");
                    headerHtml.append("<br/>");

                    // The header block is the full-width image followed by an empty title bar with
                    // the spacer icon, separating it from the first question.
                    htmlSummary = StringUtils.replace(htmlSummary, HEADER_MARKER, headerHtml.toString());
                }
            }

            // Check on footer image file name
            if (aRelativeFooterImgFileName != null && aRelativeFooterImgFileName.length() > 0) {
                sFooterImgFileName = downloadRootFolderName + "/" + aRelativeFooterImgFileName;
                File f = new File(sFooterImgFileName);
                if (f.exists()) {
                    StringBuffer footerHtml = new StringBuffer();
                    footerHtml.append("<br/>");
                    footerHtml.append("<div class='title'>");
                    footerHtml.append("    <div class='icon'><img src='" + getQuestionImageName(null) + "' alt=''/></div>");
                    footerHtml.append("    <div class='text'></div>");
                    footerHtml.append("</div>");
                    footerHtml.append("<br/>");
                    footerHtml.append("<table class='mainTable' border='0' cellpadding='3' cellspacing='0'>");
                    footerHtml.append("<tr>");
                    footerHtml.append("<td>");
                    footerHtml.append("<img src='" + sFooterImgFileName + "' style='width:100%'/>");
                    footerHtml.append("</td>");
                    footerHtml.append("</tr>");
                    footerHtml.append("</table>");
                    footerHtml.append("<br/>");

                    // The footer mirrors the header: an empty title bar first, then the image.
                    htmlSummary = StringUtils.replace(htmlSummary, FOOTER_MARKER, footerHtml.toString());
                }
            }

            // Remove unused markers
            htmlSummary = StringUtils.replace(htmlSummary, HEADER_MARKER, "");
            htmlSummary = StringUtils.replace(htmlSummary, FOOTER_MARKER, "");

            try {
                if (htmlFile == null) {
                    htmlFile = new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME, HTML_FILE_NAME);
                }
                fos = new FileOutputStream(htmlFile);
                // String.getBytes uses the platform charset, which is UTF-8 on Android and matches
                // the meta charset declared in the head.
                fos.write(htmlSummary.getBytes());

                fos.close();
            } catch (Exception ef) {
                Log.printException(this, ef);
            } finally {
                try {
                    fos.close();
                } catch (Exception ex) {
                }
            }

            return htmlFile;
        }

        /**
         * iText page event: it draws the header (image plus page number) and the footer image at
         * the end of every page. Image paths are resolved once here and stay empty when a name is
         * blank or its file is missing, which turns that part off.
         */
        private class TableHeader extends PdfPageEventHelper {

            private String header;
            private PdfTemplate total;
            private String headerImgFileName = "";
            private String footerImgFileName = "";

            public TableHeader(String aRelativeHeaderImgFileName, String aRelativeFooterImgFileName) {
                String tmpHeaderImgFileName;
                String tmpFooterImgFileName;

                // Check header image file name
                if (aRelativeHeaderImgFileName != null && aRelativeHeaderImgFileName.length() > 0) {
                    tmpHeaderImgFileName = AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME + "/" + aRelativeHeaderImgFileName;
                    File f = new File(tmpHeaderImgFileName);
                    if (f.exists()) {
                        headerImgFileName = tmpHeaderImgFileName;
                    }
                }

                // Check footer image file name
                if (aRelativeFooterImgFileName != null && aRelativeFooterImgFileName.length() > 0) {
                    tmpFooterImgFileName = AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME + "/" + aRelativeFooterImgFileName;
                    File f = new File(tmpFooterImgFileName);
                    if (f.exists()) {
                        footerImgFileName = tmpFooterImgFileName;
                    }
                }
            }

            public void setHeader(String header) {
                this.header = header;
            }

            @Override
            public void onOpenDocument(PdfWriter writer, Document document) {
                total = writer.getDirectContent().createTemplate(30, 16);
            }

            @Override
            public void onEndPage(PdfWriter writer, Document document) {
                String text;

                // Without a header image, no page number is drawn either, because the label is
                // part of the header table.
                if (headerImgFileName.length() > 0) {
                    try {
                        PdfPTable tableHeader = new PdfPTable(2);
                        // Width is the A4 width minus both document margins: 595 - 50 - 20 = 525
                        // points.
                        int tableWidth = (int) (PageSize.A4.getWidth() - document.rightMargin() - document.leftMargin());
                        tableHeader.setTotalWidth(tableWidth);
                        tableHeader.setLockedWidth(true);
                        tableHeader.getDefaultCell().setFixedHeight(PDF_HEADER_HEIGHT);

                        Image img = Image.getInstance(headerImgFileName);
                        // The image is scaled to exactly the header height; for example, a
                        // 200-unit-high image gives 40/200 = 0.2, i.e. scalePercent(20).
                        float scale = PDF_HEADER_HEIGHT / img.getHeight();
                        img.scalePercent(scale * 100);
                        PdfPCell cellImg = new PdfPCell(img);
                        cellImg.setPadding(2);
                        cellImg.setBorderColor(getBaseColor(PDF_IMG_CELL_BORDER_COLOR));
                        cellImg.setBorder(Rectangle.BOTTOM);
                        tableHeader.addCell(cellImg);

                        // Current page number, read while the page is being finished.
                        text = String.format("Pagina %d", writer.getPageNumber());
                        PdfPCell cellLine = new PdfPCell(new Phrase(text, PDF_TAB_CONTENT_FONT));
                        cellLine.setBorderColor(getBaseColor(PDF_IMG_CELL_BORDER_COLOR));
                        cellLine.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cellLine.setBorder(Rectangle.BOTTOM);
                        tableHeader.addCell(cellLine);

                        // Written at x = 20 with its top edge at page height minus PDF_LEFT_MARGIN
                        // (842 - 20 = 822 points), inside the 80-point top margin reserved by the
                        // document.
                        tableHeader.writeSelectedRows(0, -1, PDF_LEFT_MARGIN, (PageSize.A4.getHeight() - PDF_LEFT_MARGIN), writer.getDirectContent());
                    } catch (Exception ex) {
                        // onEndPage cannot throw checked exceptions, so image loading errors are
                        // wrapped as runtime exceptions; they end the PDF build and are caught in
                        // getPdfSummaryFile.
                        throw new ExceptionConverter(ex);
                    }
                }
                if (footerImgFileName.length() > 0) {
                    try {
                        PdfPTable tableFooter = new PdfPTable(1);
                        int tableWidth = (int) (PageSize.A4.getWidth() - document.rightMargin() - document.leftMargin());
                        tableFooter.setTotalWidth(tableWidth);
                        tableFooter.setLockedWidth(true);
                        tableFooter.getDefaultCell().setFixedHeight(PDF_HEADER_HEIGHT);

                        Image img = Image.getInstance(footerImgFileName);
                        float scale = PDF_HEADER_HEIGHT / img.getHeight();
                        img.scalePercent(scale * 100);
                        PdfPCell cellImg = new PdfPCell(img);
                        cellImg.setPadding(2);
                        cellImg.setBorderColor(getBaseColor(PDF_IMG_CELL_BORDER_COLOR));
                        cellImg.setBorder(Rectangle.TOP);
                        tableFooter.addCell(cellImg);

                        // Top edge at y = 65, inside the 70-point bottom margin; with a 40-point
                        // height, the footer occupies roughly y 25 to 65.
                        tableFooter.writeSelectedRows(0, -1, PDF_LEFT_MARGIN, 65, writer.getDirectContent());
                    } catch (Exception ex) {
                        throw new ExceptionConverter(ex);
                    }
                }
            }
        }

        /**
         * One-column container at full width; each cell of it holds the nested tables of one
         * titled group.
         */
        private PdfPTable pdfGetMainTable(Document document) {
            PdfPTable table = new PdfPTable(1);
            table.setWidthPercentage(100);
            return table;
        }

        /**
         * Borderless cell with 8-point padding, used as the container for one group's tables.
         */
        private PdfPCell pdfGetMainTableCell() {
            PdfPCell cell = new PdfPCell();
            cell.setBorder(0);
            cell.setPadding(8);
            return cell;
        }

        /**
         * completeRow closes the single-column row right away, so each group ends up on its own
         * row.
         */
        private void pdfMainTableAddRow(PdfPTable mainTable, PdfPCell cell1) {
            mainTable.addCell(cell1);
            mainTable.completeRow();
        }

        /**
         * Builds a two-column table (10% / 90%) for one row: an optional title line with the type
         * icon and the styled title, then one or two lines per value. The narrow left column holds
         * only the icon or empty spacer cells. Line shading alternates across all lines of this
         * table. The finished table is added to the given container cell.
         */
        private void pdfAddRowTable(PdfPCell mainCell, SummaryRow sr) throws Exception {
            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{.1f, .9f});

            // fromHtml strips markup and decodes entities, because the description may hold HTML
            // that is rendered as such on the HTML side.
            final String title = Html.fromHtml(sr.getQ().getDesc()).toString();
            String value1;
            String value2;

            Vector<String> dataList = sr.getSummaryRawDataStringList();
            AppParams params = AppParams.getInstance();
            String sTitleBackgroundColor = params.getStringValue("guicustomsummarytitlebackgroundcolor");
            String sTitleBorderColor = params.getStringValue("guicustomsummarytitlebordercolor");
            String sTitleTextColor = params.getStringValue("guicustomsummarytitletextcolor");

            if (!sr.isHideQuestionHeader()) {
                // Sets the colour on the shared static font, which affects every later title.
                PDF_TAB_TITLE_FONT.setColor(getBaseColor(sTitleTextColor, Color.BLACK));
                try {
                    // An image that cannot be read throws and is skipped silently; the title cell
                    // is still added.
                    Image img = Image.getInstance(getQuestionImageBytes(sr.getQ()));
                    img.scaleToFit(22, 22);
                    img.setAlignment(Image.ALIGN_CENTER);
                    PdfPCell cellTitleImg = new PdfPCell(img);
                    cellTitleImg.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTitleImg.setBorder(PdfPCell.NO_BORDER);
                    table.addCell(cellTitleImg);
                } catch (Exception ex) {
                }

                PdfPCell cellTitle = new PdfPCell(new Phrase(title, PDF_TAB_TITLE_FONT));
                cellTitle.setPaddingBottom(10);
                cellTitle.setUseAscender(true);
                cellTitle.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellTitle.setVerticalAlignment(Element.ALIGN_BOTTOM);
                cellTitle.setBorderWidthBottom(1);
                cellTitle.setBorder(Rectangle.BOTTOM);
                cellTitle.setBackgroundColor(getBaseColor(sTitleBackgroundColor, Color.LTGRAY));
                cellTitle.setBorderColor(getBaseColor(sTitleBorderColor, Color.DKGRAY));
                table.addCell(cellTitle);
            }

            // Content lines use the same grey (0x757575) as the HTML body text.
            PDF_TAB_CONTENT_FONT.setColor(getBaseColor(0x757575));
            boolean val1woval2 = false;

            boolean oddLine = true;
            // Each raw string holds val1 text and, optionally, val2 after a newline (see
            // getSummaryRawDataStringList); the token count decides between one and two lines.
            for (String value : dataList) {
                StringTokenizerUtils stk = new StringTokenizerUtils(value, "\n");
                final int valueCount = stk.size();
                value1 = "";
                value2 = "";
                // A per-value copy, so the size change (12 for one line, 10 when there is a second
                // line) does not touch the shared font.
                Font contentFont = new Font(PDF_TAB_CONTENT_FONT);
                if (valueCount > 0) {
                    value1 = Html.fromHtml(stk.getString(1)).toString();
                    contentFont.setSize(12);
                }
                if (valueCount > 1) {
                    value2 = Html.fromHtml(stk.getString(2)).toString();
                    contentFont.setSize(10);
                }

                // Val1 Dummy Cell
                PdfPCell cellDummyVal1 = new PdfPCell(new Phrase(""));
                cellDummyVal1.setBorder(PdfPCell.NO_BORDER);
                table.addCell(cellDummyVal1);

                PdfPCell cellVal1;

                // An answer that names an image file is drawn from that file, fitted into 300x300
                // points. A file that cannot be loaded throws out of this method and aborts the
                // whole PDF.
                if (containsImageFileName(value1)) {
                    Image img = Image.getInstance(value1);
                    img.scaleToFit(300, 300);
                    img.setAlignment(Image.ALIGN_CENTER);
                    cellVal1 = new PdfPCell(img);
                    cellVal1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellVal1.setPadding(4);
                } else {
                    cellVal1 = new PdfPCell(new Phrase(value1, contentFont));
                    cellVal1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellVal1.setPaddingBottom(6);
                    if (valueCount > 1) {
                        // Two-line values are indented by 20 once a one-line value has appeared
                        // earlier in this row, otherwise they start flush.
                        cellVal1.setPaddingLeft(val1woval2 ? 20 : 0);
                    }
                }
                cellVal1.setBorder(PdfPCell.NO_BORDER);
                // Toggles before each line, starting from true, so the first line is plain, the
                // second shaded, the third plain, and so on.
                oddLine = !oddLine ? true : false;
                if (oddLine) {
                    cellVal1.setBackgroundColor(getBaseColor(PDF_CELL_ODD_BACKGROUND_COLOR));
                }
                table.addCell(cellVal1);
                table.completeRow();

                if (valueCount > 1) {

                    // Val2 Dummy Cell
                    PdfPCell cellDummyVal2 = new PdfPCell(new Phrase(""));
                    cellDummyVal2.setBorder(PdfPCell.NO_BORDER);
                    table.addCell(cellDummyVal2);

                    PdfPCell cellVal2 = new PdfPCell(new Phrase(value2, contentFont));
                    // The second line sits 20 points deeper than the first: 20 normally, 40 after
                    // a one-line value.
                    cellVal2.setPaddingLeft(val1woval2 ? 40 : 20);
                    cellVal2.setPaddingBottom(6);
                    cellVal2.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellVal2.setBorder(PdfPCell.NO_BORDER);
                    oddLine = !oddLine ? true : false;
                    if (oddLine) {
                        cellVal2.setBackgroundColor(getBaseColor(PDF_CELL_ODD_BACKGROUND_COLOR));
                    }
                    table.addCell(cellVal2);
                    table.completeRow();
                }

                // Once set, the extra indentation stays for all later values of this row.
                if (valueCount == 1) {
                    val1woval2 = true;
                }
            }
            mainCell.addElement(table);
        }

        public File getPdfSummaryFile() {
            return getPdfSummaryFile("", "", null);
        }

        public File getPdfSummaryFile(File aPdfFile) {
            return getPdfSummaryFile("", "", aPdfFile);
        }

        public File getPdfSummaryFile(String aRelativeHeaderImgFileName, String aRelativeFooterImgFileName) {
            return getPdfSummaryFile(aRelativeHeaderImgFileName, aRelativeFooterImgFileName, null);
        }

        /**
         * Opens an A4 document with the header/footer page event, then walks the rows. A row with
         * a visible title first closes the current container cell into the main table and starts a
         * new one; a row with a hidden title appends to the current cell, so it joins the previous
         * group. When the first row has a visible title, the first container row is empty. On any
         * exception the error is logged, the stream is closed and null is returned.
         */
        public File getPdfSummaryFile(String aRelativeHeaderImgFileName, String aRelativeFooterImgFileName, File aPdfFile) {
            PdfWriter writer;
            FileOutputStream fos = null;
            try {
                if (aPdfFile == null) {
                    aPdfFile = new File(AppGlobalConstant.PUBLIC_ROOT_DOWNLOAD_FOLDER_NAME, PDF_FILE_NAME);
                }
                // The margins leave room for the header (top 80) and footer (bottom 70) that
                // TableHeader draws outside the flowing content.
                Document document = new Document(PageSize.A4, PDF_LEFT_MARGIN, PDF_RIGHT_MARGIN, PDF_TOP_MARGIN, PDF_BOTTOM_MARGIN);
                fos = new FileOutputStream(aPdfFile);
                writer = PdfWriter.getInstance(document, fos);
                writer.setPageEvent(new TableHeader(aRelativeHeaderImgFileName, aRelativeFooterImgFileName));

                document.open();

                PdfPTable mainTable = pdfGetMainTable(document);
                PdfPCell cell = pdfGetMainTableCell();

                for (SummaryRow sr : mvSummaryRow) {
                    if (!sr.isHideQuestionHeader()) {
                        pdfMainTableAddRow(mainTable, cell);
                        cell = pdfGetMainTableCell();
                    }
                    pdfAddRowTable(cell, sr);
                }
                // Adds the last open cell, which would otherwise be lost.
                pdfMainTableAddRow(mainTable, cell);

                document.add(mainTable);
                // Closing the document writes out the PDF and, by default, also closes the
                // underlying stream.
                document.close();
            } catch (Exception ef) {
                Log.printException(this, ef);
                IOUtils.closeQuietly(fos);
                aPdfFile = null;
            }
            return aPdfFile;
        }

        /**
         * Returns the live row vector shared with the outer instance, not a copy.
         */
        public Vector<SummaryRow> getSummaryRows() {
            return mvSummaryRow;
        }
    }
}
