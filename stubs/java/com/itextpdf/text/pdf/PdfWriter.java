// Stand-in for iText 5's PdfWriter (com.itextpdf.text.pdf), over OpenPDF: writes a Document to a stream as PDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {
    private PdfWriter() {
    }

    /** Makes the document write itself, as PDF, to os once opened. */
    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        try {
            com.lowagie.text.pdf.PdfWriter.getInstance(document.openPdfDocument(), os);
            return new PdfWriter();
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
