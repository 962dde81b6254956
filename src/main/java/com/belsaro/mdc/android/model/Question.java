/*
 * Holds one question's definition as plain fields (ids, text, the tipo code, the qorder sort key
 * and the string fields azione*, condizione*) together with its current answer and related
 * vectors, and decodes behaviour options from those strings on demand. Nearly every is/get method
 * first narrows by getTipo() or by getMacroTipo(), which folds the tipo codes from QuestionType
 * into broader groups, and then scans condizione for a pipe-wrapped tag such as "|RO|" or a keyed
 * tag "|KEY:value|". A keyed value runs up to the next '|', and several such values are JSON read
 * with Gson into the nested classes LookupDefaultThumbnail, LookupRowButton, ImageHeader and
 * UiTheme.UiThemeSpecs. Nothing is cached: each call re-parses the current field values, so a
 * setter takes effect on the next call. compare orders questions by qorder.
 */
package com.belsaro.mdc.android.model;

import com.google.gson.Gson;
import com.belsaro.android.lib.log.Log;
import com.belsaro.android.lib.modelinterface.ModelInterface;
import com.belsaro.android.lib.modelinterface.SortableInterface;
import com.belsaro.android.lib.util.NumberUtils;
import com.belsaro.android.lib.util.StringTokenizerUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.belsaro.mdc.android.app.AppDataCollectionSummary;
import com.belsaro.mdc.android.app.AppGlobalConstant;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The TIPO_* and MACRO_TIPO_* constants used unqualified throughout come from the QuestionType
 * interface, and the class implements SortableInterface through compare below.
 */
public class Question implements ModelInterface, SortableInterface, Serializable, QuestionType {

    /**
     * Fixed stream version id, so serialized instances stay readable as long as the serialized
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -3854162573747185379L;

    /**
     * azione is read differently by tipo: getMinChars and getMaxChars split it as "min|max" for
     * text-like types, while isTgaAnswerItemsSingleSelect converts the whole string to an integer
     * for tabgenacq types.
     */
    private String azione;
    private String azioneelse;
    private String azioneelsep1;
    private String azioneelsep2;
    /**
     * For tabgenacq macro types getIdgrAcq parses azionep1 as an integer.
     */
    private String azionep1;
    /**
     * For grid tipos getRangeMin and getRangeMax split azionep2 as "min|max".
     */
    private String azionep2;
    /**
     * Pipe-delimited option string scanned by most is/get methods below; a tag is matched with its
     * surrounding pipes, so the first and last tag need a leading and a trailing '|' in the stored
     * string to be found.
     */
    private String condizione;
    /**
     * For lookup macro types condizionep1 holds FIELD_VALUES_SEPARATOR fields (table name first,
     * then reference ids and values), in groups split by MULTI_VALUES_SEPARATOR; for integer and
     * decimal tipos it holds "min|max".
     */
    private String condizionep1;
    /**
     * Read only by getLookupAlternativeTableName, which takes its first field.
     */
    private String condizionep2;
    private String condizioneval;
    /**
     * Keeps the constructor's desc unchanged, while setDesc replaces only desc, so the two can
     * diverge after construction.
     */
    private String originalDesc;
    private String desc;
    private String valdef;

    /**
     * Separator between fields inside one group, e.g. "min|max" or a lookup table spec.
     */
    public static final String FIELD_VALUES_SEPARATOR = "|";

    public static final String FIELD_VALUES_SEPARATOR_SPECS = ":";

    /**
     * Separator between groups of fields in condizionep1, parsed first by
     * getReferenceLookupQuestionId and getReferenceLookupTabgenValRef before each group is split
     * by FIELD_VALUES_SEPARATOR.
     */
    public static final String MULTI_VALUES_SEPARATOR = "||";

    private int idd;
    private int idq;
    private int idri;
    private int qorder;
    private int required;
    private int tipo;

    private Answer answer;
    /**
     * These vectors stay null until a setter assigns them; hasValue treats a null vector the same
     * as an empty one.
     */
    private Vector<AnswerExt> vAnswersExt = null;
    private Vector<AnswerExtra> vExtraValueAnswersExtra = null;
    private Vector<AnswerItem> vAnswerItems = null;
    private Vector<TabGenAcq> vTabGenAcq = null;
    /**
     * Created lazily by getSummaryRow, so it is null only until the first getSummaryRow call or
     * when setSummaryRow passes null.
     */
    private Vector<AppDataCollectionSummary.SummaryRow> vOfSummaryRow;

    /**
     * Starts as "" rather than null; isForcedReferenceValue treats blank text as not forced.
     */
    private String forcedReferenceValue = "";

    /**
     * Starts as null, unlike forcedReferenceValue, and is only changed through
     * setLastReferenceValueUsed.
     */
    private String lastReferenceValueUsed = null;

    /**
     * Set only through setSummaryPDF (trimmed); when non-empty it overrides the "|PDF:" file name
     * in getSummaryPDF.
     */
    private String forcedSummaryPdfFileName = "";


    /**
     * The parameter order (idq, idd, desc, tipo, ...) differs from the field order, so callers
     * must follow this signature; desc seeds both originalDesc and desc, and the answer and vector
     * fields are left for setters.
     */
    public Question(int idq, int idd, String desc, int tipo, int idri, int qorder, String valdef,
                    int required, String condizioneval, String condizione, String condizionep1, String condizionep2,
                    String azione, String azioneelse, String azionep1, String azionep2, String azioneelsep1, String azioneelsep2) {

        this.azione = azione;
        this.azioneelse = azioneelse;
        this.azioneelsep1 = azioneelsep1;
        this.azioneelsep2 = azioneelsep2;
        this.azionep1 = azionep1;
        this.azionep2 = azionep2;
        this.condizione = condizione;
        this.condizionep1 = condizionep1;
        this.condizionep2 = condizionep2;
        this.condizioneval = condizioneval;
        this.originalDesc = desc;
        this.desc = desc;
        this.valdef = valdef;
        this.idd = idd;
        this.idq = idq;
        this.idri = idri;
        this.qorder = qorder;
        this.required = required;
        this.tipo = tipo;
    }

    public String getOriginalDesc() {
        return this.originalDesc;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getValdef() {
        return this.valdef;
    }

    public int getIdd() {
        return this.idd;
    }

    public int getIdq() {
        return this.idq;
    }

    public int getIdri() {
        return this.idri;
    }

    public int getQorder() {
        return this.qorder;
    }

    public int getRequired() {
        return this.required;
    }

    public int getTipo() {
        return this.tipo;
    }

    public Answer getAnswer() {
        return this.answer;
    }

    public Vector<AnswerExt> getListOfAnswersExt() {
        return this.vAnswersExt;
    }

    public Vector<AnswerExtra> getListOfExtraValueAnswersExtra() {
        return this.vExtraValueAnswersExtra;
    }

    public Vector<TabGenAcq> getAvailableTabGenAcq() {
        return this.vTabGenAcq;
    }

    public String getAzione() {
        return this.azione;
    }

    public String getAzioneelse() {
        return this.azioneelse;
    }

    public String getAzioneelsep1() {
        return this.azioneelsep1;
    }

    public String getAzioneelsep2() {
        return this.azioneelsep2;
    }

    public String getAzionep1() {
        return this.azionep1;
    }

    public String getAzionep2() {
        return this.azionep2;
    }

    public String getCondizione() {
        return this.condizione;
    }

    public String getCondizionep1() {
        return this.condizionep1;
    }

    public String getCondizionep2() {
        return this.condizionep2;
    }

    public String getCondizioneval() {
        return this.condizioneval;
    }

    public String getForcedReferenceValue() {
        return this.forcedReferenceValue;
    }

    public boolean isForcedReferenceValue() {
        // Trimming first means a value made only of spaces counts as not forced.
        String sVal = StringUtils.trim(this.forcedReferenceValue);
        return (sVal.length() > 0);
    }

    public String getLastReferenceValueUsed() {
        return this.lastReferenceValueUsed;
    }

    public boolean isLastReferenceValueUsed() {
        // Same blank test as isForcedReferenceValue, applied to lastReferenceValueUsed.
        String sVal = StringUtils.trim(this.lastReferenceValueUsed);
        return (sVal.length() > 0);
    }



    /**
     * Creates the vector on first call, so it never returns null; callers get the live vector and
     * their additions stay on this question.
     */
    public Vector<AppDataCollectionSummary.SummaryRow> getSummaryRow() {
        if (vOfSummaryRow == null) {
            this.vOfSummaryRow = new Vector<AppDataCollectionSummary.SummaryRow>();
        }
        return vOfSummaryRow;
    }



    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setValdef(String valdef) {
        this.valdef = valdef;
    }

    public void setIdd(int idd) {
        this.idd = idd;
    }

    public void setIdq(int idq) {
        this.idq = idq;
    }

    public void setIdri(int idri) {
        this.idri = idri;
    }

    public void setQorder(int qorder) {
        this.qorder = qorder;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public void setAvailableAnswerItems(Vector<AnswerItem> vAnswerItems) {
        this.vAnswerItems = vAnswerItems;
    }

    public Vector<AnswerItem> getAvailableAnswerItems() {
        return this.vAnswerItems;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    /**
     * Takes a raw Vector and assigns it unchecked to the typed field, so the element type is not
     * checked here; a wrong element type surfaces only where elements are read as AnswerExt.
     */
    public void setListOfAnswersExt(Vector vAnswersExt) {
        this.vAnswersExt = vAnswersExt;
    }

    public void setListOfExtraValueAnswersExtra(Vector vExtraValueAnswersExtra) {
        this.vExtraValueAnswersExtra = vExtraValueAnswersExtra;
    }

    public void setAvailableTabGenAcq(Vector vTabGenAcq) {
        this.vTabGenAcq = vTabGenAcq;
    }

    public void setAzione(String azione) {
        this.azione = azione;
    }

    public void setAzioneelse(String azioneelse) {
        this.azioneelse = azioneelse;
    }

    public void setAzioneelsep1(String azioneelsep1) {
        this.azioneelsep1 = azioneelsep1;
    }

    public void setAzioneelsep2(String azioneelsep2) {
        this.azioneelsep2 = azioneelsep2;
    }

    public void setAzionep1(String azionep1) {
        this.azionep1 = azionep1;
    }

    public void setAzionep2(String azionep2) {
        this.azionep2 = azionep2;
    }

    public void setCondizione(String condizione) {
        this.condizione = condizione;
    }

    public void setCondizionep1(String condizionep1) {
        this.condizionep1 = condizionep1;
    }

    public void setCondizionep2(String condizionep2) {
        this.condizionep2 = condizionep2;
    }

    public void setCondizioneval(String condizioneval) {
        this.condizioneval = condizioneval;
    }

    public void setForcedReferenceValue(String forcedReferenceValue) {
        this.forcedReferenceValue = forcedReferenceValue;
    }

    public void setLastReferenceValueUsed(String lastReferenceValueUsed) {
        this.lastReferenceValueUsed = lastReferenceValueUsed;
    }

    public void setSummaryRow(Vector<AppDataCollectionSummary.SummaryRow> vOfSummaryRow) {
        this.vOfSummaryRow = vOfSummaryRow;
    }

    /**
     * True when any one of three sources holds something: an answer whose getVal() is non-empty,
     * or a non-empty extended-answer vector, or a non-empty extra-value vector; a null vector
     * counts as empty.
     */
    public boolean hasValue() {
        return (
                (
                        this.getAnswer() != null &&
                                ! this.getAnswer().getVal().isEmpty()
                )
                        ||
                        (
                                this.getListOfAnswersExt() != null &&
                                        this.getListOfAnswersExt().size() > 0)
                        ||
                        (
                                this.getListOfExtraValueAnswersExtra() != null &&
                                        this.getListOfExtraValueAnswersExtra().size() > 0
                        )
        );
    }

    /**
     * Only the four lookup macro types have a table name; it is the first FIELD_VALUES_SEPARATOR
     * field of condizionep1, so "TAB|12|V" yields "TAB", and any other type yields "".
     */
    public String getLookupTableName() {
        String lookUpTableName="";
        if (getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA   ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS    ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA     ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ        ) {
            StringTokenizerUtils stk = new StringTokenizerUtils(getCondizionep1(), Question.FIELD_VALUES_SEPARATOR);
            if (stk.size() >= 1) {
                lookUpTableName = stk.getString(1);
            }
        }
        return lookUpTableName;
    }

    /**
     * Same rule as getLookupTableName but read from condizionep2.
     */
    public String getLookupAlternativeTableName() {
        String lookUpTableName="";
        if (getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA   ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS    ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA     ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ        ) {
            StringTokenizerUtils stk = new StringTokenizerUtils(getCondizionep2(), Question.FIELD_VALUES_SEPARATOR);
            if (stk.size() >= 1) {
                lookUpTableName = stk.getString(1);
            }
        }
        return lookUpTableName;
    }

    /**
     * Reads a JSON object from a "|LDT:...|" tag for lookup macro types; null when the type does
     * not match, the tag is absent or Gson fails, since the catch discards the exception.
     */
    public LookupDefaultThumbnail getLookupUseDefaultListThumbnail() {
        LookupDefaultThumbnail ldt = null;
        if (getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA   ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS    ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA     ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ        ) {
            String tag = "|LDT:";
            // indexOf returns -1 when the tag is missing, giving indexStart = tag.length() - 1,
            // which fails the check below; for "|LDT:{...}|" at position 0, indexStart is 5 and
            // indexEnd is the next '|'.
            int indexStart = condizione.indexOf(tag) + tag.length();
            int indexEnd   = condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                // The JSON is cut at the next '|', so a pipe inside the JSON text would truncate
                // it.
                String jSonDefThumbSpecs = condizione.substring(indexStart, indexEnd);
                try {
                    Gson gson = new Gson();
                    ldt = gson.fromJson(jSonDefThumbSpecs, LookupDefaultThumbnail.class);
                }
                catch (Exception ex) {
                }
            }
        }
        return ldt;
    }

    /**
     * For lookup macro types, reads "|LDBT:...|" either as a JSON array of buttons or, failing
     * that, as a single positive integer button type; otherwise returns null.
     */
    public LookupRowButton[] getLookupRowButtons() {
        LookupRowButton[] lrbts = null;
        if (getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA   ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS    ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA     ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ        ) {
            String tag = "|LDBT:";
            int indexStart = condizione.indexOf(tag) + tag.length();
            int indexEnd   = condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                String sSpecs = condizione.substring(indexStart, indexEnd);
                try {
                    Gson gson = new Gson();
                    // Gson maps JSON keys to the same-named fields of LookupRowButton, such as
                    // icon, type and style; a parse failure is swallowed and leaves lrbts null so
                    // the numeric branch runs.
                    lrbts = gson.fromJson(sSpecs, LookupRowButton[].class);
                } catch (Exception ex) {
                }
                if (lrbts == null) {
                    // Fallback: the spec is a plain numeric button type
                    int buttonType = NumberUtils.convertStringToInteger(sSpecs, 0);
                    if (buttonType > 0) {
                        String unicodeIcon = "\ue946";
                        // Types 1 to 9 each select their own icon glyph; a positive type above 9
                        // keeps the default glyph assigned just above.
                        switch (buttonType) {
                            case 1: unicodeIcon = "\ue105"; break;
                            case 2: unicodeIcon = "\ue122"; break;
                            case 3: unicodeIcon = "\ue108"; break;
                            case 4: unicodeIcon = "\ue149"; break;
                            case 5: unicodeIcon = "\ue722"; break;
                            case 6: unicodeIcon = "\ue1a3"; break;
                            case 7: unicodeIcon = "\ue107"; break;
                            case 8: unicodeIcon = "\ue10c"; break;
                            case 9: unicodeIcon = "\ue0e3"; break;
                        }
                        // The numeric form always yields exactly one button, built with the
                        // two-argument constructor and its defaults (round style, radius 0, empty
                        // texts).
                        lrbts = new LookupRowButton[1];
                        lrbts[0] = new LookupRowButton(unicodeIcon, buttonType);
                    }
                }
            }
        }
        return lrbts;
    }

    /**
     * True only when the first reference id from getReferenceLookupQuestionId is 0 or more; an
     * empty list, or a first id of -1 from a missing or non-numeric field, gives false.
     */
    public boolean isReferenced() {
        boolean bRet = false;
        Vector<Integer> vLookupQIds = this.getReferenceLookupQuestionId();
        if (vLookupQIds.size() > 0) {
            int firstIdd = vLookupQIds.get(0);
            if (firstIdd >= 0) {
                bRet = true;
            }
            else {
                bRet = false;
            }
        }
        return bRet;
    }

    /**
     * Returns one id per group of condizionep1, in order; only lookup macro types produce entries,
     * and any other type gets an empty vector.
     */
    public Vector<Integer> getReferenceLookupQuestionId() {
        Vector<Integer> vRet = new Vector<Integer>();
        if (getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA   ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS    ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA     ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ        ) {
            String sCondP1 = getCondizionep1();
            StringTokenizerUtils stkMultiValues = new StringTokenizerUtils(sCondP1, Question.MULTI_VALUES_SEPARATOR);
            int multiFieldsIdx = 0;
            while (stkMultiValues.hasMoreElements()) {
                String fieldsValue = stkMultiValues.nextString();
                // -1 marks a group whose id field is missing or does not convert to an integer, so
                // the vector stays aligned one entry per group.
                int idd = -1;
                StringTokenizerUtils stk = new StringTokenizerUtils(fieldsValue, Question.FIELD_VALUES_SEPARATOR);
                // The first group begins with the table name, so its id is field 2; later groups
                // have no table name and carry the id in field 1, e.g. groups "T|12|V" and "34|W"
                // give [12, 34].
                if (multiFieldsIdx == 0) {
                    if (stk.size() >= 2) {
                        idd = NumberUtils.convertStringToInteger(stk.getString(2), -1);
                    }
                }
                else {
                    if (stk.size() >= 1) {
                        idd = NumberUtils.convertStringToInteger(stk.getString(1), -1);
                    }
                }
                vRet.add(idd);
                multiFieldsIdx += 1;
            }
        }
        return vRet;
    }

    /**
     * Parallel to getReferenceLookupQuestionId: one string per group, taken from the field after
     * the id (field 3 in the first group, field 2 in later ones), "" when absent, so groups
     * "T|12|V" and "34|W" give ["V", "W"].
     */
    public Vector<String> getReferenceLookupTabgenValRef() {
        Vector<String> vRet = new Vector<String>();
        if (getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA   ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS    ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA     ||
                getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ        ) {
            String sCondP1 = getCondizionep1();
            StringTokenizerUtils stkMultiValues = new StringTokenizerUtils(sCondP1, Question.MULTI_VALUES_SEPARATOR);
            int multiFieldsIdx = 0;
            while (stkMultiValues.hasMoreElements()) {
                String fieldsValue = stkMultiValues.nextString();
                String valXX = "";
                StringTokenizerUtils stk =
                        new StringTokenizerUtils(fieldsValue, Question.FIELD_VALUES_SEPARATOR);
                if (multiFieldsIdx == 0) {
                    if (stk.size() >= 3) {
                        valXX = stk.getString(3);
                    }
                } else {
                    if (stk.size() >= 2) {
                        valXX = stk.getString(2);
                    }
                }
                vRet.add(valXX);
                multiFieldsIdx += 1;
            }
        }
        return vRet;
    }



    /**
     * Like the flag methods that follow, tests for an exact pipe-wrapped tag, here "|BC|", only
     * for text, integer and memo tipos or the lookup-search macro type; the wrapping pipes keep a
     * longer tag such as "|BSC|" from matching.
     */
    public boolean isBarcodeAcquireMandatory() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                &&
                        this.condizione.indexOf("|BC|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * Same tipo set as isBarcodeAcquireMandatory, with tag "|BO|"; both flags can be present at
     * once and the methods do not rank them.
     */
    public boolean isBarcodeAcquireOptional() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                        &&
                        this.condizione.indexOf("|BO|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Same tipo set as the barcode flags, with tag "|KC|".
     */
    public boolean isKdcAcquireMandatory() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                        &&
                        this.condizione.indexOf("|KC|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Same tipo set as the barcode flags, with tag "|KO|".
     */
    public boolean isKdcAcquireOptional() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                        &&
                        this.condizione.indexOf("|KO|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Same tipo set as the barcode flags, with tag "|KUC|"; the result does not depend on the
     * "|KC|" or "|KO|" flags.
     */
    public boolean useCameraIfKdcIsNotAvailable() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                        &&
                        this.condizione.indexOf("|KUC|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Same tipo set as the barcode flags, with tag "|CF|"; "|CFL|" and "|CFP|" do not match it
     * because the closing pipe is part of the search.
     */
    public boolean isBarcodeFrontCamera() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                        &&
                        this.condizione.indexOf("|CF|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Same tipo set as the barcode flags, with tag "|BSC|".
     */
    public boolean isBarcodeFromScannerMandatory() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                        &&
                        this.condizione.indexOf("|BSC|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Same tipo set as the barcode flags, with tag "|BSCO|", which is distinct from "|BSC|"
     * because each search includes both pipes.
     */
    public boolean isBarcodeFromScannerOptional() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                        &&
                        this.condizione.indexOf("|BSCO|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Same tipo set as the barcode flags, with tag "|CFL|"; it is tested independently of "|CFP|",
     * so both can be true together.
     */
    public boolean isBarcodeCameraForceLandscape() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                        &&
                        this.condizione.indexOf("|CFL|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Same tipo set as the barcode flags, with tag "|CFP|".
     */
    public boolean isBarcodeCameraForcePortrait() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                        &&
                        this.condizione.indexOf("|CFP|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Unlike the other barcode flags this excludes the lookup-search macro type: only text,
     * integer and memo tipos are checked for "|BB|".
     */
    public boolean isBarcodeBulkMode() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO
                )
                        &&
                        this.condizione.indexOf("|BB|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Adds the photo tipo to the usual barcode tipo set, then checks for "|CA|".
     */
    public boolean isCameraAutostart() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA ||
                                this.getTipo() == TIPO_RISPOSTA_FOTO ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                        &&
                        this.condizione.indexOf("|CA|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Limited to text and integer tipos, with tag "|NF|".
     */
    public boolean isNfcAcquireObligatory() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA
                )
                        &&
                        this.condizione.indexOf("|NF|") >= 0) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Limited to text and integer tipos, with tag "|NO|".
     */
    public boolean isNfcAcquireOptional() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getTipo() == TIPO_RISPOSTA_INTERA
                )
                        &&
                        this.condizione.indexOf("|NO|") >= 0) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Text tipo only; accepts the bare tag "|MF|" or the keyed form "|MF:value|", whose value
     * isForceGPSProvider inspects.
     */
    public boolean isMapsAddressAcquireObligatory() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO
                )
                        &&
                        (
                                this.condizione.indexOf("|MF|") >= 0 ||
                                        this.condizione.indexOf("|MF:") >= 0
                        )
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Text tipo only; accepts "|MO|" or the keyed form "|MO:value|".
     */
    public boolean isMapsAddressAcquireOptional() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO
                )
                        &&
                        (
                                this.condizione.indexOf("|MO|") >= 0 ||
                                        this.condizione.indexOf("|MO:") >= 0
                        )
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Matches "|MO:GPS|" or "|MF:GPS|" with a regex and has no tipo check, so it can be true for a
     * question where neither maps flag method returns true.
     */
    public boolean isMapsAddressAcquireForceGPSProvider() {
        return Pattern.compile("\\|M[O,F]:GPS\\|").matcher(condizione).find();
    }



    /**
     * Only text tipo or the lookup-search macro type, with tag "|MK|".
     */
    public boolean isMasked() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                        &&
                        this.condizione.indexOf("|MK|") >= 0) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Any macro type other than 50 qualifies, so this flag is tested on nearly every question; the
     * tag is "|RO|".
     */
    public boolean isReadOnly() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() != 50
                )
                        &&
                        this.condizione.indexOf("|RO|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Same macro-type guard as isReadOnly, with tag "|TO|".
     */
    public boolean isAmountFieldPresent() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() != 50
                )
                        &&
                        this.condizione.indexOf("|TO|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Same macro-type guard as isReadOnly, with tag "|SC|".
     */
    public boolean isScannerAcquire() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() != 50
                )
                        &&
                        this.condizione.indexOf("|SC|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Excludes only MACRO_TIPO_FUNZIONE; the bare "|P|" enables it, while the keyed "|P:list|"
     * also supplies the field list read by getSummaryTabGenFields.
     */
    public boolean isSummaryPresent() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() != MACRO_TIPO_FUNZIONE
                )
                        &&
                        (
                                this.condizione.indexOf("|P|") >= 0 ||
                                        this.condizione.indexOf("|P:") >= 0
                        )
                ) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Calendar lookup tipo only; for "|ET:TAB1|" at the start of condizione, indexStart is 4 and
     * indexEnd is 8, so the result is "TAB1"; otherwise "".
     */
    public String getCalendarEventsTableName() {
        String sRet = "";
        if (this.getTipo() == TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA) {
            String tag = "|ET:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                sRet = this.condizione.substring(indexStart, indexEnd);
            }
        }
        return sRet;
    }




    /**
     * Calendar lookup tipo only, with tag "|US|".
     */
    public boolean isCalendarEventsUnselectable() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA
                )
                        &&
                        this.condizione.indexOf("|US|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Calendar lookup tipo only; the text of the "|GH:...|" tag is returned as is, "" when the tag
     * is absent.
     */
    public String getCalendarAnswerItemsTitle() {
        String sRet = "";
        if (this.getTipo() == TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA) {
            String tag = "|GH:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                sRet = this.condizione.substring(indexStart, indexEnd);
            }
        }
        return sRet;
    }



    /**
     * Calendar lookup tipo only; true only when the "|MT:...|" value is exactly "E",
     * case-sensitive.
     */
    public boolean isCalendarEventTableIsMaster() {
        boolean bRet = false;
        if (this.getTipo() == TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA) {
            String tag = "|MT:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                String sValue = this.condizione.substring(indexStart, indexEnd);
                if (sValue.equals("E")) {
                    bRet = true;
                }
            }
        }
        return bRet;
    }



    /**
     * Defaults to SINGLE; only the calendar lookup tipo with a "|GC:M|" value switches to MULTI,
     * and any other value keeps SINGLE.
     */
    public CalendarAnswerItemsType getCalendarAnswerItemsType() {
        CalendarAnswerItemsType calendarAnswerItemsType = CalendarAnswerItemsType.SINGLE;
        if (this.getTipo() == TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA) {
            String tag = "|GC:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                String sValue = this.condizione.substring(indexStart, indexEnd);
                if (sValue.equals("M")) {
                    calendarAnswerItemsType = CalendarAnswerItemsType.MULTI;
                }
            }
        }
        return calendarAnswerItemsType;
    }


    /**
     * Has no tipo guard, unlike the other calendar getters; "|W:OL|", "|W:OF|" and "|W:N|" pick
     * the three special values and anything else, or no tag, gives LOOKUP_AND_FREE.
     */
    public CalendarItemDefType getCalendarItemDefType() {
        CalendarItemDefType calendarItemDefType = CalendarItemDefType.LOOKUP_AND_FREE;
        String tag = "|W:";
        int indexStart = this.condizione.indexOf(tag) + tag.length();
        int indexEnd   = this.condizione.indexOf("|", indexStart);
        if (indexStart >= tag.length()) {
            String sValue = this.condizione.substring(indexStart, indexEnd);
            if (sValue.equals("OL")) {
                calendarItemDefType = CalendarItemDefType.LOOKUP_ONLY;
            }
            if (sValue.equals("OF")) {
                calendarItemDefType = CalendarItemDefType.FREE_ONLY;
            }
            if (sValue.equals("N")) {
                calendarItemDefType = CalendarItemDefType.NOTHING;
            }
        }
        return calendarItemDefType;
    }



    /**
     * Defaults to CURRENT_QUESTION; only the calendar lookup tipo with "|EV:ALL|" returns ALL.
     */
    public CalendarEventVisibility getCalendarEventVisibility() {
        CalendarEventVisibility calendarEventVisibility = CalendarEventVisibility.CURRENT_QUESTION;
        if (this.getTipo() == TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA) {
            String tag = "|EV:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                String sValue = this.condizione.substring(indexStart, indexEnd);
                if (sValue.equals("ALL")) {
                    calendarEventVisibility = CalendarEventVisibility.ALL;
                }
            }
        }
        return calendarEventVisibility;
    }






    /**
     * Calendar lookup tipo only, with tag "|GO|".
     */
    public boolean isCalendarAnswerItemsRequired() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA
                )
                        &&
                        this.condizione.indexOf("|GO|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }


    /**
     * Calendar lookup tipo only, with tag "|CLM|".
     */
    public boolean isCalendarLockMonth() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA
                )
                        &&
                        this.condizione.indexOf("|CLM|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Returns the comma list of the "|P:...|" tag as integers, e.g. "|P:1,3,5|" gives [1, 3, 5]; a
     * bare "|P|" passes isSummaryPresent but has no list, so the result is empty.
     */
    public Vector<Integer> getSummaryTabGenFields() {
        Vector<Integer> vRet = new Vector<Integer>();
        if (isSummaryPresent()) {
            String tag = "|P:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                String fieldList = this.condizione.substring(indexStart, indexEnd);
                Log.println("FIELD LIST: " + fieldList);
                StringTokenizerUtils stk = new StringTokenizerUtils(fieldList, ",");
                while (stk.hasMoreElements()) {
                    vRet.add(NumberUtils.convertStringToInteger(stk.nextString()));
                }
            }
        }
        return vRet;
    }




    /**
     * Summary macro type only; returns the "|PH:...|" value; a bare "|PH|" passes the first test
     * but finds no keyed tag, so the result stays "".
     */
    public String getSummaryHeader() {
        String sFileName = "";
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_SUMMARY
                )
                        &&
                        (
                                this.condizione.indexOf("|PH|") >= 0 ||
                                        this.condizione.indexOf("|PH:") >= 0
                        )
                ) {
            String tag = "|PH:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                sFileName = this.condizione.substring(indexStart, indexEnd);
                Log.println("Summary header file name: " + sFileName);
            }
        }
        return sFileName;
    }




    /**
     * Same pattern as getSummaryHeader with the "|PF:" tag.
     */
    public String getSummaryFooter() {
        String sFileName = "";
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_SUMMARY
                )
                        &&
                        (
                                this.condizione.indexOf("|PF|") >= 0 ||
                                        this.condizione.indexOf("|PF:") >= 0
                        )
                ) {
            String tag = "|PF:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                sFileName = this.condizione.substring(indexStart, indexEnd);
                Log.println("Summary footer file name: " + sFileName);
            }
        }
        return sFileName;
    }




    /**
     * Summary macro type only, with tag "|PSH|".
     */
    public boolean isSummarySharing() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_SUMMARY
                )
                        &&
                        this.condizione.indexOf("|PSH|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Summary macro type only; accepts either "|PID|" or "|PID:label|", the label being read by
     * getSummaryUniqueIDLabel.
     */
    public boolean isSummaryUniqueID() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_SUMMARY
                )
                        &&
                        (
                                this.condizione.indexOf("|PID|") >= 0 ||
                                        this.condizione.indexOf("|PID:") >= 0
                        )
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Returns the label text of "|PID:...|" for the summary macro type, "" otherwise.
     */
    public String getSummaryUniqueIDLabel() {
        String sLabel = "";
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_SUMMARY
                )
                        &&
                        this.condizione.indexOf("|PID:") >= 0
                ) {
            String tag = "|PID:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                sLabel = this.condizione.substring(indexStart, indexEnd);
                Log.println("UID Label: " + sLabel);
            }
        }
        return sLabel;
    }



    /**
     * Summary macro type only; true for the bare "|PDF|" or the keyed "|PDF:name|".
     */
    public boolean isSummaryPDF() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_SUMMARY
                )
                        &&
                        (
                                this.condizione.indexOf("|PDF|") >= 0 ||
                                        this.condizione.indexOf("|PDF:") >= 0
                        )
                ) {
            bRet = true;
        }
        return bRet;
    }


    /**
     * Trimming means a blank argument clears the override, since getSummaryPDF tests for a
     * non-empty length.
     */
    public void setSummaryPDF(String pdfFileName) {
        this.forcedSummaryPdfFileName = StringUtils.trim(pdfFileName);
    }


    /**
     * The override from setSummaryPDF wins over the stored name, but only when the keyed "|PDF:"
     * tag is present; with just "|PDF|" or another macro type the result is "" even if an override
     * was set.
     */
    public String getSummaryPDF() {
        String sPDFFile = "";
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_SUMMARY
                )
                        &&
                        this.condizione.indexOf("|PDF:") >= 0
                ) {
            if (this.forcedSummaryPdfFileName.length() > 0) {
                sPDFFile = this.forcedSummaryPdfFileName;
            }
            else {
                String tag = "|PDF:";
                int indexStart = this.condizione.indexOf(tag) + tag.length();
                int indexEnd = this.condizione.indexOf("|", indexStart);
                if (indexStart >= tag.length()) {
                    sPDFFile = this.condizione.substring(indexStart, indexEnd);
                }
            }
            Log.println("getSummaryPDF : " + sPDFFile);
        }
        return sPDFFile;
    }



    /**
     * Any macro type other than 50, with tag "|HGT|".
     */
    public boolean isHideGotoInSummary() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() != 50
                )
                        &&
                        this.condizione.indexOf("|HGT|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Any macro type other than 50, with tag "|AN|".
     */
    public boolean isAutoNext() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() != 50
                )
                        &&
                        this.condizione.indexOf("|AN|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Only the single closed exploded-lookup tipo; accepts "|MP|" or "|MP:meters|".
     */
    public boolean isSingleLookupMapsPresentation() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA
                )
                        &&
                        (
                                this.condizione.indexOf("|MP|") >= 0 ||
                                        this.condizione.indexOf("|MP:") >= 0
                        )
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Applies to the payment tipo and the exploded-lookup payment tipo, with tag "|POK|".
     */
    public boolean isPaymentRequiredOk() {
        boolean bRet = false;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_PAYMENT ||
                                this.getTipo() == TIPO_RISPOSTA_PAYMENT
                )
                        &&
                        this.condizione.indexOf("|POK|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Payment tipo only; converts the "|QLN:...|" value to an int, giving -1 when the tag is
     * absent or the text is not a number.
     */
    public int getIddOfLookupForPayment() {
        int idd = -1;
        if (this.getTipo() == TIPO_RISPOSTA_PAYMENT) {
            String tag = "|QLN:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                idd = NumberUtils.convertStringToInteger(this.condizione.substring(indexStart, indexEnd), -1);
            }
        }
        return idd;
    }




    /**
     * Starts from the app-wide default distance and replaces it only when the maps presentation is
     * on and the keyed "|MP:...|" form exists; a bare "|MP|" keeps the default.
     */
    public int getMapsPresentationMaxDistanceMeters() {
        int iRet = AppGlobalConstant.DEF_MAX_DISTANCE_METERS_OF_SHOW_RECORD_IN_MAPS;
        if (isSingleLookupMapsPresentation()) {
            String tag = "|MP:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                String meters = this.condizione.substring(indexStart, indexEnd);
                iRet = NumberUtils.convertStringToInteger(meters);
            }
        }
        return iRet;
    }



    /**
     * Lookup-search macro type only; the "|LFI:...|" value, with 1 used both when the tag is
     * absent and when the text does not convert.
     */
    public int getLookupSearchFieldIndex() {
        int iRet = 1;
        if (this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA) {
            String tag = "|LFI:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                iRet = NumberUtils.convertStringToInteger(this.condizione.substring(indexStart, indexEnd), 1);
            }
        }
        return iRet;
    }



    /**
     * Shares its raw text with getLookupOrderType; a missing tag gives "" and so the fallback 1.
     */
    public int getLookupOrderFieldIndex() {
        return NumberUtils.convertStringToInteger(getLookupOrderFieldIndexValue(), 1);
    }
    /**
     * A leading '-' in the "|LFO:...|" value selects DESC, e.g. "|LFO:-2|" gives DESC and
     * "|LFO:2|" gives ASC; a missing tag gives ASC.
     */
    public LookupOrderType getLookupOrderType() {
        LookupOrderType iRet = LookupOrderType.ASC;
        if (getLookupOrderFieldIndexValue().startsWith("-")) {
            iRet = LookupOrderType.DESC;
        }
        return iRet;
    }
    public enum LookupOrderType {
        ASC,
        DESC
    }
    /**
     * Returns the raw "|LFO:...|" text for the four lookup macro types, "" otherwise; both public
     * order getters derive from it.
     */
    private String getLookupOrderFieldIndexValue() {
        String sRet = "";
        if (
                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA ||
                        this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ   ||
                        this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA ||
                        this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS
                ) {
            String tag = "|LFO:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                sRet = this.condizione.substring(indexStart, indexEnd);
            }
        }
        return sRet;
    }



    /**
     * Lookup-search macro type only, with tag "|LX|".
     */
    public boolean isLookupExplodeOnStart() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                )
                        &&
                        this.condizione.indexOf("|LX|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Lookup-search macro type only, with tag "|LN|".
     */
    public boolean isLookupNumberInputType() {
        boolean bRet = false;
        if (
                (
                       this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA
                    )
                        &&
                        this.condizione.indexOf("|LN|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * No type guard: any question with "|CLE|" returns true.
     */
    public boolean isClearOnEnter() {
        boolean bRet = false;
        if (this.condizione.indexOf("|CLE|") >= 0) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * No type guard; tag "|STB|".
     */
    public boolean isStopBack() {
        boolean bRet = false;
        if (this.condizione.indexOf("|STB|") >= 0) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * No type guard; tag "|STN|".
     */
    public boolean isStopNext() {
        boolean bRet = false;
        if (this.condizione.indexOf("|STN|") >= 0) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Applies to both tabgenacq macro types and the photo tipo, with tag "|PHG|".
     */
    public boolean isPhotoPickFromGallery() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ ||
                                this.getTipo() == TIPO_RISPOSTA_FOTO
                )
                        &&
                        this.condizione.indexOf("|PHG|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * No type guard; tag "|PNH|".
     */
    public boolean isHeaderOmittedInSummary() {
        boolean bRet = false;
        if (this.condizione.indexOf("|PNH|") >= 0) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Both tabgenacq macro types only, with tag "|RQI|".
     */
    public boolean isAnswerItemsRequiredInMultiAcq() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ
                )
                        &&
                        this.condizione.indexOf("|RQI|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Both tabgenacq macro types only, with tag "|RBF|".
     */
    public boolean isAnswerItemsTopInMultiAcq() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ
                )
                        &&
                        this.condizione.indexOf("|RBF|") >= 0
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Reads azione as a single integer, not as a separated list; true only for the tabgenacq macro
     * types when that integer is 2.
     */
    public boolean isTgaAnswerItemsSingleSelect() {
        boolean bRet = false;
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ
                )
                        &&
                        NumberUtils.convertStringToInteger(this.getAzione()) == 2
                ) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * For the tabgenacq macro types parses azionep1 with Integer.parseInt; a null, blank or
     * non-numeric value throws and is swallowed, leaving 0, which is also the result for other
     * types.
     */
    public int getIdgrAcq() {
        int idgracq = 0;
        if (
                (
                        this.getMacroTipo() == MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ ||
                                this.getMacroTipo() == MACRO_TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ
                )
                ) {
            try {
                idgracq = Integer.parseInt(this.getAzionep1());
            }
            catch (Exception ex) {
            }
        }
        return idgracq;
    }




    /**
     * No type guard; tag "|AXA|".
     */
    public boolean isActionsAutoExpand() {
        boolean bRet = false;
        if (this.condizione.indexOf("|AXA|") >= 0) {
            bRet = true;
        }
        return bRet;
    }



    /**
     * Photo tipo only; "|MPC:5|" gives 5, while a missing tag or unconvertible text gives 1.
     */
    public int getMaxPhotoCount() {
        int iRet = 1;
        if (this.getTipo() == TIPO_RISPOSTA_FOTO) {
            String tag = "|MPC:";
            int indexStart = this.condizione.indexOf(tag) + tag.length();
            int indexEnd   = this.condizione.indexOf("|", indexStart);
            if (indexStart >= tag.length()) {
                iRet = NumberUtils.convertStringToInteger(this.condizione.substring(indexStart, indexEnd), 1);
            }
        }
        return iRet;
    }




    /**
     * Integer and decimal tipos read field 1 of condizionep1, grid tipos read field 1 of azionep2;
     * "0|100" gives 0, while a missing or bad value gives -Double.MAX_VALUE, the most negative
     * finite double, so no lower bound applies.
     */
    public double getRangeMin() {
        double rangeMin = -Double.MAX_VALUE;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_INTERA  ||
                                this.getTipo() == TIPO_RISPOSTA_DECIMALE
                )
                ) {
            StringTokenizerUtils stk = new StringTokenizerUtils(this.getCondizionep1(), Question.FIELD_VALUES_SEPARATOR);
            if (stk.size() >= 1) {
                rangeMin = NumberUtils.convertStringToDouble(stk.getString(1), -Double.MAX_VALUE);
            }
        }
        else if (
                (
                        this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_INTERA   ||
                                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DECIMALE    ||
                                this.getTipo() == TIPO_RISPOSTA_GRIGLIA_INTERA  ||
                                this.getTipo() == TIPO_RISPOSTA_GRIGLIA_DECIMALE
                )
                ) {
            StringTokenizerUtils stk = new StringTokenizerUtils(this.getAzionep2(), Question.FIELD_VALUES_SEPARATOR);
            if (stk.size() >= 1) {
                rangeMin = NumberUtils.convertStringToDouble(stk.getString(1), -Double.MAX_VALUE);
            }
        }
        return rangeMin;
    }



    /**
     * Mirror of getRangeMin using field 2 of the same source; "0|100" gives 100, while a missing
     * or bad value gives Double.MAX_VALUE, leaving no upper bound.
     */
    public double getRangeMax() {
        double rangeMax = Double.MAX_VALUE;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_INTERA  ||
                                this.getTipo() == TIPO_RISPOSTA_DECIMALE
                )
                ) {
            StringTokenizerUtils stk = new StringTokenizerUtils(this.getCondizionep1(), Question.FIELD_VALUES_SEPARATOR);
            if (stk.size() >= 2) {
                rangeMax = NumberUtils.convertStringToDouble(stk.getString(2), Double.MAX_VALUE);
            }
        }
        else if (
                (
                        this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_INTERA   ||
                                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DECIMALE    ||
                                this.getTipo() == TIPO_RISPOSTA_GRIGLIA_INTERA  ||
                                this.getTipo() == TIPO_RISPOSTA_GRIGLIA_DECIMALE
                )
                ) {
            StringTokenizerUtils stk = new StringTokenizerUtils(this.getAzionep2(), Question.FIELD_VALUES_SEPARATOR);
            if (stk.size() >= 2) {
                rangeMax = NumberUtils.convertStringToDouble(stk.getString(2), Double.MAX_VALUE);
            }
        }
        return rangeMax;
    }



    /**
     * Text, memo and the textual or memo grid tipos read field 1 of azione as the minimum length;
     * 0 when absent or not numeric, and for every other tipo.
     */
    public int getMinChars() {
        int minChars = 0;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO      ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO  ||
                                this.getTipo() == TIPO_RISPOSTA_GRIGLIA_TESTUALE  ||
                                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TESTUALE    ||
                                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_MEMO
                )

                ) {
            StringTokenizerUtils stk = new StringTokenizerUtils(this.getAzione(), Question.FIELD_VALUES_SEPARATOR);
            if (stk.size() >= 1) {
                minChars = NumberUtils.convertStringToInteger(stk.getString(1), 0);
            }
        }
        return minChars;
    }



    /**
     * Field 2 of azione for the same tipos, e.g. "5|40" gives 40; 0 is returned when absent, and
     * what 0 means to the caller is decided elsewhere.
     */
    public int getMaxChars() {
        int maxChars = 0;
        if (
                (
                        this.getTipo() == TIPO_RISPOSTA_TESTO      ||
                                this.getTipo() == TIPO_RISPOSTA_MEMO  ||
                                this.getTipo() == TIPO_RISPOSTA_GRIGLIA_TESTUALE  ||
                                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TESTUALE    ||
                                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_MEMO
                )

                ) {
            StringTokenizerUtils stk = new StringTokenizerUtils(this.getAzione(), Question.FIELD_VALUES_SEPARATOR);
            if (stk.size() >= 2) {
                maxChars = NumberUtils.convertStringToInteger(stk.getString(2), 0);
            }
        }
        return maxChars;
    }




    /**
     * Defaults to true and has no type guard; only "|HQD|" turns it off.
     */
    public boolean isShowQuestionText() {
        boolean bRet = true;
        if (this.condizione.indexOf("|HQD|") >= 0) {
            bRet = false;
        }
        return bRet;
    }



    /**
     * Only tests that the keyed tag opens; it does not check that the JSON read by
     * getQuestionImageHeader is valid, so the two can disagree.
     */
    public boolean isShowQuestionImageHeader() {
        boolean bRet = false;
        if (this.condizione.indexOf("|QHI:") >= 0) {
            bRet = true;
        }
        return bRet;
    }




    /**
     * Reads the "|QHI:...|" JSON into an ImageHeader for any type; null when the tag is absent or
     * Gson rejects the text.
     */
    public ImageHeader getQuestionImageHeader() {
        ImageHeader imgh = null;

        String tag = "|QHI:";
        int indexStart = this.condizione.indexOf(tag) + tag.length();
        int indexEnd   = this.condizione.indexOf("|", indexStart);
        if (indexStart >= tag.length()) {
            String jSonQImageHeaderSpecs = this.condizione.substring(indexStart, indexEnd);
            try {
                Gson gson = new Gson();
                imgh = gson.fromJson(jSonQImageHeaderSpecs, ImageHeader.class);
            }
            catch (Exception ex) {
            }
        }
        return imgh;
    }



    /**
     * Reads "|THM:name|specs|" for any type: the name A to E, case-insensitive, picks a theme and
     * anything else keeps STANDARD; e.g. "|THM:b|{\"padding\":8}|" gives theme B with padding 8.
     */
    public UiTheme getUiTheme() {
        UiTheme.UiThemeName uiThemeName = UiTheme.UiThemeName.STANDARD;
        UiTheme.UiThemeSpecs uiThemeSpecs = null;

        String tag = "|THM:";
        int indexThemeNameStart = this.condizione.indexOf(tag) + tag.length();
        int indexThemeNameEnd   = this.condizione.indexOf("|", indexThemeNameStart);
        if (indexThemeNameStart >= tag.length()) {
            String sTheme = this.condizione.substring(indexThemeNameStart, indexThemeNameEnd);
            if (sTheme.equalsIgnoreCase("A")) {
                uiThemeName = UiTheme.UiThemeName.A;
            }
            else if (sTheme.equalsIgnoreCase("B")) {
                uiThemeName = UiTheme.UiThemeName.B;
            }
            else if (sTheme.equalsIgnoreCase("C")) {
                uiThemeName = UiTheme.UiThemeName.C;
            }
            else if (sTheme.equalsIgnoreCase("D")) {
                uiThemeName = UiTheme.UiThemeName.D;
            }
            else if (sTheme.equalsIgnoreCase("E")) {
                uiThemeName = UiTheme.UiThemeName.E;
            }
        }

        // The theme specs JSON follows the theme name, up to the next separator
        int IndexThemeSpecsStart = (indexThemeNameEnd + 1);
        // The specs segment is read whether or not the tag was found; any index or JSON exception
        // is swallowed and leaves the specs null, while the theme name is kept.
        try {
            int IndexThemeSpecsEnd = this.condizione.indexOf("|", IndexThemeSpecsStart);
            String jSonUiThemeSpecs = this.condizione.substring(IndexThemeSpecsStart, IndexThemeSpecsEnd);
            Gson gSon = new Gson();
            uiThemeSpecs = gSon.fromJson(jSonUiThemeSpecs, UiTheme.UiThemeSpecs.class);
        }
        catch (Exception ex) {
        }

        return new UiTheme(uiThemeName, uiThemeSpecs);

    }



    /**
     * Wraps the "|NSBT:...|" integer for any type; a missing tag or non-numeric text gives type 0,
     * which getType maps to STANDARD.
     */
    public NextSaveButtonType getNextSaveButtonType() {
        NextSaveButtonType nsButtonType = new NextSaveButtonType(0);
        String tag = "|NSBT:";
        int indexStart = this.condizione.indexOf(tag) + tag.length();
        int indexEnd   = this.condizione.indexOf("|", indexStart);
        if (indexStart >= tag.length()) {
            String sType = this.condizione.substring(indexStart, indexEnd);
            int type = NumberUtils.convertStringToInteger(sType, 0);
            nsButtonType = new NextSaveButtonType(type);
        }
        return nsButtonType;
    }

    /**
     * Folds each tipo code into a broader group that the is/get methods above test; the calendar
     * lookup tipo falls in the exploded-items group, so the lookup table and reference parsing
     * applies to it, and any unlisted tipo becomes MACRO_TIPO_RISPOSTA_LIBERA.
     */
    public int getMacroTipo() {
        int iRet;
        if (this.getTipo() == TIPO_RISPOSTA_MULTIPLA || this.getTipo() == TIPO_RISPOSTA_SINGOLA) {
            iRet = MACRO_TIPO_RISPOSTA_ITEMS;
        }
        else if (this.getTipo() == TIPO_RISPOSTA_FUNZIONE) {
            iRet = MACRO_TIPO_FUNZIONE;
        }
        else if (this.getTipo() == TIPO_RISPOSTA_GRIGLIA_TESTUALE ||
                this.getTipo() == TIPO_RISPOSTA_GRIGLIA_INTERA ||
                this.getTipo() == TIPO_RISPOSTA_GRIGLIA_DECIMALE) {
            iRet = MACRO_TIPO_RISPOSTA_GRIGLIA;
        }
        else if (this.getTipo() == TIPO_RISPOSTA_SIGN ||
                this.getTipo() == TIPO_RISPOSTA_FREEDRAW) {
            iRet = MACRO_TIPO_RISPOSTA_DRAW;
        }
        else if (this.getTipo() == TIPO_RISPOSTA_FOTO ||
                this.getTipo() == TIPO_RISPOSTA_FILE_UPLOAD) {
            iRet = MACRO_TIPO_RISPOSTA_MEDIA;
        }
        else if (this.getTipo() == TIPO_RISPOSTA_LOOKUP_RICERCA_SINGOLA ||
                this.getTipo() == TIPO_RISPOSTA_LOOKUP_RICERCA_MULTI ||
                this.getTipo() == TIPO_RISPOSTA_LOOKUP_RICERCA_MESSAGE) {
            iRet = MACRO_TIPO_RISPOSTA_LOOKUP_RICERCA;
        }
        else if (this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_MULTI ||
                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_CHIUSA_SINGOLA ||
                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_MESSAGE ||
                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_PAYMENT ||
                this.getTipo() == TIPO_RISPOSTA_LOOKUP_CALENDARIO_SINGOLA) {
            iRet = MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_ITEMS;
        }
        else if (this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TESTUALE ||
                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_INTERA ||
                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DECIMALE ||
                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_DATE ||
                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_TIME ||
                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA_MEMO) {
            iRet = MACRO_TIPO_RISPOSTA_LOOKUP_ESPLOSA_GRIGLIA;
        }
        else if (this.getTipo() == TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ ||
                this.getTipo() == TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ_FRM) {
            iRet = MACRO_TIPO_RISPOSTA_LOOKUP_ACQUISIZIONE_TABGENACQ;
        }
        else if (this.getTipo() == TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ) {
            iRet = MACRO_TIPO_RISPOSTA_ACQUISIZIONE_TABGENACQ;
        }
        else if (this.getTipo() == TIPO_RISPOSTA_SUMMARY) {
            iRet = MACRO_TIPO_SUMMARY;
        }
        else {
            iRet = MACRO_TIPO_RISPOSTA_LIBERA;
        }
        return iRet;
    }


    /**
     * Produces no XML; the interface method is satisfied with an empty string.
     */
    @Override
    public String toXML() { return ""; }

    @Override
    public String toString() {
        // Shows desc, which setDesc may have changed, with idd in parentheses.
        return getDesc() + " (" + getIdd() + ")";
    }

    /**
     * Orders by qorder ascending and ignores compareType; equal qorder gives 0, and passing a
     * non-Question throws ClassCastException from the cast.
     */
    @Override
    public int compare(Object other, int compareType) {
        int iRet = 0;
        if (this.getQorder() < ((Question)other).getQorder()) {
            iRet = -1;
        }
        else if (this.getQorder() > ((Question)other).getQorder()) {
            iRet = 1;
        }
        return iRet;
    }




    /**
     * Holds the raw integer from the "|NSBT:" tag and maps it to a Type only when asked, so
     * callers can read either form.
     */
    public static class NextSaveButtonType {
        public enum Type {
            STANDARD,
            SAVE,
            SEND,
            CONFIRM,
            REFRESH,
            PHOTO,
            SEARCH,
            DELETE
        }

        private int mTypeInt;

        /**
         * Package-private: outside this package, instances come only from getNextSaveButtonType.
         */
        NextSaveButtonType(int typeInt) {
            mTypeInt = typeInt;
        }

        public int getTypeInt() { return mTypeInt; }

        /**
         * Values 1 to 7 map to the matching non-standard constants in enum order; 0, negatives and
         * anything above 7 give STANDARD.
         */
        public Type getType() {
            Type type;
            switch (mTypeInt) {
                case 1: type = Type.SAVE; break;
                case 2: type = Type.SEND; break;
                case 3: type = Type.CONFIRM; break;
                case 4: type = Type.REFRESH; break;
                case 5: type = Type.PHOTO; break;
                case 6: type = Type.SEARCH; break;
                case 7: type = Type.DELETE; break;
                default: type = Type.STANDARD;
            }
            return type;
        }

    }




    /**
     * Built by Gson in getQuestionImageHeader, which fills path from the JSON key of the same
     * name; the private constructor is not called in this file.
     */
    public static class ImageHeader {
        private String path;

        private ImageHeader(String path) { this.path = path; }

        public String getPath() { return path; }

    }






    /**
     * Pairs the theme name chosen from the "|THM:" tag with its optional specs, which are null
     * when the JSON segment was missing or invalid.
     */
    public static class UiTheme {
        public enum UiThemeName {
            STANDARD,
            A,
            B,
            C,
            D,
            E,
            F
        }

        private UiThemeName uiThemeName;
        private UiThemeSpecs uiThemeSpecs;

        UiTheme(UiThemeName uiThemeName, UiThemeSpecs uiThemeSpecs) {
            this.uiThemeName = uiThemeName;
            this.uiThemeSpecs = uiThemeSpecs;
        }

        public UiThemeName getUiThemeName() {
            return uiThemeName;
        }

        public UiThemeSpecs getUiThemeSpecs() {
            return uiThemeSpecs;
        }

        /**
         * Filled by Gson from the JSON segment after the theme name, mapping keys such as padding
         * and columnCountMidDevice to the same-named fields.
         */
        public static class UiThemeSpecs {

            private int padding = 0;
            /**
             * Each column-count array is a two-element pair by default; JSON may supply arrays of
             * another length, and the getters return the stored array itself.
             */
            private int[] columnCountTinyDevice = new int[]{0, 0};
            private int[] columnCountMidDevice = new int[]{0, 0};
            private int[] columnCountLargeDevice = new int[]{0, 0};
            private int layoutType = 0;

            private UiThemeSpecs(int padding, int[] columnCountTinyDevice, int[] columnCountMidDevice, int[] columnCountLargeDevice, int layoutType) {
                this.padding = padding;
                this.columnCountTinyDevice = columnCountTinyDevice;
                this.columnCountMidDevice = columnCountMidDevice;
                this.columnCountLargeDevice = columnCountLargeDevice;
                this.layoutType = layoutType;
            }

            public int getPadding() { return padding; }

            public int[] getColumnCountTinyDevice() {
                return columnCountTinyDevice;
            }

            public int[] getColumnCountMidDevice() {
                return columnCountMidDevice;
            }

            public int[] getColumnCountLargeDevice() {
                return columnCountLargeDevice;
            }

            public int getLayoutType() { return layoutType; }

            @Override
            public String toString() {
                return "UiThemeSpecs{" +
                        "padding=" + padding +
                        ", columnCountTinyDevice=" + Arrays.toString(columnCountTinyDevice) +
                        ", columnCountMidDevice=" + Arrays.toString(columnCountMidDevice) +
                        ", columnCountLargeDevice=" + Arrays.toString(columnCountLargeDevice) +
                        ", layoutType=" + layoutType +
                        '}';
            }

        }

    }





    /**
     * JSON target for the "|LDT:" tag; style holds an integer code that getStyle turns into the
     * enum.
     */
    public static class LookupDefaultThumbnail {
        public enum ThumbnailStyle {
            ROUND,
            RECT,
            ROUNDRECT
        }
        /**
         * Codes accepted in the JSON style value; getStyle maps only these three.
         */
        private static final int STYLE_ROUND     = 1;
        private static final int STYLE_RECT      = 2;
        private static final int STYLE_ROUNDRECT = 3;

        private int size;
        private int style;
        private int radius;

        LookupDefaultThumbnail(int size, int style, int radius) {
            this.size = size;
            this.style = style;
            this.radius = radius;
        }

        public int getSize() {
            return this.size;
        }

        /**
         * Returns null for any style code other than 1, 2 or 3, including the 0 of a JSON object
         * that omits style.
         */
        public ThumbnailStyle getStyle() {
            ThumbnailStyle retStyle = null;
            switch (style) {
                case STYLE_ROUND: retStyle = ThumbnailStyle.ROUND; break;
                case STYLE_RECT: retStyle = ThumbnailStyle.RECT; break;
                case STYLE_ROUNDRECT: retStyle = ThumbnailStyle.ROUNDRECT; break;
            }
            return retStyle;
        }

        public int getRadius() {
            return this.radius;
        }
    }






    /**
     * Built either by Gson from the "|LDBT:" JSON array or by the numeric fallback in
     * getLookupRowButtons through the two-argument constructor.
     */
    public static class LookupRowButton {
        public enum RowButtonStyle {
            ROUND,
            RECT,
            ROUNDRECT
        }

        private static final int STYLE_ROUND     = 1;
        private static final int STYLE_RECT      = 2;
        private static final int STYLE_ROUNDRECT = 3;

        private String icon;
        private int type;
        private int style;
        private int radius;
        private String backgroundColor;
        private String dialogMessage;
        private String positiveButtonLabel;
        private String negativeButtonLabel;
        private String alternativeButtonLabel;

        /**
         * Used by the numeric fallback: round style, radius 0, and empty strings for colour and
         * dialog texts.
         */
        public LookupRowButton(String icon, int type) {
            this.icon = icon;
            this.type = type;
            this.style  = STYLE_ROUND;
            this.radius = 0;
            this.backgroundColor = "";

            this.dialogMessage = "";
            this.positiveButtonLabel = "";
            this.negativeButtonLabel = "";
            this.alternativeButtonLabel = "";
        }

        /**
         * Full form setting every field directly; the values are stored as given.
         */
        public LookupRowButton(String icon, int type, int style, int radius, String backgroundColor,
                               String dialogMessage, String positiveButtonLabel, String negativeButtonLabel, String alternativeButtonLabel ) {
            this.icon = icon;
            this.type = type;
            this.style  = style;
            this.radius = radius;
            this.backgroundColor = backgroundColor;

            this.dialogMessage = dialogMessage;
            this.positiveButtonLabel = positiveButtonLabel;
            this.negativeButtonLabel = negativeButtonLabel;
            this.alternativeButtonLabel = alternativeButtonLabel;
        }

        public String getIcon() {
            return this.icon;
        }

        public int getType() {
            return this.type;
        }

        /**
         * Same mapping as LookupDefaultThumbnail.getStyle: codes 1 to 3 give an enum value, any
         * other code gives null.
         */
        public RowButtonStyle getStyle() {
            RowButtonStyle retStyle = null;
            switch (style) {
                case STYLE_ROUND: retStyle = RowButtonStyle.ROUND; break;
                case STYLE_RECT: retStyle = RowButtonStyle.RECT; break;
                case STYLE_ROUNDRECT: retStyle = RowButtonStyle.ROUNDRECT; break;
            }
            return retStyle;
        }

        public int getRadius() {
            return this.radius;
        }


        public String getBackgroundColor() {
            return this.backgroundColor;
        }


        public String getDialogMessage() {
            return this.dialogMessage;
        }


        public String getPositiveButtonLabel() {
            return this.positiveButtonLabel;
        }


        public String getNegativeButtonLabel() {
            return this.negativeButtonLabel;
        }


        public String getAlternativeButtonLabel() {
            return this.alternativeButtonLabel;
        }
    }



    /**
     * Result of getCalendarEventVisibility; ALL needs "|EV:ALL|", otherwise CURRENT_QUESTION.
     */
    public enum CalendarEventVisibility {
        CURRENT_QUESTION,
        ALL
    }

    /**
     * Result of getCalendarItemDefType; the three non-default values come from "|W:OL|", "|W:OF|"
     * and "|W:N|".
     */
    public enum CalendarItemDefType {
        LOOKUP_AND_FREE,
        LOOKUP_ONLY,
        FREE_ONLY,
        NOTHING
    }

    /**
     * Result of getCalendarAnswerItemsType; MULTI needs "|GC:M|" on the calendar lookup tipo.
     */
    public enum CalendarAnswerItemsType {
        SINGLE,
        MULTI
    }

}
