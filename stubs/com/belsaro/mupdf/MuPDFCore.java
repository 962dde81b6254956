// Plain stand-in for the MuPDF core (a native PDF engine): the document's pages and form fields
// are read with iText, and the pages are drawn by Android's PdfRenderer where the host has it
// (else they stay white); the fields are outlined, or filled with their type's highlight colour. Page numbers here start from 0; field types
// are iText's AcroFields.FIELD_TYPE_* (7 = signature).
package com.belsaro.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfFormField;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfString;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MuPDFCore {

	/** A form field's box on a page, in PDF points. */
	static class Field {
		String name;
		int type;
		String value;
		boolean required;
		int page;
		Rectangle box;
	}

	private final String mPath;
	private final Map<Integer, Integer> mHighlights = new HashMap<Integer, Integer>();
	private Rectangle[] mPageSizes;
	private List<Field> mFields;
	private ParcelFileDescriptor mFile;
	private PdfRenderer mRenderer;

	public MuPDFCore(Context context, String path) throws Exception {
		mPath = path;
		open();
	}

	private void open() throws IOException {
		PdfReader reader = new PdfReader(mPath);
		try {
			mPageSizes = new Rectangle[reader.getNumberOfPages()];
			for (int i = 0; i < mPageSizes.length; i++)
				mPageSizes[i] = reader.getPageSize(i + 1);
			mFields = readFields(reader.getAcroFields());
		} finally {
			reader.close();
		}
		try {
			mFile = ParcelFileDescriptor.open(new File(mPath), ParcelFileDescriptor.MODE_READ_ONLY);
			mRenderer = new PdfRenderer(mFile);
		} catch (Throwable t) {
			// no renderer on this host: the pages stay white
			closeRenderer();
		}
	}

	private static List<Field> readFields(AcroFields form) {
		List<Field> fields = new ArrayList<Field>();
		List<String> signed = form.getSignatureNames();
		for (Map.Entry<String, AcroFields.Item> e : form.getFields().entrySet()) {
			String name = e.getKey();
			PdfNumber flags = e.getValue().getMerged(0).getAsNumber(PdfName.FF);
			List<AcroFields.FieldPosition> positions = form.getFieldPositions(name);
			if (positions == null)
				continue;
			for (AcroFields.FieldPosition pos : positions) {
				Field f = new Field();
				f.name = name;
				f.type = form.getFieldType(name);
				f.value = f.type == AcroFields.FIELD_TYPE_SIGNATURE ? signerOf(form, name, signed) : form.getField(name);
				f.required = flags != null && (flags.intValue() & PdfFormField.FF_REQUIRED) != 0;
				f.page = pos.page - 1;
				f.box = pos.position;
				fields.add(f);
			}
		}
		return fields;
	}

	// A signed field's value: the signer's name, or its signing time; empty while unsigned
	private static String signerOf(AcroFields form, String name, List<String> signed) {
		if (!signed.contains(name))
			return "";
		PdfDictionary sig = form.getSignatureDictionary(name);
		PdfString s = sig == null ? null : sig.getAsString(PdfName.NAME);
		if (s == null && sig != null)
			s = sig.getAsString(PdfName.M);
		return s == null ? name : s.toUnicodeString();
	}

	public int countPages() {
		return mPageSizes.length;
	}

	/** Reads the file again, after it was written to. */
	public void reload() {
		closeRenderer();
		try {
			open();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void destroy() {
		closeRenderer();
	}

	private void closeRenderer() {
		try {
			if (mRenderer != null)
				mRenderer.close();
			if (mFile != null)
				mFile.close();
		} catch (Throwable t) {
			// already closed
		}
		mRenderer = null;
		mFile = null;
	}

	/** Fields of this type are drawn over with this colour. */
	public void addHighlightFileType(int type, int color) {
		mHighlights.put(type, color);
	}

	/** Names of the required signature fields that are not signed yet. */
	public Vector<String> validateRequiredSignatureFields() {
		Vector<String> missing = new Vector<String>();
		for (Field f : mFields)
			if (f.type == AcroFields.FIELD_TYPE_SIGNATURE && f.required && f.value.isEmpty() && !missing.contains(f.name))
				missing.add(f.name);
		return missing;
	}

	/** Height of the page over its width. */
	float getPageAspect(int page) {
		return mPageSizes[page].getHeight() / mPageSizes[page].getWidth();
	}

	/** The page drawn into a bitmap of the given width, its highlighted fields over it. */
	synchronized Bitmap drawPage(int page, int width) {
		int height = Math.max(1, Math.round(width * getPageAspect(page)));
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.WHITE);
		if (mRenderer != null) {
			try {
				PdfRenderer.Page p = mRenderer.openPage(page);
				p.render(bm, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				p.close();
			} catch (Throwable t) {
				// the page stays white
			}
		}
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();
		for (Field f : mFields) {
			if (f.page != page)
				continue;
			Integer color = mHighlights.get(f.type);
			paint.setStyle(color != null ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(color != null ? color : Color.LTGRAY);
			canvas.drawRect(toView(f, page, width), paint);
		}
		return bm;
	}

	/** The field under a point of the page drawn at the given width, or null. */
	Field fieldAt(int page, int width, float x, float y) {
		for (Field f : mFields)
			if (f.page == page && toView(f, page, width).contains(x, y))
				return f;
		return null;
	}

	/** A field's box on the page drawn at the given width. */
	RectF toView(Field f, int page, int width) {
		Rectangle size = mPageSizes[page];
		float scale = width / size.getWidth();
		return new RectF((f.box.getLeft() - size.getLeft()) * scale, (size.getTop() - f.box.getTop()) * scale,
				(f.box.getRight() - size.getLeft()) * scale, (size.getTop() - f.box.getBottom()) * scale);
	}
}
