/*
 * Prints an order passed in as HTML text. The PrintText extra is wrapped in a page and loaded into
 * a WebView, and once that page has finished loading, the print button gives the WebView to the
 * system print service. The printable flag, set by the WebView client, links these two steps.
 * createPdf offers a second route: it draws the WebView onto a one-page PDF saved on external
 * storage and then offers it to an email app through a FileProvider link.
 */
package com.rn.countryliqurenew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrintOrder extends AppCompatActivity {
    WebView printView;
    Context context;
    /**
     * Stays false until onPageFinished, so taps made before the page has loaded start no print
     * job.
     */
    boolean printable = false;
    TextView printBtn;
    /**
     * Placed into the page body as it is, so any tags it holds are rendered as markup.
     */
    String orderText = "";
    Button btn_print;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_order);
        printView = findViewById(R.id.print_view);
        btn_print = (Button) findViewById(R.id.btn_print);
        context = this;
        // The PrintText extra must be present, since getStringExtra gives null when it is absent
        // and equals would throw. An empty extra leaves orderText empty.
        if (!getIntent().getStringExtra("PrintText").equals("")) {
            orderText = getIntent().getStringExtra("PrintText");
        }

        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (printable) {
                    createWebPrintJob(printView);
                }
            }
        });
        setView();
    }

    private void setView(){
        printView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView follow links itself rather than passing them to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                printView = webView;
                printable = true;


            }
        });
        String html = getHtmlContent();
        // Loads the page from the string with no base URL, decoding it as UTF-8.
        printView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
    }

    public String getHtmlContent(){
        String a = "<html><head><title> My Test Document </title></head><body>"+orderText+"</body></html>";
        return a;
    }
    /**
     * Hands the loaded WebView to PrintManager as a job named " Order" with default attributes;
     * the system print dialog then lets the user choose the printer and settings.
     */
    private void createWebPrintJob(WebView webView) {
        String jobName = " Order";

        PrintManager printManager = (PrintManager) context
                .getSystemService(Context.PRINT_SERVICE);


        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("Order");
        //Create a print job with name and adapter instance
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }
    private void createPdf(String text){



        PdfDocument document = new PdfDocument();

        // One page of 300 by 800 PostScript points, numbered 1.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(300, 800, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);


        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);


        // Whatever the WebView currently shows is drawn onto the page canvas.
        printView.draw(page.getCanvas());
        document.finishPage(page);

        // The file goes in the external storage root under a fixed name, so each call overwrites
        // the last PDF.
        String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        File folder = new File(mPath);

        if(!folder.exists()){
            folder.mkdirs();
        }
        String pdfName = "test-2.pdf";

        String targetPdf = mPath + pdfName;
        File file = new File(targetPdf);


        // try-with-resources closes the stream even on failure; an IOException is logged and
        // shown, and the email step below still runs.
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
            Toast.makeText(this, "Done", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e("main", "error " + e.toString());
            Toast.makeText(this, "Something wrong: " + e.toString(),  Toast.LENGTH_LONG).show();
        }

        // close the document
        document.close();
        openEmailIntent(file);
    }
    private void openEmailIntent(File pdfFile) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("vnd.android.cursor.dir/email");
        String [] to = {""};

        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        // Returns without starting email when the file is missing or unreadable.
        if( pdfFile != null && ( ! pdfFile.exists() || ! pdfFile.canRead() ) ) {
            return;
        }

        // The authority must match a FileProvider declared as the package name plus ".provider"
        // whose paths cover this file; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdfFile);
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context. startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));

    }
}
