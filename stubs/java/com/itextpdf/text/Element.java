// Stand-in for iText 5's Element (com.itextpdf.text), over OpenPDF: something a Document can hold, and the alignment values.
package com.itextpdf.text;

public interface Element {
    int ALIGN_CENTER = com.lowagie.text.Element.ALIGN_CENTER;
}
