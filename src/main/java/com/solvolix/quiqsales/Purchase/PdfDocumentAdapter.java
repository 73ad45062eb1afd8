/*
 * Passes an existing file on disk to the Android print framework as an already-rendered document.
 * onLayout only reports document info, and onWrite then copies the file's bytes unchanged into the
 * descriptor the framework supplies.
 */
package com.solvolix.quiqsales.Purchase;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfDocumentAdapter extends PrintDocumentAdapter {
    String path;
    Context context;
    public PdfDocumentAdapter(Context context,String path) {
        this.context=context;
        this.path=path;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle bundle) {
        if(cancellationSignal.isCanceled()){
            callback.onLayoutCancelled();
        }
        else{
            PrintDocumentInfo.Builder builder=new PrintDocumentInfo.Builder("file name");
            builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
            // The page count is left unknown. The second argument is true only when the attributes
            // changed, which tells the framework the layout differs from the previous one.
            callback.onLayoutFinished(builder.build(),!newAttributes.equals(oldAttributes));
        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,WriteResultCallback callback) {
        InputStream input=null;
        OutputStream output=null;

        try {
            File file=new File(path);
            input=new FileInputStream(file);
            output=new FileOutputStream(destination.getFileDescriptor());
            // Copies in 16 KB chunks, stopping at end of file, where read returns -1, or as soon
            // as cancellation is seen.
            byte[] buf=new byte[16384];
            int bytesRead;

            while ((bytesRead=input.read(buf)) >=0 && !cancellationSignal.isCanceled()){
                output.write(buf,0,bytesRead);
            }

            if(cancellationSignal.isCanceled()){
                callback.onWriteCancelled();
            }
            else{
                // Reports every page as written, whatever ranges were requested, since the file is
                // passed through whole.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        }
        catch (Exception e) {
            callback.onWriteFailed(e.getMessage());
            Log.e("ASH",e.getMessage());
            e.printStackTrace();
        }
        finally {
            // Both streams are closed whether or not the copy succeeded; closing output also
            // closes the framework's descriptor.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                Log.e("ASH",e.getMessage());
            }
        }

    }
}
