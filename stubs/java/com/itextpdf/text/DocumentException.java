// Stand-in for iText 5's DocumentException (com.itextpdf.text): a checked error of PDF writing; it wraps
// OpenPDF's unchecked one.
package com.itextpdf.text;

public class DocumentException extends Exception {
    public DocumentException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
