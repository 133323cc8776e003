/*
 * Abstracts where a PDF comes from: implementers open a PdfDocument using the given PdfiumCore and
 * password.
 */
package com.talvaza.crestfitnessapp.pdfviewer;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface DocumentSource {
    PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException;
}
