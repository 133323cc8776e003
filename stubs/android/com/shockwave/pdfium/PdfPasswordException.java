// Stand-in for pdfium-android's com.shockwave.pdfium.PdfPasswordException (the native PDF
// renderer under the PDF viewer cannot load on the JVM): a PDF that needs a password.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException() {
        super();
    }

    public PdfPasswordException(String detailMessage) {
        super(detailMessage);
    }
}
