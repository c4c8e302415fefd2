/*
 * Lets the logged-in user write a short text post with optional photos and send it. photoPaths
 * holds the chosen local photo paths followed by one null entry that stands for the add-photo
 * button. refreshPhotoList redraws the thumbnail strip from photoPaths after each change. On send,
 * uploading starts from the head of a copy of photoPaths, one path per uploadNext call, using the
 * token requested in onCreate. submitBlog posts the text with a photo list string, and with no
 * photos the post goes out at once with an empty list.
 */
package com.syravel.android.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syravel.android.app.MyApplication;
import com.syravel.android.app.R;
import upload.ImageUploader;
import app.util2.ProgressHelper;
import app.util2.RequestTask;
import app.util2.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

/**
 * 用户提交一条迷你日志
 */
public class SubmitMiniBlogActivity extends BaseActivity
{
    @ViewInject(R.id.photo_list)
    private LinearLayout photoListLayout;

    @ViewInject(R.id.mini_blog_content)
    private EditText contentEdit;


    private DisplayImageOptions imageOptions;
    /**
     * The null sentinel is kept last, so photos are inserted at size() - 1, and size() > 1 means
     * at least one real photo is present.
     */
    ArrayList<String> photoPaths = new ArrayList<String>();
    /**
     * Read by onActivityResult when request code 3023 returns.
     */
    String cameraPhotoPath;
    String uploadToken;
    int tokenRetryCount;
    /**
     * Cleared at the start of each upload run.
     */
    ArrayList<String> uploadedPaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_mini_blog);
        ViewUtils.inject(this);
        setMiddleTitle("信息输入");
        // the empty last entry stands for the add-photo button
        photoPaths.add(null);
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.activity_indicator_bg)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        refreshPhotoList();
        // The token request goes out at startup, before any send; uploadNext passes uploadToken
        // with whatever value it holds when an upload begins.
        fetchQiniuToken();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    final void fetchQiniuToken()
    {
        RequestTask task = new RequestTask("http://app.photo-service.example:80/api/getQiNiuToken.htm", new SubmitMiniBlogUploadHandler(this));
        task.execute();
    }

    final void refreshPhotoList()
    {
        // The strip is rebuilt from scratch on each call, with one 60dp square per entry, 3dp
        // padding and a 5dp left margin; all images share one LayoutParams object.
        photoListLayout.removeAllViews();
        int padding = UiUtils.dpToPx(this, 3.0F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiUtils.dpToPx(getApplicationContext(), 60.0F),
                UiUtils.dpToPx(getApplicationContext(), 60.0F));
        lp.leftMargin = UiUtils.dpToPx(getApplicationContext(), 5.0F);
        for (String photoPath : photoPaths)
        {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(lp);
            image.setPadding(padding, padding, padding, padding);
            if (TextUtils.isEmpty(photoPath))
            {
                image.setImageResource(R.drawable.addimage);
                image.setOnClickListener(new SubmitPhotoPickClickListener(this));
            } else
            {
                imageLoader.displayImage("file://" + photoPath, image, imageOptions);
                image.setOnLongClickListener(new PhotoLongClickListener(this, photoPath));
            }
            photoListLayout.addView(image);
        }
    }

    @Override
    @OnClick({R.id.title_left, R.id.right_title})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.title_left:
                finish();
                break;
            case R.id.right_title:
                // Content is trimmed first, so whitespace alone shows the prompt and returns
                // before super.onClick is reached.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim()))
                {
                    UiUtils.showToast("请输入信息");
                    return;
                }
                // The progress dialog is shown on both paths; with only the sentinel in the list,
                // the post is sent directly with an empty photo list.
                ProgressHelper.show(this, "发送中...");
                if (photoPaths.size() > 1)
                {
                    uploadPhotos();
                } else
                {
                    submitBlog("");
                }
                break;
        }
        super.onClick(view);
    }

    private void uploadPhotos()
    {
        try
        {
            // Uploading consumes a copy, so removing entries as they are used leaves photoPaths
            // and the strip unchanged.
            LinkedList<String> photoList = new LinkedList<String>(photoPaths);
            uploadedPaths.clear();
            uploadNext(photoList, new ImageUploader());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    void uploadNext(LinkedList<String> photoList, ImageUploader uploader)
    {
        // Each call takes one entry off the head, and the list must not be empty because
        // removeFirst throws on an empty list. The tail is the null sentinel, so reaching it
        // starts no upload; for [a, b, null], a third call does nothing. The remaining list and
        // the uploader are handed to the callback.
        String path = photoList.removeFirst();
        if (!TextUtils.isEmpty(path))
        {
            // Every upload gets a fresh random UUID string as its key.
            uploader.upload(path, UUID.randomUUID().toString(), uploadToken, new MiniBlogImageUploadCallback(this, photoList, uploader), null);
        }
    }

    void submitBlog(String photoList)
    {
        String content = contentEdit.getText().toString().trim();
        // Only the content is URI-encoded; photoList is inserted as given, and the user id comes
        // from MyApplication.
        RequestTask task = new RequestTask(String.format("http://app.photo-service.example:80/api/submitMiniBlog.htm?userId=%s&content=%s&photoList=%s",
                MyApplication.getLoginUserId(),
                Uri.encode(content),
                photoList),
                new MiniBlogSubmitResponseHandler(this));
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK results are handled, while super.onActivityResult runs for every result.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 3021:
                    // Request 3021 returns a content Uri, which is resolved to a file path and
                    // passed through addPhoto's size check.
                    Uri uri = data.getData();
                    String path = UiUtils.getPathFromUri(this, uri);
                    addPhoto(path);
                    // A photo handed to the compress thread is not yet in photoPaths here, so this
                    // redraw does not show it.
                    refreshPhotoList();
                    break;
                case 3022:
                    // Request 3022 inserts the returned path extra directly before the sentinel,
                    // without the size check.
                    String p = data.getStringExtra("path");
                    photoPaths.add(photoPaths.size() - 1, p);
                    refreshPhotoList();
                    break;
                case 3023:
                    // Request 3023 uses the stored cameraPhotoPath and goes through the same size
                    // check.
                    addPhoto(cameraPhotoPath);
                    refreshPhotoList();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addPhoto(String path)
    {
        // The limit is 1024 * 1024 = 1,048,576 bytes: a 2,000,000-byte file goes to
        // PhotoCompressTask, while a 500,000-byte one is inserted before the sentinel.
        // File.length() is 0 for a missing file, so such a path is inserted. A null path makes new
        // File throw, and the catch absorbs it, so nothing is added.
        try
        {
            // photos over 1 MB are compressed on a worker thread first
            if (new File(path).length() > 1024 * 1024)
            {
                new Thread(new PhotoCompressTask(this, path)).start();
            } else
            {
                photoPaths.add(photoPaths.size() - 1, path);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
