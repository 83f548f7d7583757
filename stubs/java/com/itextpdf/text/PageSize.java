// Stand-in for iText 5's PageSize (com.itextpdf.text), over OpenPDF: the page sizes.
package com.itextpdf.text;

public final class PageSize {
    public static final Rectangle A4 = new Rectangle(com.lowagie.text.PageSize.A4);

    private PageSize() {
    }
}
