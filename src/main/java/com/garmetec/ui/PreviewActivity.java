/*
 * Shows a read-only preview of an entry whose values arrive as Intent extras: a title, dates, an
 * HTML description, subject, teacher, class, images and an optional PDF path. onCreate binds the
 * views and sets up the toolbar, then passes the extras bundle to bindNoticeDetails. That method
 * fills the text views and hides the title and date rows whose value is empty. addImages and
 * addPdfView both append rows to the one mLinearImage container. Tapping an image opens
 * ImageFullViewActivity, and tapping the PDF icon asks another app to view the file through a
 * FileProvider URI.
 */
package com.garmetec.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garmetec.R;
import com.garmetec.utils.AppUtils;

import core.base.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {

    @BindView(R.id.txtType)
    TextView mTxtType;

    @BindView(R.id.txtDummyDate)
    TextView mTxtTime;
    @BindView(R.id.txtDate)
    TextView mTxtlblTime;

    @BindView(R.id.txtDummyDateCreated)
    TextView mTxtCreatedDate;

    @BindView(R.id.txtDummyNotice)
    TextView mtxtDummyNoticeFor;

    @BindView(R.id.llImage)
    LinearLayout mLinearImage;
    @BindView(R.id.text_send_to)
    TextView mTxtSendTo;

    @BindView(R.id.layout_send_to)
    LinearLayout mTxtSendLayout;

    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;

    @BindView(R.id.txtSubject)
    TextView mTxtSubject;


    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;

    @BindView(R.id.txtTClass)
    TextView mTxtClass;


    @BindView(R.id.textNoticeFor)
    TextView mTxtNoticeFor;

    @BindView(R.id.txtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.txtDateFrom)
    TextView mTxtDateFrom;


    @BindView(R.id.txtContent)
    TextView mTxtContent;

    @BindView(R.id.text_detail_2)
    TextView txtDetailsPhoto;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the BindView fields; every method below relies on them being set.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());

            // getSupportActionBar is non-null here because the toolbar was just installed as the
            // action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(PreviewActivity.this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Preview");

        }


        // With no extras, nothing is filled or hidden, so the layout keeps its default content.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bindNoticeDetails(bundle);

        }

    }

    /**
     * Fills the views from the bundle. A value that is absent or empty counts as missing, so an
     * extra of "" hides its rows just as a missing key does. Images are added before the PDF
     * because addImages clears the container first.
     */
    private void bindNoticeDetails(Bundle bundle) {

        /*title*/
        if (bundle.containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(bundle.getString(AppUtils.EXTRA_TITLE))) {
            // The label and the value are shown together only when a title is present.
            mTxtTitleDetail.setText(bundle.getString(AppUtils.EXTRA_TITLE));
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitleDetail.setVisibility(View.VISIBLE);

        } else {
            mTxtTitle.setVisibility(View.GONE);
            mTxtTitleDetail.setVisibility(View.GONE);
        }




        /*date*/
        if (bundle.containsKey("GarmeTec.intent.extra.DATE") && !TextUtils.isEmpty(bundle.getString("GarmeTec.intent.extra.DATE"))) {
            // Only the value text is set here and the label keeps its layout visibility. A missing
            // date hides both the label and the value.
            mTxtTime.setText(bundle.getString("GarmeTec.intent.extra.DATE"));
        } else {
            mTxtTime.setVisibility(View.GONE);
            mTxtlblTime.setVisibility(View.GONE);
        }



        /*from date*/
        if (bundle.containsKey("GarmeTec.intent.extra.FROM_DATE") && !TextUtils.isEmpty(bundle.getString("GarmeTec.intent.extra.FROM_DATE"))) {
            // The from-date label and value are handled as a pair, in the same way as the date
            // above.
            mTxtFromDate.setText(bundle.getString("GarmeTec.intent.extra.FROM_DATE"));
        } else {
            mTxtFromDate.setVisibility(View.GONE);
            mTxtDateFrom.setVisibility(View.GONE);
        }


        // The description defaults to "" so that Html.fromHtml never receives null. The movement
        // method makes links in the rendered HTML clickable.
        mTxtContent.setText(Html.fromHtml(bundle.getString("GarmeTec.intent.extra.DESCRIPTION", "")));
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

        // These fields have no visibility handling. A missing key makes getString return null,
        // which leaves the TextView with no text.
        mTxtCreatedDate.setText(bundle.getString("GarmeTec.intent.extra.SELECTED_DATE"));

        mTxtSubject.setText(bundle.getString("GarmeTec.intent.extra.SUBJECT"));
        mTxtTeacher.setText(bundle.getString("GarmeTec.intent.extra.TEACHER"));
        mTxtClass.setText(bundle.getString("GarmeTec.intent.extra.CLASS_NAME"));

        mtxtDummyNoticeFor.setText(bundle.getString("extra_entity_for"));

        /*image add in linear layout*/
        addImages(bundle.getParcelableArrayList("GarmeTec.intent.extra.IMAGES"));

        /*pdf add in linear layout*/
        if (bundle.containsKey(AppUtils.EXTRA_PDF_PATH) && !TextUtils.isEmpty(bundle.getString(AppUtils.EXTRA_PDF_PATH))) {
            // Runs after addImages, so the PDF row goes after the image rows and is not removed by
            // that method's removeAllViews.
            addPdfView(bundle.getString(AppUtils.EXTRA_PDF_PATH));
        }


    }

    /**
     * Empties the container, then inflates one row for each URI, hides its cross button and lets
     * Glide load the URI over a placeholder. A null or empty list only empties the container and
     * leaves the photo header's visibility unchanged.
     */
    private void addImages(final ArrayList<Uri> list) {

        mLinearImage.removeAllViews();

        if (list != null) {
            // Image views get sequential ids starting at 0; for a list of three they are 0, 1 and
            // 2.
            int id = 0;
            if (list.size() > 0) {
                txtDetailsPhoto.setVisibility(View.VISIBLE);
                for (int i = 0; i < list.size(); i++) {
                    LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View addView = layoutInflater.inflate(R.layout.image_view_home_work, null);

                    ImageView mImageView = addView.findViewById(R.id.imageviewMain);
                    addView.findViewById(R.id.btnCross).setVisibility(View.GONE);

                    mImageView.setId(id++);
                    // The placeholder stays visible until Glide finishes loading the URI, and
                    // stays in place if loading fails.
                    mImageView.setImageDrawable(AppUtils.getDrawable(PreviewActivity.this, R.drawable.gallery_info));
                    Glide.with(PreviewActivity.this).load(list.get(i)).into(mImageView);

                    // A final copy of the index lets each listener open its own image. For
                    // example, tapping the second image passes String.valueOf(list.get(1)).
                    final int finalI = i;
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //Click on image

                            Intent i = new Intent(PreviewActivity.this, ImageFullViewActivity.class);
                            // The URI travels as its string form, not as a Uri extra.
                            i.putExtra(AppUtils.EXTRA_IMAGE_URL, String.valueOf(list.get(finalI)));
                            startActivity(i);
                        }
                    });
                    mLinearImage.addView(addView);
                }
            }
        }
    }


    /**
     * Appends a single PDF icon row. The path is not checked when the row is added; the file is
     * looked up only when the icon is tapped.
     */
    private void addPdfView(final String mUri) {


        // The header is shown even when there are no images, so a lone PDF still gets it.
        txtDetailsPhoto.setVisibility(View.VISIBLE);

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = layoutInflater.inflate(R.layout.image_view_home_work, null);

        final ImageView mImageView = addView.findViewById(R.id.imageviewMain);
        View mCross = addView.findViewById(R.id.btnCross);
        mCross.setVisibility(View.GONE);
        mImageView.setImageDrawable(AppUtils.getDrawable(PreviewActivity.this, R.drawable.pdf));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    final File file = new File(mUri);
                    // If the file is missing, the tap does nothing and no message is shown.
                    if (file.exists()) {
                        // The authority is the package name plus ".provider". getUriForFile throws
                        // if the file is outside the provider's configured paths, and the outer
                        // catch then shows the error toast.
                        final Uri path = FileProvider.getUriForFile(PreviewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The read grant lets the receiving viewer open the content URI, which it
                        // could not read without it.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(path, "application/pdf");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // This inner catch handles only the case of no installed PDF viewer,
                            // giving it its own message.
                            e.printStackTrace();
                            Toast.makeText(PreviewActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (Exception e) {
                    // Any other failure, such as a path the provider rejects, ends here with a
                    // generic message.
                    e.printStackTrace();
                    Toast.makeText(PreviewActivity.this, "This document can't be opened.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The PDF row is appended after any image rows already in the container.
        mLinearImage.addView(addView);

    }


}
