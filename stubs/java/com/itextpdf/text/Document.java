// Stand-in for iText 5's Document (com.itextpdf.text), over OpenPDF: pages that elements are added to,
// written out by the PdfWriter got for it.
package com.itextpdf.text;

public class Document {
    private final com.lowagie.text.Document mDocument;

    public Document(Rectangle pageSize) {
        mDocument = new com.lowagie.text.Document(pageSize.mRectangle);
    }

    /** The OpenPDF document doing the work. */
    public com.lowagie.text.Document openPdfDocument() {
        return mDocument;
    }

    public void open() {
        mDocument.open();
    }

    public boolean isOpen() {
        return mDocument.isOpen();
    }

    /** Adds an element after the ones before, starting a new page when it does not fit. */
    public boolean add(Element element) throws DocumentException {
        try {
            return mDocument.add((com.lowagie.text.Element) ((Rectangle) element).mRectangle);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    /** Ends the document: the writer finishes the file and closes its stream. */
    public void close() {
        mDocument.close();
    }
}
