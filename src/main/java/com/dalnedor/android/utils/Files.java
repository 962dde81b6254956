/*
 * Static helpers that move file contents between files, streams, byte arrays, text and Base64
 * strings, and format file details for display. Most copy and read paths end in one of two stream
 * loops, copyFile(InputStream, OutputStream) and getByteArrayFromInputStream, which read 1024-byte
 * chunks and close the streams they are given. The File and String overloads only build File
 * objects or open streams and then delegate. The Base64 helpers go through the byte-array reader,
 * and the date and size helpers return an empty string when there is nothing to show.
 */
package com.dalnedor.android.utils;

import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class Files {

   /**
    * With a null directory, File.createTempFile puts the file in the system default temp
    * directory, and a prefix shorter than three characters makes it throw
    * IllegalArgumentException.
    */
   public static File createTempFile(String prefix, String suffix) throws IOException {
      File outputFile = File.createTempFile(prefix, suffix, null);

      return outputFile;
   }

   /**
    * The returned type comes from the final lookup on the text after the last dot, so "report.pdf"
    * looks up "pdf", while a name with no dot is looked up whole; the result is null when
    * MimeTypeMap has no entry.
    */
   public static String getMimeType(String fileName) {
      MimeTypeMap mime = MimeTypeMap.getSingleton();

      // check, an extension exists in filename
      String[] parts = fileName.split("[.]");
      if (parts != null && parts.length > 0) {
         String extension = parts[parts.length - 1];

         if (fileName.endsWith(extension)) {
            mime.getMimeTypeFromExtension(parts[parts.length - 1]);
         }
      }

      if (!Strings.isNotNullOrEmptyAND(fileName)) {

      }

      // return mime type
      return mime.getMimeTypeFromExtension(parts[parts.length - 1]);
   }

   public static String getMimeType(File file) {

      return getMimeType(file.getName());
   }

   /**
    * Returns false without touching anything when the source is missing. A missing target is
    * created first and the method calls itself, so the second pass always takes the copy branch;
    * existing target content is overwritten.
    */
   public static boolean copyFile(File sourceFile, File targetFile) throws IOException {
      // Copy a file to another location
      boolean result = false;

      if (sourceFile.exists()) {
         if (targetFile.exists()) {
            InputStream in = new FileInputStream(sourceFile);
            try {
               OutputStream out = new FileOutputStream(targetFile);
               try {
                  result = copyFile(in, out);
               } finally {
                  out.close();
               }
            } finally {
               in.close();
            }
         } else {
            targetFile.createNewFile();

            result = copyFile(sourceFile, targetFile);
         }
      }

      return result;
   }

   /**
    * Reads until read returns -1 at end of stream and writes only the len bytes filled each round.
    * Both streams are closed here, so callers cannot keep using them, and the result is true
    * whenever no IOException is thrown.
    */
   public static boolean copyFile(InputStream in, OutputStream out) throws IOException {
      // Transfer bytes from in to out
      byte[] buf = new byte[1024];
      int len;

      while ((len = in.read(buf)) > 0) {
         out.write(buf, 0, len);
      }

      out.flush();

      in.close();
      out.close();

      return true;
   }

   public static boolean copyFile(String sourceFile, String targetFile) throws IOException {
      File sourceF = new File(sourceFile);
      File targetF = new File(targetFile);

      return copyFile(sourceF, targetF);
   }

   /**
    * The stream overload closes the output stream as well as the input.
    */
   public static boolean copyFile(File in, OutputStream out) throws IOException {
      FileInputStream fis = new FileInputStream(in);
      try {
         return copyFile(fis, out);
      } finally {
         fis.close();
      }
   }

   public static boolean copyFile(File sourceFile, String targetFile) throws IOException {
      File targetF = new File(targetFile);

      return copyFile(sourceFile, targetF);
   }

   public static byte[] getByteArrayFromFile(File file) throws FileNotFoundException, IOException {
      // Read a file and return a byte[]
      byte[] byteArray;
      InputStream in = new FileInputStream(file);

      // No close is needed here because getByteArrayFromInputStream closes the stream once it has
      // read it.
      byteArray = getByteArrayFromInputStream(in);

      return byteArray;
   }

   /**
    * Holds every byte in memory, so a large stream needs as much heap; an empty stream gives a
    * zero-length array.
    */
   public static byte[] getByteArrayFromInputStream(InputStream in) throws FileNotFoundException, IOException {
      // Read a stream and return a byte[]
      byte[] byteArray;

      ByteArrayOutputStream out = new ByteArrayOutputStream();

      byte[] buf = new byte[1024];
      int len;

      while ((len = in.read(buf)) > 0) {
         out.write(buf, 0, len);
      }

      in.close();

      out.flush();
      out.close();

      byteArray = out.toByteArray();

      return byteArray;
   }

   public static byte[] getByteArrayFromFile(String filePath) throws FileNotFoundException, IOException {
      File file = new File(filePath);

      return getByteArrayFromFile(file);
   }

   /**
    * Does nothing when the file does not exist, unlike writeByteArrayToFile, which creates it. The
    * text is encoded with the platform default charset and replaces earlier content.
    */
   public static void writeTextToFile(File file, String text) throws FileNotFoundException, IOException {
      if (file.exists()) {
         FileOutputStream fos = new FileOutputStream(file);
         try {
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(text);
            osw.flush();
            osw.close();
         } finally {
            fos.close();
         }
      }
   }

   /**
    * Returns false if either argument is null; otherwise creates the file when it is missing and
    * overwrites it with the bytes.
    */
   public static boolean writeByteArrayToFile(byte[] in, File out) throws IOException {
      boolean result = false;

      if (in != null && out != null) {

         if (!out.exists()) {
            out.createNewFile();
         }

         FileOutputStream fos = new FileOutputStream(out);
         fos.write(in);
         fos.flush();
         fos.close();

         result = true;
      }

      return result;
   }

   public static String getFileExtension(File file) {

      return getFileExtension(file.getName());
   }

   /**
    * Takes the text after the last dot: "a.tar.gz" gives "gz", ".hidden" gives "hidden", and a
    * name without a dot gives an empty string.
    */
   public static String getFileExtension(String fileName) {
      int lioPoint = fileName.lastIndexOf('.');

      return (lioPoint > -1) ? fileName.substring(lioPoint + 1) : "";
   }

   public static String getBase64StringFromFile(File file) throws IOException {
      byte[] fileBA = getByteArrayFromFile(file);

      return getBase64StringFromFile(fileBA);
   }

   public static String getBase64StringFromFile(String filePath) throws IOException {

      return getBase64StringFromFile(new File(filePath));
   }

   /**
    * NO_WRAP keeps the output on one line with no line breaks, and null input returns null rather
    * than an empty string.
    */
   public static String getBase64StringFromFile(byte[] file) throws IOException {
      String res = null;

      if (file != null) {
         res = Base64.encodeToString(file, Base64.NO_WRAP);
      }

      return res;
   }

   /**
    * Null or empty input gives null, which copyBase64StringToFile relies on to skip writing.
    */
   public static byte[] getByteArrayFromBase64String(String fileBase64) {
      byte[] res = null;

      if (fileBase64 != null && !fileBase64.equals("")) {
         res = Base64.decode(fileBase64, Base64.NO_WRAP);
      }

      return res;
   }

   /**
    * Returns false and writes nothing when out is null or the Base64 text is null or empty.
    */
   public static boolean copyBase64StringToFile(String fileBase64, File out) throws IOException {
      boolean res = false;

      if (out != null) {
         byte[] file = getByteArrayFromBase64String(fileBase64);

         if (file != null) {
            if (!out.exists()) {
               out.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(out);
            fos.write(file);

            fos.flush();
            fos.close();

            res = true;
         }
      }
      return res;
   }

   public static String getLastModifiedString(File file) {
      String lastModifiedString = "";

      if (file != null) {
         // File.lastModified returns 0 when the file is missing or cannot be read, so that case
         // keeps the empty string.
         long lastModified = file.lastModified();
         if (lastModified > 0) {
            lastModifiedString = Dates.getStringFromDate(lastModified, "dd/MM/yyyy - kk:mm");
         }
      }
      return lastModifiedString;
   }

   /**
    * Sizes above 1024 bytes are scaled and rounded to two decimals. For example, 1536 bytes gives
    * "1.5 KB", and 3000000 bytes is 2929.69 KB, which is over 1024, so it gives "2.86 MB". Exactly
    * 1024 stays "1024 bytes", and an empty or missing file gives "".
    */
   public static String getDimensionsString(File file) {
      String dimensionString = "";

      long dimension = file.length();
      if (dimension > 0) {
         if (dimension > 1024) {
            float kb = dimension / 1024f;
            if (kb > 1024) {
               float mb = kb / 1024f;
               dimensionString = (Math.round(mb * 100) / 100f) + " MB";
            } else {
               dimensionString = (Math.round(kb * 100) / 100f) + " KB";
            }
         } else {
            dimensionString = dimension + " bytes";
         }
      }
      return dimensionString;
   }

   public static String getDirectoryString(File file) {

      // Shortens the internal storage prefix for display: a file at
      // /storage/emulated/0/Download/a.pdf gives /sdcard/Download.
      return file.getParent().replace("storage/emulated/0", "sdcard");
   }

}
