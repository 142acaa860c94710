/*
 * Shares the current spread as an image. The constructor draws the given view into a bitmap and
 * writes it as a JPEG in the app's external Downloads folder. If the write succeeded, it sends the
 * file through a chooser along with the spread name and description. The whole flow runs inside
 * the constructor, and MyLab's current spread must be set because shareIt reads it.
 */
package com.evdavik.tarotwhite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ShareClass{
    private Context ctx;
    private View v;
    private File imagePath;
    ShareClass(Context ctx, View v){
        this.v =v;
        this.ctx = ctx;
        // The background is set only for the capture, so the screenshot has the main backdrop, and
        // it is cleared right after.
        v.setBackgroundResource(R.drawable.back_main);
        this.saveBitmap(this.takeScreenshot());
        v.setBackgroundResource(0);
        // A file that could not be written is not shared.
        if (imagePath != null) this.shareIt();
        else StaticToaster.makeToaster(ctx, ctx.getString(R.string.shareFailed), false);
    }

    /**
     * Вернет снимок Bitmap
     * @return returns screenshot as bitmap
     */
    private Bitmap takeScreenshot() {
        Bitmap bitmap = null;
        try {
            // The drawing cache is turned off in finally, even when the capture fails.
            v.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(v.getDrawingCache());//создание Bitmap

        } catch (NullPointerException npe) {
            StaticToaster.makeToaster(ctx, "Не удалось сделать скриншот расклада", false);
        } catch (OutOfMemoryError oome) {
            StaticToaster.makeToaster(ctx, ctx.getString(R.string.outOfMemory), false);
        }finally {
            v.setDrawingCacheEnabled(false);
        }
        // If the capture failed, the main background picture is shared instead. If that also runs
        // out of memory, a 10x10 bitmap is returned, so the caller never gets null.
        if(bitmap == null){
            try{
                bitmap = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.back_main);
            }catch (OutOfMemoryError oome) {
                StaticToaster.makeToaster(ctx, ctx.getString(R.string.outOfMemory), false);
                return Bitmap.createBitmap(10,10, Bitmap.Config.ARGB_4444);
            }
        }
        return bitmap;
    }


    /**
     * Сохранение изображения для отправки
     * @param bitmap Изображение в виде Bitmap
     */
    private void saveBitmap(Bitmap bitmap) {
        // The same file name is reused, so each share overwrites the previous image.
        imagePath = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/lenormansmall_screen.jpeg");
        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // A false result from compress counts as an IO failure, and any failure clears
            // imagePath, which stops the constructor from sharing.
            if (!written) throw new IOException("JPEG not written");
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            imagePath = null;
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            imagePath = null;
        }
    }

    /**
     * Поделиться полученным изображением
     */
    private void shareIt() {
        // The authority is the package name plus ".fileprovider", which has to match the provider
        // declared for the app.
        Uri uri = FileProvider.getUriForFile(ctx,
                ctx.getApplicationContext().getPackageName() + ".fileprovider",
                imagePath);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read the content URI.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.setType("image/*");
        String shareBody = ctx.getString(R.string.share1)+"\n"+ MyLab.get(ctx).getCurrentSpread().getName()+"\n\n"+MyLab.get(ctx).getCurrentSpread().getDescriptionFull()+"\n"+ctx.getString(R.string.share2)+" "+ctx.getString(R.string.ratingURL);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, MyLab.get(ctx).getCurrentSpread().getName());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        ctx.startActivity(Intent.createChooser(sharingIntent, ctx.getString(R.string.resultSharingHeader)));

    }
}
