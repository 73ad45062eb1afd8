/*
 * Passes an existing file to the Android print framework unchanged. onLayout reports a document
 * with an unknown page count. onWrite then copies the file at path byte for byte into the
 * descriptor the framework supplies and reports all pages as written. Both calls check for
 * cancellation, and any exception while writing is passed to onWriteFailed.
 */
package com.solvolix.quiqsales.Sales;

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

public class PdfDocumentAdapter extends PrintDocumentAdapter
{
    Context context;

    /**
     * Path of the file to print. It is opened only in onWrite, so a missing file shows up there as
     * a failed write.
     */
    String path="";
    public PdfDocumentAdapter(Context context,String path)
    {
        this.context=context;
        this.path=path ;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
        if (cancellationSignal.isCanceled())
        {
            // A cancelled layout is reported through onLayoutCancelled instead of being finished.
            layoutResultCallback.onLayoutCancelled();
        }
        else {
            PrintDocumentInfo.Builder builder=new  PrintDocumentInfo.Builder("file name");
            builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
            // The second argument tells the framework the layout changed only when the new print
            // attributes differ from the old ones.
            layoutResultCallback.onLayoutFinished(builder.build(),!newAttributes.equals(oldAttributes));

        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
        InputStream inputStream=null;
        OutputStream outputStream=null;
        try{
            File finalFile=new File(path);
            inputStream=new FileInputStream(finalFile);
            outputStream=new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            // Copies in 16 KB chunks. read returns -1 at the end of the file, which ends the loop,
            // and cancellation is checked before each write.
            byte[] bytesbuffer=new byte[16384];
            int bytesRead;
            while ((bytesRead=inputStream.read(bytesbuffer))>=0)
            {
                if (cancellationSignal.isCanceled())
                {
                    break;
                }
                outputStream.write(bytesbuffer,0,bytesRead);
            }
            // A cancel during the copy leaves partial output behind and is reported as cancelled,
            // not finished.
            if (cancellationSignal.isCanceled())
            {
                writeResultCallback.onWriteCancelled();
            }
            else{
                // All pages are reported because the file is passed on whole, whatever ranges were
                // asked for.
                writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        }
        catch (Exception e)
        {
            writeResultCallback.onWriteFailed(e.getMessage());
            Log.e("ASH",e.getMessage());
            e.printStackTrace();

        }
        finally {
            // Closes the streams whether the copy succeeded, failed or was cancelled; a stream
            // that was never opened stays null and is skipped.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Log.e("ASH",e.getMessage());
            }
        }


    }
}
