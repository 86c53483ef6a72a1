/*
 * Displays a PDF from local storage, using the path passed in the "PDF_PATH" extra. If no file
 * exists at that path, the activity finishes and shows a message. Otherwise the back arrow is
 * wired to finish and the file is rendered through the PDFView library. findCachedView keeps found
 * views in a map keyed by view id, so repeated lookups skip findViewById.
 */
package com.braviria.techiapplib.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.PDFView;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;

import java.io.File;
import java.util.HashMap;

public final class PDFViewActivity extends BaseActivity {

    private void loadPdf(File pdfFile) {

        PDFView pdfView = (PDFView) findCachedView(ViewIds.pdfView);
        // fromFile returns a configurator, and load starts rendering with its default options.
        PDFView.Configurator configurator = pdfView.fromFile(pdfFile);
        configurator.load();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_pdfview);

        Intent intent = getIntent();
        String pdfPath = intent.getStringExtra("PDF_PATH");

        File pdfFile = new File(pdfPath);
        if (pdfFile.exists()) {

            ImageView imageView = (ImageView) findCachedView(ViewIds.image_back);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    finish();
                }
            });
            loadPdf(pdfFile);
        } else {
            finish();
            showMessage("PDF Not Found");
        }
    }
    /**
     * Raw map from view id, autoboxed to Integer, to the found View; it is created on the first
     * lookup.
     */
    private HashMap viewCache;

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null result from findViewById is stored as well, but it reads as a miss next time, so
        // that lookup is repeated.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}
