package com.belsaro.mdc.android.advancedfeatures.script.js;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belsaro.mdc.android.advancedfeatures.pdf.PdfMapper;
import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.TextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The fields a summary-PDF mapping script sets fill the summary template through PdfMapper.
 */
@RunWith(RobolectricTestRunner.class)
public class JSMSummaryPdfTest {

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	private File template(String... fieldNames) throws Exception {
		File f = mTmp.newFile("template.pdf");
		Document doc = new Document();
		PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(f));
		doc.open();
		doc.add(new com.itextpdf.text.Paragraph("Riepilogo"));
		int y = 700;
		for (String name : fieldNames) {
			writer.addAnnotation(new TextField(writer, new Rectangle(50, y, 300, y + 20), name).getTextField());
			y -= 40;
		}
		doc.close();
		return f;
	}

	@Test
	public void scriptFieldsFillTheSummaryTemplate() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		JSMSummaryPdf jsmSummaryPdf = new JSMSummaryPdf(ctx);
		jsmSummaryPdf.setField("cliente", "Bianchi");
		jsmSummaryPdf.setField("importo", "12,50");
		// set again: the last value counts
		jsmSummaryPdf.setField("cliente", "Rossi");

		File out = new File(mTmp.getRoot(), "summary.pdf");
		new PdfMapper(ctx, template("cliente", "importo").getAbsolutePath(), out.getAbsolutePath())
				.fillPdfIfNecessary(jsmSummaryPdf.getFieldList());

		AcroFields fields = new PdfReader(out.getAbsolutePath()).getAcroFields();
		assertEquals("Rossi", fields.getField("cliente"));
		assertEquals("12,50", fields.getField("importo"));

		jsmSummaryPdf.clearFieldList();
		assertEquals(0, jsmSummaryPdf.getFieldList().size());
	}

}
