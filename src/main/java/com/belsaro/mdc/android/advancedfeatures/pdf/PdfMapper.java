package com.belsaro.mdc.android.advancedfeatures.pdf;

import android.content.Context;
import android.graphics.Bitmap;

import com.belsaro.android.lib.util.FileNameUtils;
import com.belsaro.android.lib.util.IOUtils;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * A simple class that will fill the input pdf with the given values. <br> 
 */
public class PdfMapper 
{
	private Context mContext = null;
	private String inputPdfFileName = "";
	private String outputPdfFileName = "";

	
	public PdfMapper(Context context, String inputPdfFileName, String outputPdfFileName) 
	{
		this.mContext = context;
		this.inputPdfFileName = inputPdfFileName;
		this.outputPdfFileName = outputPdfFileName;
	}

	
	/**
	 * Input and output are the same file.
	 */
	public PdfMapper(Context context, String pdfFileName)
	{
		this(context, pdfFileName, pdfFileName);
	}

	
	/**
	 * Returns false only when the cached field list matches the current one. The cache is
	 * rewritten on every call.
	 */
	private boolean isValueModified(Vector<PdfField> vOfFields)
	{
		boolean bRet = true;
		
		String filebasename = FileNameUtils.getBaseName(outputPdfFileName);
		
		/* Try to get a file from cache */
		File serializedVectorFile = new File(mContext.getCacheDir(), filebasename+".ser");
		
		/* Add also the name of the input file at the beginning of the vector.. but the name must start with $$ */
		vOfFields.add(0, new PdfField("$$InputFileName$$", inputPdfFileName, PdfField.TYPE_STRING));
		
		if(serializedVectorFile.exists())
		{
			Vector<PdfField> prevVOfFields = (Vector<PdfField>)IOUtils.deserializeObject(serializedVectorFile);
			
			/* Compare the two vector */
			String sField = getStringOfListOfFields(vOfFields);
			String sPrevField = getStringOfListOfFields(prevVOfFields);
			
			if(sField.equals(sPrevField))
			{
				/* The two vectors are identical, so i will not update my file */
				bRet = false;
			}
			
			/* Serialize again the file */
			IOUtils.serializeObject(serializedVectorFile, vOfFields);
		}
		else
		{
			// Serialize the vector
			IOUtils.serializeObject(serializedVectorFile, vOfFields);
			bRet = true;
		}

		/* Remove the file name from the vector */
		vOfFields.remove(0);
		
		return bRet;
	}

	
	/**
	 * A null list gives "" and an empty list gives "|". For example, one field ("a", "x",
	 * TYPE_STRING) gives "|a-x-1|".
	 */
	private String getStringOfListOfFields(Vector<PdfField> vOfFields)
	{
		String s = "";
		if(vOfFields != null)
		{
			for(PdfField field : vOfFields)
			{
				s = s + "|" + field.getFieldName()+"-"+field.getFieldValue()+"-"+field.getFieldType();
			}
			s = s + "|";
		}
		return s;
	}
	
	
	/**
	 * Always fills the PDF, without the cache check.
	 */
	public void setPdfField(PdfField pdfField) throws Exception 
	{
		Vector<PdfField> vOfFields = new Vector<PdfField>();
		vOfFields.add(pdfField);
		
		fillPdf(vOfFields);
	}
	
	
	public void fillPdfIfNecessary(Vector<PdfField> vOfFields) throws Exception
	{
		if(isValueModified(vOfFields))
		{	
			try
			{
				fillPdf(vOfFields);
			}
			catch(Exception eFill)
			{
				deleteFile(new File(mContext.getCacheDir(), FileNameUtils.getBaseName(outputPdfFileName)+".ser").getPath());
				throw eFill;
			}
		}
	}
	
	private void fillPdf(Vector<PdfField> vOfFields) throws Exception 
	{	
		// Read whole first: the output may be the same file (a signature stamped in place)
		PdfReader reader = new PdfReader(org.apache.commons.io.FileUtils.readFileToByteArray(new File(inputPdfFileName)));
		FileOutputStream fos = new FileOutputStream(outputPdfFileName);
		try
		{
		PdfStamper stamp = new PdfStamper(reader, fos);
		AcroFields form = stamp.getAcroFields();

		// Each field's failure is caught and printed, so one bad field does not stop the rest.
		for(PdfField pdfField : vOfFields)
		{	
			switch(pdfField.getFieldType())
			{
				case PdfField.TYPE_STRING:
						try
						{
							form.setField(pdfField.getFieldName(), pdfField.getFieldValueAsString());
						}
						catch(Exception EMappingString)
						{
							System.out.println("Error while mapping value: "+pdfField.getFieldValueAsString()+" on "+pdfField.getFieldName()+".");
							EMappingString.printStackTrace();
						}
					break;
					
				case PdfField.TYPE_IMAGE_PATH:
						try
						{
							// get image data location 
							AcroFields.FieldPosition fieldPos = form.getFieldPositions(pdfField.getFieldName()).get(0); 
							// get the rectangle dimension where the image will be placed
							Rectangle rect = fieldPos.position;
							// read image from path
							Image img = Image.getInstance(pdfField.getFieldValueAsString());
							// scale and align image to match the original rectangle
							img.scaleToFit(rect.getWidth(), rect.getHeight());
							// setAbsolutePosition takes the lower-left corner, so subtracting the
							// scaled height aligns the image top with the field top. For example,
							// a 200x200 image in a 100x50 rect with left 50 and top 700 scales to
							// 50x50 and is placed at (50, 650).
							img.setAbsolutePosition(rect.getLeft(), rect.getTop()-img.getScaledHeight());
							// The over content layer draws the image above the existing page
							// content.
							PdfContentByte cb = stamp.getOverContent(fieldPos.page); 
	
							// place the image at the specified location 
							cb.addImage(img);
						}
						catch(Exception EMappingImage)
						{
							System.out.println("Error while mapping image: "+pdfField.getFieldValueAsString()+" on "+pdfField.getFieldName()+".");
							EMappingImage.printStackTrace();
						}
					break;
	
				case PdfField.TYPE_IMAGE_BITMAP:
					try
					{
						// get image data location 
						AcroFields.FieldPosition fieldPos = form.getFieldPositions(pdfField.getFieldName()).get(0); 
						// get the rectangle dimension where the image will be placed
						Rectangle rect = fieldPos.position;
						// get the bitmap and encode it as PNG
						Bitmap bmp = pdfField.getFieldValueAsBitmap();
						
						ByteArrayOutputStream stream = new ByteArrayOutputStream(); 
						bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
						byte[] byteArray = stream.toByteArray(); 
						
						Image img = Image.getInstance(byteArray);
						// remove the fake field used to get the position from the pdf
						form.removeField(pdfField.getFieldName());
						// scale and align image to match the original rectangle
						img.scaleToFit(rect.getWidth(), rect.getHeight());
						img.setAbsolutePosition(rect.getLeft(), rect.getTop()-img.getScaledHeight());
						PdfContentByte cb = stamp.getOverContent(fieldPos.page); 

						// place the image at the specified location 
						cb.addImage(img);
					}
					catch(Exception EMappingImage)
					{
						System.out.println("Error while mapping image: "+pdfField.getFieldValueAsString()+" on "+pdfField.getFieldName()+".");
						EMappingImage.printStackTrace();
					}
				break;
	
			}
		}
		// Close the Pdf Stamper
		stamp.close();
		}
		finally
		{
			fos.close();
		}
	}

	private void deleteFile(String fileName)
	{
		try
		{
			File f = new File(fileName);
			f.delete();
		}
		catch(Exception lE)
		{
		}
	}
}
