// Stand-in for iText 5's Image (com.itextpdf.text), over OpenPDF: a picture (PNG, JPEG, ...) to put in a Document.
package com.itextpdf.text;

import java.io.IOException;

public class Image extends Rectangle implements Element {
    private Image(com.lowagie.text.Image image) {
        super(image);
    }

    /** Reads an image from the bytes of its file. */
    public static Image getInstance(byte[] imgb) throws DocumentException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(imgb));
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    private com.lowagie.text.Image image() {
        return (com.lowagie.text.Image) mRectangle;
    }

    /** Scales width and height to percent % of the image's own size. */
    public void scalePercent(float percent) {
        image().scalePercent(percent);
    }

    public void scalePercent(float percentX, float percentY) {
        image().scalePercent(percentX, percentY);
    }

    /** Places the image horizontally, e.g. ALIGN_CENTER. */
    public void setAlignment(int alignment) {
        image().setAlignment(alignment);
    }
}
