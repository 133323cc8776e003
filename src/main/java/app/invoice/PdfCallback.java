package app.invoice;

/**
 * Told when a PDF has been written: the screens that build a PDF (VBill, SubCChildProduct,
 * SubChildPriceActivity) implement it and hand it to the PDF builder.
 */
public interface PdfCallback {
    void onPdfCreated(String path);
}
