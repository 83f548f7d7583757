// Stand-in for iText 5's Rectangle (com.itextpdf.text), over OpenPDF: a page size, or the area of an image.
package com.itextpdf.text;

public class Rectangle {
    /** The OpenPDF rectangle (or image) doing the work. */
    final com.lowagie.text.Rectangle mRectangle;

    Rectangle(com.lowagie.text.Rectangle rectangle) {
        mRectangle = rectangle;
    }
}
